package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;

import com.veldania.souyue.ui.indicator.TabPageIndicator;

/** The outer tab strip: its owner turns the pager from onTabReselected and back with setCurrentItem. */
public class OuterTabPageIndicator extends TabPageIndicator {

    public OuterTabPageIndicator(Context context) {
        super(context);
    }

    /**
     * Layout inflation uses this constructor, since it passes the XML attributes.
     */
    public OuterTabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
