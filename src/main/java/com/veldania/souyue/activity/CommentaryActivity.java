package com.veldania.souyue.activity;

import android.content.Intent;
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
 * 文章评论：发表成功后返回新增的评论数(comment_count)
 */
public class CommentaryActivity extends BaseActivity implements IHttpListener {
    private SearchResultItem item;
    private EditText input;
    private Button send;
    private Http http;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        http = new Http(this);
        setContentView(R.layout.reader_input);
        item = (SearchResultItem) getIntent().getSerializableExtra("searchResultItem");
        ((TextView) findView(R.id.activity_bar_title)).setText(R.string.comment_title);
        input = findView(R.id.reader_input);
        send = findView(R.id.reader_send);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = input.getText().toString().trim();
                if (content.length() > 0) {
                    send.setEnabled(false);
                    http.commentAdd(SYUserManager.getInstance().getToken(), item.url(), content,
                            item.title(), item.keyword(), item.srpId());
                }
            }
        });
    }

    public void commentAddSuccess(HttpJsonResponse res, AjaxStatus status) {
        if (res.getCode() != 200) {
            onHttpError("commentAdd", status);
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra("comment_count", 1));
        finish();
    }

    @Override
    public void onHttpError(String methodName, AjaxStatus status) {
        send.setEnabled(true);
        SouYueToast.makeText(this, R.string.comment_fail, Toast.LENGTH_SHORT).show();
    }
}
