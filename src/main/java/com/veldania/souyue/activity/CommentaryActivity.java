/*
 * Sends a comment on the article in the "searchResultItem" extra. Send trims the text and ignores
 * it when blank; otherwise it disables the button and calls commentAdd with the user's token and
 * the article's url, title, keyword and srp id. Any reply code other than 200 goes through
 * succeeded to the base failure path, which enables send again.
 */
package com.veldania.souyue.activity;

import android.content.Intent;
import android.os.Bundle;

import com.androidquery.callback.AjaxStatus;
import com.veldania.hyaqjy.R;
import com.veldania.souyue.module.SearchResultItem;
import com.veldania.souyue.net.HttpJsonResponse;
import com.veldania.souyue.utils.SYUserManager;

/**
 * 文章评论：发表成功后返回新增的评论数(comment_count)
 */
public class CommentaryActivity extends ReaderInputActivity {
    private SearchResultItem item;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUp(R.string.comment_title, R.string.comment_fail);
        // item must be present: onSend reads its fields with no null check.
        item = (SearchResultItem) getIntent().getSerializableExtra("searchResultItem");
    }

    @Override
    protected void onSend(String text) {
        String content = text.trim();
        if (content.length() > 0) {
            send.setEnabled(false);
            http.commentAdd(SYUserManager.getInstance().getToken(), item.url(), content,
                    item.title(), item.keyword(), item.srpId());
        }
    }

    public void commentAddSuccess(HttpJsonResponse res, AjaxStatus status) {
        if (succeeded(res, status, "commentAdd")) {
            // Each comment counts as one, so the caller is told to add 1.
            setResult(RESULT_OK, new Intent().putExtra("comment_count", 1));
            finish();
        }
    }
}
