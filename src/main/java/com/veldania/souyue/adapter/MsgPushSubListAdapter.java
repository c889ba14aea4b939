/*
 * Rebuilds each row in getView from a list the caller owns. The only state kept between taps is
 * changed, the last group tapped, and dialog, the last progress dialog shown; these are what
 * dismissDialog and recoverState act on. The push flags live on each Group as the strings "1" and
 * "0".
 */
package com.veldania.souyue.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.veldania.hyaqjy.R;
import com.veldania.souyue.module.Group;
import com.veldania.souyue.net.Http;
import com.veldania.souyue.ui.SouYueToast;
import com.veldania.souyue.utils.SYUserManager;

import java.util.List;

/**
 * Rows of the push settings: each subscription group with its push switch ("1" on, "0" off).
 * A tap flips the switch and sends it; the screen (the request's listener) closes the dialog,
 * or on failure calls recoverState to flip the row back.
 */
public class MsgPushSubListAdapter extends BaseAdapter {
    private Context context;
    private List<Group> groups;
    private Http http;
    private ProgressDialog dialog;
    /**
     * Null until the first tap, so a recoverState call before any tap does nothing.
     */
    private Group changed;

    public MsgPushSubListAdapter(Context context, List<Group> groups) {
        this.context = context;
        // The list is kept as given: addItem and clearMsgSub change it without notifying, so the
        // caller refreshes the list afterwards.
        this.groups = groups;
        http = new Http(context);
    }

    public void addItem(Group group) {
        groups.add(group);
    }

    public void clearMsgSub() {
        groups.clear();
    }

    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public void recoverState() {
        if (changed != null) {
            flip(changed);
            notifyDataSetChanged();
        }
    }

    public void showToastNetError() {
        SouYueToast.makeText(context, R.string.nonetworkerror, Toast.LENGTH_SHORT).show();
    }

    private static void flip(Group group) {
        // Anything other than "1", null included, counts as off and becomes "1"; "1" becomes "0".
        group.isPushMsg_$eq("1".equals(group.isPushMsg()) ? "0" : "1");
    }

    @Override
    public int getCount() {
        return groups.size();
    }

    @Override
    public Group getItem(int position) {
        return groups.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids, so an id follows the row's place in the list, not the group.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Group group = groups.get(position);
        LinearLayout row = new LinearLayout(context);
        TextView name = new TextView(context);
        name.setText(group.name());
        row.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        ImageView pushSwitch = new ImageView(context);
        pushSwitch.setBackgroundResource("1".equals(group.isPushMsg()) ? R.drawable.switch_open
                : R.drawable.switch_close);
        pushSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is flipped before sending, so the row shows the new state at once and
                // recoverState can flip it back.
                changed = group;
                flip(group);
                notifyDataSetChanged();
                dialog = ProgressDialog.show(context, null, context.getString(R.string.data_loading));
                // The flipped value is what gets sent: tapping a group at "0" sends "1".
                http.groupSettingModify(SYUserManager.getInstance().getToken(), group.id(), group.isPushMsg());
            }
        });
        row.addView(pushSwitch);
        return row;
    }
}
