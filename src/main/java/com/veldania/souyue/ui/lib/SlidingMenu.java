/*
 * Stacks two full-size frames: the menu frame behind, and the content frame above, which moves by
 * its translation. attachToActivity moves the activity's content into the upper frame. All
 * movement goes through moveTo, which also shows and dims the menu. setShowing animates to open or
 * closed, while touch handling drags the content directly and settles it with setShowing on
 * release.
 */
package com.veldania.souyue.ui.lib;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A left menu behind the content: the content slides right to show it (toggle, showMenu,
 * showContent, or a drag as the touch mode allows) and slides back to hide it.
 */
public class SlidingMenu extends FrameLayout {
    public static final int LEFT = 0;
    public static final int TOUCHMODE_MARGIN = 0;
    public static final int TOUCHMODE_FULLSCREEN = 1;
    public static final int TOUCHMODE_NONE = 2;
    public static final int SLIDING_WINDOW = 0;
    public static final int SLIDING_CONTENT = 1;

    public interface OnOpenListener {
        void onOpen();
    }

    public interface OnCloseListener {
        void onClose();
    }

    private final FrameLayout behind;
    private final FrameLayout above;
    private int mode = LEFT;
    private int touchModeAbove = TOUCHMODE_MARGIN;
    private float fadeDegree;
    private boolean showing;
    private OnOpenListener openListener;
    private OnCloseListener closeListener;
    private ValueAnimator animator;
    private final int touchSlop;
    /**
     * Width of the left-edge strip, 48 dp, from which a drag may open the menu in
     * TOUCHMODE_MARGIN.
     */
    private final int margin;
    private float downX, downY, lastX;
    private boolean dragging;

    public SlidingMenu(Context context) {
        super(context);
        behind = new FrameLayout(context);
        above = new FrameLayout(context);
        addView(behind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(above, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Hidden at first, since the content covers it.
        behind.setVisibility(INVISIBLE);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        margin = (int) (48 * getResources().getDisplayMetrics().density);
    }

    /** Moves the activity's content (SLIDING_CONTENT) or whole window (SLIDING_WINDOW) above the menu. */
    public void attachToActivity(Activity activity, int slideStyle) {
        ViewGroup parent = slideStyle == SLIDING_WINDOW ? (ViewGroup) activity.getWindow().getDecorView()
                : (ViewGroup) activity.findViewById(android.R.id.content);
        View content = parent.getChildAt(0);
        // The content is removed before it is added to the upper frame, because a view can have
        // only one parent; this view then takes its place.
        parent.removeView(content);
        above.addView(content);
        parent.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setMenu(View view) {
        behind.removeAllViews();
        behind.addView(view);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setTouchModeAbove(int touchMode) {
        touchModeAbove = touchMode;
    }

    public int getTouchModeAbove() {
        return touchModeAbove;
    }

    /** The width of content that stays in view while the menu shows. */
    public void setBehindOffsetRes(int resId) {
        ((LayoutParams) behind.getLayoutParams()).rightMargin = getResources().getDimensionPixelSize(resId);
        requestLayout();
    }

    /** How much the menu is dimmed while closed: 0 none, 1 fully. */
    public void setFadeDegree(float degree) {
        fadeDegree = degree;
    }

    public void setOnOpenListener(OnOpenListener listener) {
        openListener = listener;
    }

    public void setOnCloseListener(OnCloseListener listener) {
        closeListener = listener;
    }

    public boolean isMenuShowing() {
        return showing;
    }

    public void toggle() {
        setShowing(!showing);
    }

    public void showMenu() {
        setShowing(true);
    }

    public void showContent() {
        setShowing(false);
    }

    private void setShowing(boolean show) {
        boolean changed = show != showing;
        showing = show;
        if (animator != null) {
            // A running animation is cancelled so two never move the content at once. The new one
            // starts from the current position, so a release mid-drag continues from where the
            // finger left off.
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(above.getTranslationX(), show ? menuWidth() : 0);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator a) {
                moveTo((Float) a.getAnimatedValue());
            }
        });
        animator.setDuration(250).start();
        // Listeners run at once on a real change, not when the animation ends; calling showMenu
        // while the menu is already open notifies nobody.
        if (changed && show && openListener != null) {
            openListener.onOpen();
        } else if (changed && !show && closeListener != null) {
            closeListener.onClose();
        }
    }

    private int menuWidth() {
        // With width 1080 and an offset of 200, the menu opens by 880 and leaves 200 of content in
        // view. Before the first layout the width is 0, so this returns 0, and onSizeChanged later
        // snaps the content into place.
        return Math.max(0, getWidth() - ((LayoutParams) behind.getLayoutParams()).rightMargin);
    }

    private void moveTo(float x) {
        above.setTranslationX(x);
        behind.setVisibility(x > 0 ? VISIBLE : INVISIBLE);
        float open = menuWidth() == 0 ? 0 : x / menuWidth();
        // With a fade of 0.35, the menu's alpha is 0.65 when closed, 0.825 when half open and 1
        // when fully open.
        behind.setAlpha(1 - fadeDegree * (1 - open));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The open position depends on the width, so it is applied again after a resize.
        moveTo(showing ? menuWidth() : 0);
    }

    private boolean canDrag(MotionEvent ev) {
        float dx = ev.getX() - downX;
        // A drag needs a move past the touch slop that is more horizontal than vertical.
        if (Math.abs(dx) <= touchSlop || Math.abs(dx) <= Math.abs(ev.getY() - downY)) {
            return false;
        }
        // An open menu can be dragged either way. A closed one opens only on a rightward move:
        // anywhere in TOUCHMODE_FULLSCREEN, from inside the margin strip in TOUCHMODE_MARGIN, and
        // never in TOUCHMODE_NONE.
        return showing || (dx > 0 && (touchModeAbove == TOUCHMODE_FULLSCREEN
                || (touchModeAbove == TOUCHMODE_MARGIN && downX <= margin)));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                dragging = false;
                // While the menu is open, a touch on the visible content strip is taken at once,
                // so a tap there closes the menu on release.
                return showing && downX >= above.getTranslationX();
            case MotionEvent.ACTION_MOVE:
                dragging = dragging || canDrag(ev);
                if (dragging) {
                    // Moving lastX to the current point starts the drag here, with no jump by the
                    // slop.
                    lastX = ev.getX();
                }
                return dragging;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                // For a closed menu in TOUCHMODE_NONE, returning false declines the rest of the
                // gesture.
                return showing || touchModeAbove != TOUCHMODE_NONE;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && canDrag(ev)) {
                    dragging = true;
                    lastX = ev.getX();
                }
                if (dragging) {
                    float x = above.getTranslationX() + ev.getX() - lastX;
                    moveTo(Math.max(0, Math.min(x, menuWidth())));
                    lastX = ev.getX();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    // Released past half the open width, the menu opens; otherwise it closes. With
                    // an open width of 880, a release at 500 opens it.
                    setShowing(above.getTranslationX() > menuWidth() / 2);
                } else if (showing && ev.getX() >= above.getTranslationX()) {
                    showContent();
                }
                dragging = false;
                return true;
        }
        return true;
    }
}
