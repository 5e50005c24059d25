/*
 * A sticker whose main view is a TextView starting at text size 28. Text, colour and typeface are
 * set on that inner view, and the font is loaded from an assets path.
 */
package com.pro.dragonworld.villagephotoframe.stickerview;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

public class StickerTextView extends StickerView {
    public StickerTextView(Context context) {
        super(context, new TextView(context));
        ((TextView) mainView).setTextSize(28);
    }

    public void setText(String text) {
        ((TextView) mainView).setText(text);
    }

    public void setColor(int color) {
        ((TextView) mainView).setTextColor(color);
    }

    /** @param path a font file in assets */
    public void setFont(String path) {
        ((TextView) mainView).setTypeface(Typeface.createFromAsset(getContext().getAssets(), path));
    }
}
