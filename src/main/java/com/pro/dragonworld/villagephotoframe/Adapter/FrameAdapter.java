/*
 * Passing 0 as the layout resource works because getView never inflates a layout; it builds or
 * reuses bare ImageViews and sets only the model's thumbnail id.
 */
package com.pro.dragonworld.villagephotoframe.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.pro.dragonworld.villagephotoframe.Model.FrameModel;

import java.util.ArrayList;

/** Shows the thumbnail of each frame or effect. */
public class FrameAdapter extends ArrayAdapter<FrameModel> {
    public FrameAdapter(Context context, ArrayList<FrameModel> frameList) {
        super(context, 0, frameList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The views recycled here are ones this method returned before, so the cast holds; padding
        // and image are set again on each call.
        ImageView thumb = convertView == null ? new ImageView(getContext()) : (ImageView) convertView;
        thumb.setPadding(4, 4, 4, 4);
        thumb.setImageResource(getItem(position).getThumbId());
        return thumb;
    }
}
