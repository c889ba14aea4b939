package com.veldania.souyue.ui.dynamicgrid;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DynamicGridViewTest {

    @Test
    public void longPressStartsEditAndDragReordersWhileTapsWaitForTheEnd() {
        final DynamicGridView grid = new DynamicGridView(RuntimeEnvironment.getApplication());
        BaseDynamicGridAdapter adapter = new BaseDynamicGridAdapter(grid.getContext(), Arrays.asList("a", "b", "c", "d", "e", "f"), 3) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView v = new TextView(parent.getContext());
                v.setText((String) getItem(position));
                v.setLayoutParams(new ViewGroup.LayoutParams(100, 100));
                return v;
            }
        };
        grid.setAdapter(adapter);
        final List<Object> clicked = new ArrayList<Object>();
        grid.setOnItemClickListener((parent, view, position, id) -> clicked.add(parent.getAdapter().getItem(position)));
        grid.setOnItemLongClickListener((parent, view, position, id) -> {
            grid.startEditMode();
            return false;
        });
        grid.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 300, 300);

        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(0), 0, 0);
        long t = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 150, 150, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 150, 150, 0));
        assertEquals(Arrays.asList("b", "c", "d", "e", "a", "f"), adapter.getItems());

        grid.performItemClick(grid.getChildAt(1), 1, 1);
        assertEquals(0, clicked.size());
        grid.stopEditMode();
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        assertEquals(Arrays.asList("c"), clicked);
    }
}
