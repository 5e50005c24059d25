/*
 * Takes the picture from Image_editing's static finalEditedBitmapImage rather than from its
 * intent, so the editor must have set it before this activity starts.
 */
package com.pro.dragonworld.villagephotoframe.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.pro.dragonworld.villagephotoframe.R;

/** Shows the picture just saved; home answers the editor with ToHome so that it closes too. */
public class Saved_image extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saved_image);
        ((ImageView) findViewById(R.id.iv_saved)).setImageBitmap(Image_editing.finalEditedBitmapImage);
        findViewById(R.id.iv_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A cancelled result, as the back key gives, leaves the editor open; only this
                // result with the flag closes it.
                setResult(RESULT_OK, new Intent().putExtra("ToHome", true));
                finish();
            }
        });
    }
}
