package com.veldania.souyue.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldania.hyaqjy.R;
import com.veldania.souyue.fragment.ManagerGridFragment;
import com.veldania.souyue.pop.AlertMenu;

/**
 * Hosts the subscription manager (ManagerGridFragment) of one kind, the subscriptions when the
 * extras name none, with the extras as its arguments. The title shows the kind; tapping it drops
 * down the other kinds (AlertMenu).
 */
public class MySubscribeListActivity extends FragmentActivity {
    private ManagerGridFragment currentFrag;
    private TextView title;
    private FrameLayout frame;
    private int kind;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        title = new TextView(this);
        title.setGravity(Gravity.CENTER);
        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showKinds();
            }
        });
        root.addView(title);
        frame = new FrameLayout(this);
        // fragment replace needs a container with an id. generateViewId gives one that no other
        // view uses, from API 17 on.
        frame.setId(View.generateViewId());
        root.addView(frame, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        setContentView(root);
        // A kind is a string resource id, also used as the title text. It defaults to the
        // subscriptions.
        show(getIntent().getIntExtra(ManagerGridFragment.Intent_type, R.string.manager_grid_sub));
    }

    private void showKinds() {
        // The menu drops down from the title's bottom edge.
        final AlertMenu menu = new AlertMenu(this, title.getBottom());
        menu.showAlert(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                menu.dismiss();
                show(menu.getItem(position));
            }
        }, kind);
    }

    /** Shows the manager of that kind; the one left behind first saves its edits, as on leaving its page. */
    private void show(int kind) {
        if (currentFrag != null) {
            // Edits are saved before replace removes the current manager.
            currentFrag.exit2Save();
        }
        this.kind = kind;
        title.setText(kind);
        // All the intent's extras are passed on, with the kind put over any kind already there.
        Bundle args = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        args.putInt(ManagerGridFragment.Intent_type, kind);
        currentFrag = ManagerGridFragment.newInstance(args);
        // No back stack entry is added, so back leaves the screen rather than stepping through
        // kinds.
        getSupportFragmentManager().beginTransaction().replace(frame.getId(), currentFrag).commit();
    }

    /**
     * Lets a manager register itself, so the next switch saves that one.
     */
    public void setCurrentDisplayFrag(ManagerGridFragment frag) {
        currentFrag = frag;
    }
}
