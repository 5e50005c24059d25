/*
 * A sticker whose main view is a plain ImageView; setImageResource changes only the drawable
 * inside the border, leaving the controls alone.
 */
package com.pro.dragonworld.villagephotoframe.stickerview;

import android.content.Context;
import android.widget.ImageView;

public class StickerImageView extends StickerView {
    public StickerImageView(Context context) {
        super(context, new ImageView(context));
    }

    public void setImageResource(int resId) {
        ((ImageView) mainView).setImageResource(resId);
    }
}
