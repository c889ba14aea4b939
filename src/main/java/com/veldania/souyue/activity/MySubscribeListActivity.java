package com.veldania.souyue.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;

import com.veldania.souyue.fragment.ManagerGridFragment;

/** Hosts the subscription manager (ManagerGridFragment) with the extras as its arguments. */
public class MySubscribeListActivity extends FragmentActivity {
    private ManagerGridFragment currentFrag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout frame = new FrameLayout(this);
        frame.setId(View.generateViewId());
        setContentView(frame);
        Bundle args = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        getSupportFragmentManager().beginTransaction().add(frame.getId(), ManagerGridFragment.newInstance(args)).commit();
    }

    public void setCurrentDisplayFrag(ManagerGridFragment frag) {
        currentFrag = frag;
    }
}
