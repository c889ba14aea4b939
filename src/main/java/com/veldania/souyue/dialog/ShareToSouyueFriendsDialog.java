package com.veldania.souyue.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.callback.AjaxStatus;
import com.veldania.hyaqjy.R;
import com.veldania.souyue.bases.BaseActivity;
import com.veldania.souyue.module.SearchResultItem;
import com.veldania.souyue.net.Http;
import com.veldania.souyue.net.HttpJsonResponse;
import com.veldania.souyue.net.IHttpListener;
import com.veldania.souyue.ui.SouYueToast;
import com.veldania.souyue.utils.SYUserManager;

/**
 * 分享给搜悦网友：可改写分享语后发出
 */
public class ShareToSouyueFriendsDialog extends BaseActivity implements IHttpListener {
    private EditText input;
    private Button send;
    private Http http;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        http = new Http(this);
        setContentView(R.layout.reader_input);
        final SearchResultItem item = (SearchResultItem) getIntent().getSerializableExtra("searchResultItem");
        final String shareUrl = getIntent().getStringExtra("shareUrl");
        ((TextView) findView(R.id.activity_bar_title)).setText(R.string.share_friends_title);
        input = findView(R.id.reader_input);
        input.setText(getIntent().getStringExtra("content"));
        send = findView(R.id.reader_send);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send.setEnabled(false);
                http.shareToFriends(SYUserManager.getInstance().getToken(), input.getText().toString(),
                        shareUrl, item.keyword(), item.srpId());
            }
        });
    }

    public void shareToFriendsSuccess(HttpJsonResponse res, AjaxStatus status) {
        if (res.getCode() != 200) {
            onHttpError("shareToFriends", status);
            return;
        }
        SouYueToast.makeText(this, R.string.share_success, Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void onHttpError(String methodName, AjaxStatus status) {
        send.setEnabled(true);
        SouYueToast.makeText(this, R.string.share_fail, Toast.LENGTH_SHORT).show();
    }
}
