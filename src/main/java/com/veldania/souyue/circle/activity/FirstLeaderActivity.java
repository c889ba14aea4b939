/*
 * Shows a one-tap guide screen: it stores need_show as true in shared preferences, and a tap
 * anywhere on the root layout opens SelectCircleActivity and closes this screen.
 */
package com.veldania.souyue.circle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.veldania.hyaqjy.R;
import com.veldania.souyue.bases.BaseActivity;
import com.veldania.souyue.utils.SYSharedPreferences;

public class FirstLeaderActivity extends BaseActivity {

	private View rootView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.circle_activity_fristlead);
		// 设置需要显示
		SYSharedPreferences.getInstance().putBoolean(
				"need_show", true);
		rootView = findView(R.id.layout_root);
		rootView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(FirstLeaderActivity.this,
						SelectCircleActivity.class);
				startActivity(intent);
				// Finishing here removes the guide from the back stack, so Back does not return to
				// it.
				finish();
				overridePendingTransition(R.anim.activity_enter,
						R.anim.activity_exit);
			}
		});
	}

}
