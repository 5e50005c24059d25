/*
 * Builds four frame choices, each pairing a thumbnail drawable id with a full frame drawable id,
 * and shows them in the grid through FrameAdapter. A tap starts Image_editing with the tapped
 * frame's full id under the extra FrmID.
 */
package com.pro.dragonworld.villagephotoframe.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.pro.dragonworld.villagephotoframe.Adapter.FrameAdapter;
import com.pro.dragonworld.villagephotoframe.Model.FrameModel;
import com.pro.dragonworld.villagephotoframe.R;

import java.util.ArrayList;

/** The launcher: the frames to choose from; a tap opens the editor with that frame. */
public class Frame_list extends Activity {
    /**
     * Kept as a field so the click listener can map a tapped position back to its model.
     */
    private ArrayList<FrameModel> frameList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frame_list);
        frameList = new ArrayList<FrameModel>();
        frameList.add(new FrameModel(R.drawable.frame_1_thumb, R.drawable.frame_1));
        frameList.add(new FrameModel(R.drawable.frame_2_thumb, R.drawable.frame_2));
        frameList.add(new FrameModel(R.drawable.frame_3_thumb, R.drawable.frame_3));
        frameList.add(new FrameModel(R.drawable.frame_4_thumb, R.drawable.frame_4));

        GridView grid = findViewById(R.id.grid_frame);
        grid.setAdapter(new FrameAdapter(this, frameList));
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
                Intent intent = new Intent(Frame_list.this, Image_editing.class);
                // The position indexes frameList directly because the adapter was built over this
                // same list in the same order, so position 2 is frame_3. Only the full frame id is
                // sent, not the thumbnail.
                intent.putExtra("FrmID", frameList.get(i).getFrmId());
                startActivity(intent);
            }
        });
    }
}
