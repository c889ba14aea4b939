package com.veldania.souyue.ui;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HListViewTest {

    @Test
    public void tapGivesTheItemUnderTheFingerAlsoAfterScrolling() {
        HListView list = new HListView(RuntimeEnvironment.getApplication());
        String[] items = {"0", "1", "2", "3", "4", "5", "6"};
        list.setAdapter(new ArrayAdapter<String>(list.getContext(), 0, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView v = new TextView(parent.getContext());
                v.setLayoutParams(new ViewGroup.LayoutParams(100, ViewGroup.LayoutParams.MATCH_PARENT));
                return v;
            }
        });
        final List<Integer> clicked = new ArrayList<Integer>();
        list.setOnItemClickListener((parent, view, position, id) -> clicked.add(position));
        layout(list);

        touch(list, 150, 150);
        touch(list, 250, 0);
        touch(list, 150, 150);
        list.setSelection(6);
        layout(list);
        touch(list, 250, 250);
        assertEquals(List.of(1, 4, 6), clicked);
    }

    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(50, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 300, 50);
    }

    private static void touch(View view, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 20, 0));
        if (fromX != toX) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, toX, 20, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, fromX == toX ? t + 50 : t + 1000, MotionEvent.ACTION_UP, toX, 20, 0));
    }
}
