/*
 * Lists a circle's latest posts using EssencePostFragment's paging, with two changes: the adapter
 * is a SingleCricleListAdapter, and requests go to getSingleCricleList with the id of the last
 * loaded post. A header row above the list opens CricleListPagerActivity for the same circle and
 * title.
 */
package com.veldania.souyue.circle.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.veldania.souyue.circle.activity.CricleListPagerActivity;
import com.veldania.souyue.circle.adapter.EssencePostAdapter;
import com.veldania.souyue.circle.adapter.SingleCricleListAdapter;
import com.veldania.souyue.net.HttpJsonResponse;
import com.veldania.souyue.utils.SYUserManager;

/**
 * 兴趣圈圈吧：圈里最新的帖子，列表头进入圈吧(CricleListPagerActivity)；参数interest_id、title
 */
public class CircleBarFragment extends EssencePostFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Reads the "title" argument, which is shown in the header text and passed on to the next
        // screen.
        final String title = getArguments().getString("title");
        TextView header = new TextView(getActivity());
        header.setPadding(30, 30, 30, 30);
        header.setText("进入" + title + "吧");
        header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), CricleListPagerActivity.class);
                // Uses the same interest id this list loads, 0 when there are no arguments.
                intent.putExtra("interest_id", getInterestId());
                intent.putExtra("title", title);
                startActivity(intent);
            }
        });
        // The header takes position 0, which is why the parent's click handler reads items through
        // parent.getAdapter(), whose positions allow for the header.
        listView.addHeaderView(header);
        return view;
    }

    @Override
    protected EssencePostAdapter createAdapter() {
        return new SingleCricleListAdapter(getActivity(), new AQuery(getActivity()), true);
    }

    @Override
    protected void request() {
        // Sends the last loaded post's id (0 when no adapter exists yet), the page number, the
        // page size and the user's token.
        http.getSingleCricleList(getInterestId(), adapter == null ? 0 : adapter.getLastId(), pno, PSIZE,
                SYUserManager.getInstance().getToken());
    }

    public void getSingleCricleListSuccess(HttpJsonResponse res, AjaxStatus status) {
        // Reuses the parent's page bookkeeping, so end detection and retries work as for essence
        // posts.
        onPage(res);
    }
}
