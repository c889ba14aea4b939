package com.veldania.souyue.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;

/** Hosts the subscription manager (ManagerGridFragment) with the extras as its arguments. */
public class MySubscribeListActivity extends FragmentActivity {
    private static final String MANAGER = "com.veldania.souyue.fragment.ManagerGridFragment";
    private Fragment currentFrag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout frame = new FrameLayout(this);
        frame.setId(View.generateViewId());
        setContentView(frame);
        Bundle args = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        getSupportFragmentManager().beginTransaction()
                .add(frame.getId(), Fragment.instantiate(this, MANAGER, args)).commit();
    }

    public void setCurrentDisplayFrag(Fragment frag) {
        currentFrag = frag;
    }
}
