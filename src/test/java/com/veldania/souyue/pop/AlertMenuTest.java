/*
 * Tests AlertMenu, a pop-up list of tab names shown at a vertical offset. Built with offset 120,
 * it shows as a top-gravity dialog at y 120, lists the tabs other than the one passed to
 * showAlert, forwards a row click to the given listener and closes on dismiss.
 */
package com.veldania.souyue.pop;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.widget.ListView;
import android.widget.TextView;

import com.veldania.hyaqjy.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AlertMenuTest {
    @Test
    public void dropsDownTheOtherTabsAndPassesTheChoice() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        AlertMenu menu = new AlertMenu(a, 120);
        // getItem returns a string resource id; before showAlert, index 2 is manager_grid_ins.
        assertEquals(R.string.manager_grid_ins, menu.getItem(2));
        List<Integer> chosen = new ArrayList<Integer>();
        Dialog d = menu.showAlert((parent, view, position, id) -> chosen.add(menu.getItem(position)),
                R.string.manager_grid_sub);
        assertEquals(120, d.getWindow().getAttributes().y);
        assertEquals(Gravity.TOP, d.getWindow().getAttributes().gravity);
        ListView list = (ListView) d.findViewById(R.id.pop_manager_list);
        StringBuilder shown = new StringBuilder();
        // Each row is built through the adapter and read as text; manager_grid_sub, the tab passed
        // to showAlert, must be missing from the joined labels.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            TextView row = (TextView) list.getAdapter().getView(i, null, list);
            shown.append(row.getText()).append('|');
        }
        assertEquals(a.getString(R.string.manager_grid_ins) + "|" + a.getString(R.string.manager_grid_rss) + "|"
                + a.getString(R.string.manager_grid_ent) + "|", shown.toString());
        // The listener maps position 1 through menu.getItem, which after showAlert yields the
        // second shown row, manager_grid_rss.
        list.performItemClick(null, 1, 1);
        assertEquals(Integer.valueOf(R.string.manager_grid_rss), chosen.get(0));
        menu.dismiss();
        assertEquals(false, d.isShowing());
    }
}
