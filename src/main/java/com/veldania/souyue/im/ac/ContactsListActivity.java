/*
 * Lists the user's IM friends and shares the news item carried in the Intent with the friend who
 * is tapped. onCreate builds a bare ListView and asks Http for the friend list. Http then calls
 * imFriendsSuccess by reflection, which fills chatIds and the adapter together. A tap posts the
 * news as Gson JSON with that friend's chat id, and a toast reports the outcome.
 */
package com.veldania.souyue.im.ac;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.androidquery.callback.AjaxStatus;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.veldania.hyaqjy.R;
import com.veldania.souyue.bases.BaseActivity;
import com.veldania.souyue.im.module.ImShareNews;
import com.veldania.souyue.net.Http;
import com.veldania.souyue.net.HttpJsonResponse;
import com.veldania.souyue.net.IHttpListener;
import com.veldania.souyue.ui.SouYueToast;
import com.veldania.souyue.utils.SYUserManager;

import java.util.ArrayList;
import java.util.List;

/**
 * IM 好友列表：选一位好友，把新闻分享给他
 */
public class ContactsListActivity extends BaseActivity implements IHttpListener {
    /**
     * Intent extra key: startSYIMFriendAct writes it and onCreate reads it back.
     */
    private static final String EXTRA_NEWS = "shareNews";
    private ImShareNews news;
    /**
     * Parallel to the adapter's rows, because both are appended in the same loop, so index i names
     * the same friend in each.
     */
    private List<Long> chatIds = new ArrayList<Long>();
    private ArrayAdapter<String> adapter;
    private Http http;

    public static void startSYIMFriendAct(Activity activity, ImShareNews news) {
        Intent intent = new Intent(activity, ContactsListActivity.class);
        intent.putExtra(EXTRA_NEWS, news);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        http = new Http(this);
        news = (ImShareNews) getIntent().getSerializableExtra(EXTRA_NEWS);
        ListView list = new ListView(this);
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes chatIds directly, which relies on that parallel order; the news
                // is serialized afresh on every tap.
                http.imShare(SYUserManager.getInstance().getToken(), chatIds.get(position),
                        new Gson().toJson(news));
            }
        });
        setContentView(list);
        http.imFriends(SYUserManager.getInstance().getToken());
    }

    public void imFriendsSuccess(HttpJsonResponse res) {
        // No parser is set for this request, so the whole HttpJsonResponse arrives here; each
        // array element must be an object with chat_id and nickname, or the lookup throws.
        for (JsonElement e : res.getBodyArray()) {
            JsonObject friend = e.getAsJsonObject();
            chatIds.add(friend.get("chat_id").getAsLong());
            adapter.add(friend.get("nickname").getAsString());
        }
    }

    public void imShareSuccess(HttpJsonResponse res, AjaxStatus status) {
        // Http leaves the body code unchecked for imShare, so a non-200 code is sent down the same
        // failure path as an HTTP error.
        if (res.getCode() != 200) {
            onHttpError("imShare", status);
            return;
        }
        SouYueToast.makeText(this, R.string.share_success, Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void onHttpError(String methodName, AjaxStatus status) {
        // Only share failures show a message; a failed friend list simply leaves the list empty.
        if ("imShare".equals(methodName))
            SouYueToast.makeText(this, R.string.share_fail, Toast.LENGTH_SHORT).show();
    }
}
