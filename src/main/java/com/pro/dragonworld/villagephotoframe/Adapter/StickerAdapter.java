/*
 * Like FrameAdapter, except that each item is the drawable id itself, boxed as Integer, so getItem
 * unboxes straight into setImageResource.
 */
package com.pro.dragonworld.villagephotoframe.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

/** Shows each sticker drawable. */
public class StickerAdapter extends ArrayAdapter<Integer> {
    public StickerAdapter(Context context, ArrayList<Integer> stickerIds) {
        super(context, 0, stickerIds);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // New or recycled, the view gets the same 4-pixel padding and this position's image, so a
        // reused view shows no stale sticker.
        ImageView image = convertView == null ? new ImageView(getContext()) : (ImageView) convertView;
        image.setPadding(4, 4, 4, 4);
        image.setImageResource(getItem(position));
        return image;
    }
}
