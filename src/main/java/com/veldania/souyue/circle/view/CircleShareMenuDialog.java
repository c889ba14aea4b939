/*
 * Shows nine share targets in a three-column grid dialog and hands the tapped position to the
 * PickerMethod, which decides what each position does. The dialog closes before loadData runs.
 */
package com.veldania.souyue.circle.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import com.veldania.hyaqjy.R;
import com.veldania.souyue.activity.PickerMethod;

/**
 * 帖子的分享菜单，位置i的一项交给PickerMethod.loadData(i)
 */
public class CircleShareMenuDialog extends Dialog {
    /**
     * Order matters: loadData receives the array index, so reordering or inserting entries changes
     * which share action a label triggers.
     */
    private static final String[] ITEMS = {"兴趣圈", "精华区", "新浪微博", "人人网", "微信好友",
            "微信朋友圈", "腾讯微博", "邮件", "短信"};

    /**
     * @param cancelOnOutside 点击菜单外是否关闭
     */
    public CircleShareMenuDialog(Activity activity, final PickerMethod picker, boolean cancelOnOutside) {
        super(activity, R.style.MMTheme_DataSheet);
        GridView grid = new GridView(activity);
        grid.setNumColumns(3);
        grid.setBackgroundColor(0xfff0f0f0);
        grid.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, ITEMS));
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dismiss();
                picker.loadData(position);
            }
        });
        setContentView(grid);
        setCanceledOnTouchOutside(cancelOnOutside);
    }

    /** 显示在底栏之上，bottomHeight为底栏高度 */
    public void showBottonDialog(int bottomHeight) {
        // Full width at the bottom, lifted by bottomHeight pixels so the grid sits just above the
        // bar.
        Window w = getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.y = bottomHeight;
        w.setAttributes(lp);
        w.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        show();
    }
}
