/*
 * Push notification settings screen. Two image toggles store the sound and push on/off flags in
 * shared preferences, update PushService to match, and swap their switch images. A list shows the
 * user's groups, fetched through Http with this activity as the listener. Groups load once in
 * onCreate and again on every onResume. Results reach groupListSuccess, groupSettingModifySuccess
 * or onHttpError, which feed the adapter and the progress helper.
 */
package com.veldania.souyue.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.zensarix.sdk.PushService;
import com.veldania.hyaqjy.R;
import com.veldania.souyue.adapter.MsgPushSubListAdapter;
import com.veldania.souyue.bases.RightSwipeActivity;
import com.veldania.souyue.module.Group;
import com.veldania.souyue.module.User;
import com.veldania.souyue.net.Http;
import com.veldania.souyue.net.IHttpListener;
import com.veldania.souyue.trade.net.TradeUrlConfig;
import com.veldania.souyue.ui.ProgressBarHelper;
import com.veldania.souyue.utils.SYSharedPreferences;
import com.veldania.souyue.utils.SYUserManager;
import com.veldania.souyue.utils.Utility;

import java.util.ArrayList;
import java.util.List;

public class MsgPushActivity extends RightSwipeActivity implements
		IHttpListener, View.OnClickListener {
	private Http http;
	private ImageView soundSwitch, pushSwitch;
	private ListView list_sub = null;
	private MsgPushSubListAdapter msgSubAdapter;
	private User user;
	private List<Group> groups;
	private TextView title;
	private boolean pushSwitchState;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.msgpush);
		// sysp is an inherited field; it is filled here only if still null, so the toggles below
		// can read it.
		if (sysp == null) {
			sysp = SYSharedPreferences.getInstance();
		}
		soundSwitch = (ImageView) findView(R.id.push_sound_switch);
		soundSwitch.setOnClickListener(this);
		pushSwitch = (ImageView) findView(R.id.im_msgpush_msgpushSwitch);
		pushSwitch.setOnClickListener(this);
		// Sound counts as on when the key has never been stored.
		soundSwitch.setBackgroundResource(sysp.getBoolean(
				"zensarix_push_sound", true) ? R.drawable.switch_open
				: R.drawable.switch_close);
		// The push flag falls back to TradeUrlConfig.PUSH_DEFAULT_OPEN when unset; onClick reads
		// it with the same fallback so both agree.
		pushSwitchState = sysp.getBoolean(
				"pushSwitch",
				TradeUrlConfig.PUSH_DEFAULT_OPEN);
		if (pushSwitchState) {
			pushSwitch.setBackgroundResource(R.drawable.switch_open);
		} else {
			pushSwitch.setBackgroundResource(R.drawable.switch_close);
		}
		title = (TextView) findView(R.id.activity_bar_title);
		title.setText(getString(R.string.settingActivity_msgpush_setting));
		list_sub = (ListView) findView(R.id.lv_msgpush_list_sub);
		groups = new ArrayList<Group>();
		// The adapter starts with an empty list; rows are added when groupListSuccess runs.
		msgSubAdapter = new MsgPushSubListAdapter(this, groups);
		list_sub.setAdapter(msgSubAdapter);
		Utility.setListViewHeightBasedOnChildren(list_sub);
		user = SYUserManager.getInstance().getUser();
		loadData();

		pbHelp = new ProgressBarHelper(this, null, "GONE");
		// The refresh button on the progress helper simply repeats the group request.
		pbHelp.setProgressBarClickListener(new ProgressBarHelper.ProgressBarClickListener() {

			@Override
			public void clickRefresh() {
				loadData();
			}
		});
	}

	public void loadData() {
		http = new Http(this);
		// Without a user, an empty token is sent.
		http.groupList(user != null ? user.token() : "");
	}

	// 请求列表成功
	public void groupListSuccess(List<Group> groups) {
		pbHelp.goneLoading();
		Log.v("Huang", "groups.size():" + groups.size());
		// Old rows are cleared first, so the load in onCreate followed by the one in onResume does
		// not duplicate items.
		if (msgSubAdapter.getCount() != 0) {
			msgSubAdapter.clearMsgSub();
		}
		// On an empty result this.groups is kept and the list is not shown, so after onResume hid
		// it, it stays hidden.
		if (groups.size() != 0) {
			list_sub.setVisibility(View.VISIBLE);
			this.groups = groups;
			int i = 0;
			for (Group group : groups) {
				String name = group.name(), isPush = group
						.isPushMsg();
				Log.v("Huang", "Group_Info:" + name + "--" + isPush + "--" + i++);
				msgSubAdapter.addItem(group);
			}
			msgSubAdapter.notifyDataSetChanged();
			// The list height is recomputed now that the rows exist.
			Utility.setListViewHeightBasedOnChildren(list_sub);
			list_sub.setBackgroundResource(R.drawable.setting_one_text_bg);
		}
	}

	// 修改成功
	public void groupSettingModifySuccess(AjaxStatus as) {
		msgSubAdapter.dismissDialog();
		Log.v("Huang", "我回来了groupSettingModifySuccess");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each resume hides the list and shows loading until groupListSuccess makes the list
		// visible again.
		list_sub.setVisibility(View.GONE);
		pbHelp.showLoading();
		loadData();
	}

	// 网络错误
	@Override
	public void onHttpError(String requestName, AjaxStatus as) {
		Log.v("Huang", "网络错误");
		// Only a failed groupSettingModify restores the adapter's previous state and shows a
		// toast; any other failing request shows the page-level network error with its refresh
		// button.
		if (requestName.equals("groupSettingModify")) {
			msgSubAdapter.dismissDialog();
			msgSubAdapter.recoverState();
			msgSubAdapter.showToastNetError();
		} else {
			pbHelp.showNetError();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.push_sound_switch:
			// The stored value is read and flipped, and the preference, PushService and image are
			// updated together.
			if (sysp.getBoolean("zensarix_push_sound", true)) {
				sysp.putBoolean("zensarix_push_sound", false);
				PushService.setEnableSound(this, false);
				soundSwitch.setBackgroundResource(R.drawable.switch_close);
			} else {
				PushService.setEnableSound(this, true);
				sysp.putBoolean("zensarix_push_sound", true);
				soundSwitch.setBackgroundResource(R.drawable.switch_open);
			}
			break;
		case R.id.im_msgpush_msgpushSwitch:
			pushSwitchState = sysp.getBoolean(
					"pushSwitch",
					TradeUrlConfig.PUSH_DEFAULT_OPEN);
			// When push is off, the flag is stored as true and the service is configured and
			// started. When it is on, the service is stopped and false is stored.
			if (!pushSwitchState) {
				sysp.putBoolean("pushSwitch", true);
				PushService.setTest(this, 2);
				PushService.startService(this);
				pushSwitch.setBackgroundResource(R.drawable.switch_open);
			} else {
				PushService.stopService(this);
				sysp.putBoolean("pushSwitch", false);
				pushSwitch.setBackgroundResource(R.drawable.switch_close);
			}
			break;
		default:
			break;
		}
	}
}
