/*
 * Wraps a ProgressBarHelper built on the given view and exposes three states: loading, network
 * error and gone. A tap on the refresh control in the error state calls the listener with this
 * object, so the caller can start its request again.
 */
package com.veldania.souyue.trade.ui.helper;

import android.view.View;

import com.veldania.souyue.ui.ProgressBarHelper;

/** The loading area of a trade page (an empty container): loading, error (tap to retry) or gone. */
public class LoadingHelp {

    public interface LoadingClickListener {
        void onLoadFromError(LoadingHelp loadingHelp);
    }

    private final ProgressBarHelper helper;

    public LoadingHelp(View view, final LoadingClickListener listener) {
        helper = new ProgressBarHelper(view.getContext(), view);
        helper.setProgressBarClickListener(new ProgressBarHelper.ProgressBarClickListener() {
            @Override
            public void clickRefresh() {
                listener.onLoadFromError(LoadingHelp.this);
            }
        });
    }

    public void onLoading() {
        helper.showLoading();
    }

    public void onError() {
        helper.showNetError();
    }

    public void dismiss() {
        helper.goneLoading();
    }
}
