package com.veldania.souyue.dialog;

import android.os.Bundle;
import android.widget.Toast;

import com.androidquery.callback.AjaxStatus;
import com.veldania.hyaqjy.R;
import com.veldania.souyue.activity.ReaderInputActivity;
import com.veldania.souyue.module.SearchResultItem;
import com.veldania.souyue.net.HttpJsonResponse;
import com.veldania.souyue.ui.SouYueToast;
import com.veldania.souyue.utils.SYUserManager;

/**
 * 分享给搜悦网友：可改写分享语后发出
 */
public class ShareToSouyueFriendsDialog extends ReaderInputActivity {
    private SearchResultItem item;
    private String shareUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUp(R.string.share_friends_title, R.string.share_fail);
        item = (SearchResultItem) getIntent().getSerializableExtra("searchResultItem");
        shareUrl = getIntent().getStringExtra("shareUrl");
        input.setText(getIntent().getStringExtra("content"));
    }

    @Override
    protected void onSend(String text) {
        send.setEnabled(false);
        http.shareToFriends(SYUserManager.getInstance().getToken(), text, shareUrl, item.keyword(), item.srpId());
    }

    public void shareToFriendsSuccess(HttpJsonResponse res, AjaxStatus status) {
        if (succeeded(res, status, "shareToFriends")) {
            SouYueToast.makeText(this, R.string.share_success, Toast.LENGTH_SHORT).show();
            finish();
        }
    }
}
