/*
 * Replaces the content built by PlainActivity with a single push settings label that opens
 * MsgPushActivity on tap.
 */
package com.veldania.souyue.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.veldania.hyaqjy.R;

/** Settings: the push settings entry. */
public class SettingActivity extends PlainActivity {
    public SettingActivity() {
        super(R.string.screen_setting);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView push = new TextView(this);
        push.setText(R.string.settingActivity_msgpush_setting);
        push.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SettingActivity.this, MsgPushActivity.class));
            }
        });
        // This second setContentView replaces the title-and-extras text that super.onCreate set.
        setContentView(push);
    }
}
