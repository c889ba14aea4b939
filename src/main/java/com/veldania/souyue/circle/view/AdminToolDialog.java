/*
 * Shows the circle tool list in a dialog as a plain white ListView fed by AdminToolDialogAdapter,
 * and manages the list through that adapter. A tap first dismisses the dialog, then turns the row
 * position into a screen. Most rows build an Intent that gets interest_id from the menu and the
 * user's token, while the new-post row hands off to UIHelper.showPublish. Positions are
 * hard-coded, so the adapter's row order and this switch must change together.
 */
package com.veldania.souyue.circle.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.veldania.hyaqjy.R;
import com.veldania.souyue.activity.MultipleFragment;
import com.veldania.souyue.circle.activity.CircleVCardActivity;
import com.veldania.souyue.circle.activity.CricleManageActivity;
import com.veldania.souyue.circle.activity.MyPostActivity;
import com.veldania.souyue.circle.adapter.AdminToolDialogAdapter;
import com.veldania.souyue.circle.model.AdminToolBean;
import com.veldania.souyue.circle.model.AdminToolMenu;
import com.veldania.souyue.circle.ui.UIHelper;
import com.veldania.souyue.utils.SYUserManager;

import java.util.List;

/**
 * 兴趣圈的圈工具菜单，位置与AdminToolDialogAdapter.giveList的顺序一致，圈主多一项“圈主工具”
 */
public class AdminToolDialog extends Dialog implements AdapterView.OnItemClickListener {
    private final Activity activity;
    private final AdminToolMenu menu;
    private final MultipleFragment fragment;
    private final AdminToolDialogAdapter adapter;

    public AdminToolDialog(Activity activity, AdminToolMenu menu, MultipleFragment fragment) {
        super(activity, R.style.MMTheme_DataSheet);
        this.activity = activity;
        this.menu = menu;
        this.fragment = fragment;
        adapter = new AdminToolDialogAdapter(activity);
        ListView listView = new ListView(activity);
        listView.setBackgroundColor(Color.WHITE);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        setContentView(listView);
        setCanceledOnTouchOutside(true);
    }

    public List<AdminToolBean> getList() {
        return adapter.getList();
    }

    public void setList(List<AdminToolBean> list) {
        adapter.setList(list);
    }

    /**
     * All three list methods go to the adapter; this dialog keeps no copy of its own.
     */
    public List<AdminToolBean> adapterList() {
        return adapter.adapterList();
    }

    /** 显示在页面右上方，top为距屏幕顶部的距离 */
    public void showTopDialog(int top) {
        Window w = getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.gravity = Gravity.TOP | Gravity.RIGHT;
        lp.y = top;
        w.setAttributes(lp);
        // The dialog is half the screen width, anchored at the top right and pushed down by top
        // pixels; for example, a 1080-pixel-wide screen gives a 540-pixel dialog.
        w.setLayout(activity.getResources().getDisplayMetrics().widthPixels / 2,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        show();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Dismissed before any launch, including positions that open nothing.
        dismiss();
        long interestId = menu.getInterestId();
        String token = SYUserManager.getInstance().getToken();
        Intent intent = null;
        switch (position) {
            case 0: // 个人设置
                intent = new Intent(activity, CircleVCardActivity.class);
                intent.putExtra("open_mode", CircleVCardActivity.OPEN_MODE_MY_POST);
                // Opens the current user's own card, identified by the user id from SYUserManager.
                intent.putExtra("user_id", Long.valueOf(SYUserManager.getInstance().getUserId()));
                break;
            case 1: // 圈成员
            // Both rows open the same management screen with no type extra.
            case 7: // 圈主工具
                intent = new Intent(activity, CricleManageActivity.class);
                break;
            case 2: // 发新帖
                // Returns instead of breaking because showPublish builds its own Intent with type
                // 1, so the shared extras below are not added.
                UIHelper.showPublish(activity, null, interestId, 1);
                return;
            case 3: // 我发布的帖子
                intent = new Intent(activity, MyPostActivity.class);
                break;
            case 4: // 提到我的帖子
                // Clears the point and number shown on the fragment before the at-me list opens.
                fragment.dismissPointAndNumber();
                intent = new Intent(activity, CricleManageActivity.class);
                intent.putExtra("type", CricleManageActivity.TYPE_AT_ME);
                break;
            case 5: // 圈名片
                intent = new Intent(activity, CricleManageActivity.class);
                intent.putExtra("type", CricleManageActivity.TYPE_INTEREST);
                break;
            // Other positions, including 6, close the menu and open nothing.
            default:
                return;
        }
        // Every break above has set intent, so it is non-null here.
        intent.putExtra("interest_id", interestId);
        intent.putExtra("token", token);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.left_in, R.anim.left_out);
    }
}
