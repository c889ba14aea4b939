package com.veldania.souyue.ui.pulltorefresh;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.veldania.souyue.trade.ui.pulltorefresh.library.PullToRefreshBase.Mode;
import com.veldania.souyue.trade.ui.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PullToRefreshTest {
    private final List<String> calls = new ArrayList<String>();

    @Test
    public void pullDownPastTheHeaderRefreshesOnceUntilComplete() {
        PullToRefreshListView view = new PullToRefreshListView(RuntimeEnvironment.getApplication());
        view.setAdapter(new ArrayAdapter<String>(view.getContext(), android.R.layout.simple_list_item_1, new String[]{"a", "b"}));
        view.setOnRefreshListener(refreshView -> calls.add("refresh"));
        view.setOnTimeRefreshListener(() -> calls.add("time"));
        layout(view);

        pull(view, 100, 140);
        assertEquals(List.of("time"), calls);
        assertEquals(0, view.header.getLayoutParams().height);
        pull(view, 100, 400);
        pull(view, 100, 400);
        assertEquals(List.of("time", "time", "refresh"), calls);
        view.onRefreshComplete();
        assertEquals(0, view.header.getLayoutParams().height);
        pull(view, 100, 400);
        assertEquals(List.of("time", "time", "refresh", "time", "refresh"), calls);
    }

    @Test
    public void tradeListPullsUpToLoadMoreOnlyInModeBoth() {
        com.veldania.souyue.trade.ui.pulltorefresh.library.PullToRefreshListView view =
                new com.veldania.souyue.trade.ui.pulltorefresh.library.PullToRefreshListView(RuntimeEnvironment.getApplication());
        view.setAdapter(new ArrayAdapter<String>(view.getContext(), android.R.layout.simple_list_item_1, new String[]{"a"}));
        view.setOnRefreshListener(new OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(com.veldania.souyue.trade.ui.pulltorefresh.library.PullToRefreshBase<ListView> v) {
                calls.add("down");
            }

            @Override
            public void onPullUpToRefresh(com.veldania.souyue.trade.ui.pulltorefresh.library.PullToRefreshBase<ListView> v) {
                calls.add("up");
            }
        });
        layout(view);
        pull(view, 400, 100);
        view.setMode(Mode.BOTH);
        pull(view, 400, 100);
        view.onRefreshComplete();
        pull(view, 100, 400);
        assertEquals(List.of("up", "down"), calls);
    }

    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 300, 500);
    }

    private static void pull(View view, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        float step = Math.signum(toY - fromY) * 20;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 50, fromY + step, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 50, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 50, toY, 0));
        layout(view);
    }
}
