/*
 * Builds three children in a fixed order: the main view at index 0, the delete control at 1 and
 * the resize handle at 2. The tests reach the controls by these indexes. The main view is inset by
 * half a control on each side, so the corner controls straddle its border. Resizing changes the
 * sticker's own layout params, and a MultiTouchListener handles dragging, pinch scaling and taps.
 */
package com.pro.dragonworld.villagephotoframe.stickerview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.pro.dragonworld.villagephotoframe.R;
import com.pro.dragonworld.villagephotoframe.Touch.MultiTouchListener;

/**
 * A sticker on the picture: its main view inside a border, a delete control at the top left and a
 * handle at the bottom right that resizes it. Dragging the sticker moves it; a tap goes to its
 * click listener.
 */
public abstract class StickerView extends FrameLayout {
    protected final View mainView;
    private final GradientDrawable border = new GradientDrawable();
    private final ImageView delete, resize;
    private float lastX, lastY;

    protected StickerView(Context context, View mainView) {
        super(context);
        this.mainView = mainView;
        // Controls are 24 dp: at density 2 that is 48 pixels, a 24-pixel inset for the main view
        // and a 144-pixel minimum sticker size.
        int control = (int) (24 * getResources().getDisplayMetrics().density);
        border.setStroke(2, Color.parseColor("#1976D2"));
        mainView.setBackground(border);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.setMargins(control / 2, control / 2, control / 2, control / 2);
        addView(mainView, params);

        delete = control(R.drawable.ic_delete, control, Gravity.TOP | Gravity.START);
        delete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ViewGroup) getParent()).removeView(StickerView.this);
            }
        });
        resize = control(R.drawable.ic_resize, control, Gravity.BOTTOM | Gravity.END);
        resize.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ViewGroup.LayoutParams params = getLayoutParams();
                // On down the params are pinned to the measured size, since they may still hold
                // MATCH_PARENT or WRAP_CONTENT constants that adding deltas to would not mean a
                // size.
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    params.width = getWidth();
                    params.height = getHeight();
                } else {
                    // Raw coordinates are used because the handle itself moves as the sticker
                    // grows. Example: from raw x 5 to 45 adds 40 pixels, never going below three
                    // controls.
                    params.width = Math.max(3 * control, params.width + Math.round(event.getRawX() - lastX));
                    params.height = Math.max(3 * control, params.height + Math.round(event.getRawY() - lastY));
                }
                setLayoutParams(params);
                lastX = event.getRawX();
                lastY = event.getRawY();
                return true;
            }
        });
        setOnTouchListener(new MultiTouchListener());
    }

    public void setControlItemsHidden(boolean hidden) {
        int visibility = hidden ? View.INVISIBLE : View.VISIBLE;
        mainView.setBackground(hidden ? null : border);
        delete.setVisibility(visibility);
        resize.setVisibility(visibility);
    }

    private ImageView control(int drawable, int size, int gravity) {
        ImageView view = new ImageView(getContext());
        view.setImageResource(drawable);
        addView(view, new LayoutParams(size, size, gravity));
        return view;
    }
}
