package com.pro.dragonworld.villagephotoframe.Util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/** Its adapter's items in one row that scrolls sideways; a tap on an item reaches the item click listener. */
public class HorizontalListView extends Gallery {
    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
