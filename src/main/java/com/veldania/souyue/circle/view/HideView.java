/*
 * Darkens its whole area except holes cut around the given views. It does this by filling one
 * even-odd path made of the full rect plus one rect per visible view. Any touch is consumed, and
 * lifting the finger hides the overlay.
 */
package com.veldania.souyue.circle.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 首次引导的遮罩：盖暗整个页面，只露出要提示的几个View，点击后消失
 */
public class HideView extends View {
    private View[] showViews = new View[0];
    private final Paint paint = new Paint();
    private final Path path = new Path();

    public HideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.argb(0xb0, 0, 0, 0));
    }

    public void addShowViews(View... views) {
        // Replaces the earlier set rather than adding to it.
        showViews = views;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int[] me = new int[2];
        int[] loc = new int[2];
        getLocationInWindow(me);
        path.reset();
        path.setFillType(Path.FillType.EVEN_ODD);
        path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        for (View v : showViews) {
            if (v != null && v.getVisibility() == View.VISIBLE) {
                v.getLocationInWindow(loc);
                // Window positions are made relative to this view so each hole lines up with its
                // view. Where two holes overlap, that region is inside three rects and is darkened
                // again.
                float l = loc[0] - me[0], t = loc[1] - me[1];
                path.addRect(l, t, l + v.getWidth(), t + v.getHeight(), Path.Direction.CW);
            }
        }
        canvas.drawPath(path, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            setVisibility(View.GONE);
        }
        // Returning true keeps every touch from reaching the page underneath.
        return true;
    }
}
