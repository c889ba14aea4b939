/*
 * Drives a loading panel with three states: spinner with loading text, network-error text that
 * retries on tap, and no-data text. Callers pick a state with the show methods and hide the panel
 * with goneLoading. They set a listener to receive retry taps.
 */
package com.veldania.souyue.circle.ui;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.veldania.hyaqjy.R;

/**
 * 兴趣圈选择页的加载提示：加载中、网络错误(点击重试)、无数据
 */
public class ProgressBarHelper {
    public interface ProgressBarClickListener {
        void clickRefresh();
    }

    private View root;
    private View bar;
    private TextView text;
    private boolean isError;
    private ProgressBarClickListener listener;

    public ProgressBarHelper(Context context, View root) {
        this.root = root;
        bar = root.findViewById(R.id.circle_loading_bar);
        text = (TextView) root.findViewById(R.id.circle_loading_text);
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the network-error state retries. showLoading clears isError first, so
                // further taps during the reload do nothing until showNetError is called again.
                if (isError && listener != null) {
                    showLoading();
                    listener.clickRefresh();
                }
            }
        });
    }

    public void setProgressBarClickListener(ProgressBarClickListener listener) {
        this.listener = listener;
    }

    public void showLoading() {
        show(true, R.string.data_loading, false);
    }

    public void showNetError() {
        show(false, R.string.cricle_manage_networkerror, true);
    }

    public void showNoDataError() {
        show(false, R.string.circle_no_data, false);
    }

    public void goneLoading() {
        root.setVisibility(View.GONE);
    }

    private void show(boolean loading, int msg, boolean error) {
        // Each show call resets isError, so the no-data and loading states do not react to taps.
        isError = error;
        root.setVisibility(View.VISIBLE);
        bar.setVisibility(loading ? View.VISIBLE : View.GONE);
        text.setText(msg);
    }
}
