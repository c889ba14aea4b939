/*
 * Base fragment that remembers its host activity once attached and offers short helpers for view
 * lookup, string resources and toasts.
 */
package com.veldania.souyue.im.fragment;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Toast;

import com.veldania.souyue.ui.SouYueToast;

/** Base of the IM screens' fragments: the host activity and small view and text helpers. */
public class ImBaseFragment extends Fragment {
    protected FragmentActivity mContext;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Null until onAttach runs; the cast throws ClassCastException when the host is not a
        // FragmentActivity.
        mContext = (FragmentActivity) activity;
    }

    protected View findView(View root, int id) {
        return root.findViewById(id);
    }

    protected String getRes4String(int id) {
        return getResources().getString(id);
    }

    protected void showToast(int resId) {
        // Uses mContext, so it works only while the fragment is attached.
        SouYueToast.makeText(mContext, resId, Toast.LENGTH_SHORT).show();
    }
}
