/*
 * Finds its pager once attached and then keeps it and the tabs in step in both directions. The
 * pager's internal page listener selects the tab, and onTabClick turns the pager. With inner style
 * on, dispatchDraw adds a bar under the selected tab.
 */
package android.support.v4.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.veldania.hyaqjy.R;
import com.veldania.souyue.ui.TabPageIndicator;

/**
 * The tab strip of a pager: it follows the ViewPager that holds it (as a decor view) or that sits
 * beside it, and a tap on a tab turns that pager to the tab's page.
 */
public class InnerTabPageIndicator extends TabPageIndicator implements ViewPager.Decor {
    /**
     * Null until onAttachedToWindow finds a pager, and each use checks for null, so the strip also
     * works with no pager.
     */
    private ViewPager pager;
    private boolean innerStyle;
    private final Paint paint = new Paint();

    public InnerTabPageIndicator(Context context) {
        this(context, null);
    }

    public InnerTabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(getResources().getColor(R.color.ui_tab_indicator));
    }

    /** Inner style underlines the selected tab. */
    public void setInnerIndicatorStyle(boolean innerStyle) {
        this.innerStyle = innerStyle;
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ViewParent parent = getParent();
        if (parent instanceof ViewPager) {
            pager = (ViewPager) parent;
        } else if (parent instanceof ViewGroup) {
            // The loop stops at the first ViewPager child; any other child sets pager back to
            // null, so the scan goes on.
            for (int i = 0; i < ((ViewGroup) parent).getChildCount() && pager == null; i++) {
                View v = ((ViewGroup) parent).getChildAt(i);
                pager = v instanceof ViewPager ? (ViewPager) v : null;
            }
        }
        if (pager != null) {
            // Every page change, by swipe or by code, selects the matching tab, so the highlight
            // follows the page.
            pager.setInternalPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    setCurrentItem(position);
                }
            });
        }
    }

    @Override
    protected void onTabClick(int position) {
        super.onTabClick(position);
        if (pager != null) {
            pager.setCurrentItem(position);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The bar is drawn after the tabs so it lies on top of them; getChildAt returns null for
        // an index past the last tab, and then no bar is drawn.
        super.dispatchDraw(canvas);
        View tab = tabLayout.getChildAt(getCurrentItem());
        if (innerStyle && tab != null) {
            // This is 3 dp in pixels: at density 2 the bar is 6 px tall, running from getHeight()
            // - 6 to the bottom edge.
            float h = 3 * getResources().getDisplayMetrics().density;
            canvas.drawRect(tab.getLeft(), getHeight() - h, tab.getRight(), getHeight(), paint);
        }
    }
}
