/*
 * Puts the centre of each child on one ring, whose radius is half the view's shorter side less the
 * largest child's side, so every child fits inside. onDraw then paints the inner circle bitmap
 * stretched to a centred square.
 */
package com.veldania.hyaqjy.trade.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * The petal menu: children are placed at equal angles on a circle around the centre, the first at
 * the angle offset (degrees, clockwise from 3 o'clock), with the inner circle image in the middle.
 */
public class TradeCircleLayout extends ViewGroup {
    private float angleOffset;
    private Bitmap innerCircle;

    public TradeCircleLayout(Context context) {
        this(context, null);
    }

    public TradeCircleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // ViewGroup skips onDraw by default; without this call the inner circle is never painted.
        setWillNotDraw(false);
    }

    public void setAngleOffset(float angleOffset) {
        this.angleOffset = angleOffset;
        requestLayout();
    }

    public void setInnerCircle(Bitmap innerCircle) {
        this.innerCircle = innerCircle;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children get the parent's specs unchanged; the view takes each spec's size, or its
        // suggested minimum when the spec is unspecified.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        int childSize = 0;
        for (int i = 0; i < count; i++) {
            childSize = Math.max(childSize, Math.max(getChildAt(i).getMeasuredWidth(), getChildAt(i).getMeasuredHeight()));
        }
        float cx = (r - l) / 2f, cy = (b - t) / 2f;
        // In a 400x300 layout whose largest child side is 60, the centre is (200,150) and the
        // radius is (300 - 60) / 2 = 120.
        float radius = (Math.min(r - l, b - t) - childSize) / 2f;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            // With 4 children and offset 0 the angles are 0, 90, 180 and 270 degrees; y grows
            // downward, so 90 is at 6 o'clock. Child 0, 60 wide, gets x = 200 + 120 - 30 = 290.
            double angle = Math.toRadians(angleOffset + 360.0 * i / count);
            int x = (int) (cx + radius * Math.cos(angle)) - child.getMeasuredWidth() / 2;
            int y = (int) (cy + radius * Math.sin(angle)) - child.getMeasuredHeight() / 2;
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (innerCircle != null) {
            // The side is the bitmap's larger side, capped at the view's shorter side: a 500x400
            // bitmap in a 400x300 view is drawn 300x300 at left 50, top 0.
            int size = Math.min(Math.min(getWidth(), getHeight()), Math.max(innerCircle.getWidth(), innerCircle.getHeight()));
            int left = (getWidth() - size) / 2, top = (getHeight() - size) / 2;
            canvas.drawBitmap(innerCircle, null, new Rect(left, top, left + size, top + size), null);
        }
    }
}
