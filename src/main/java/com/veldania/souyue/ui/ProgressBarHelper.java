/*
 * Drives one loading area through three looks: a spinner with a loading text, a no-data text, and
 * a net-error text. Each look goes through show, which first clears both flags. A tap on the area
 * retries only after a net error.
 */
package com.veldania.souyue.ui;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.veldania.hyaqjy.R;

/**
 * Drives a screen's loading area (an empty container, R.id.ll_data_loading unless another view is
 * given): a spinner while loading, a message for no data, and a net error that retries on a tap.
 */
public class ProgressBarHelper {

    public interface ProgressBarClickListener {
        void clickRefresh();
    }

    public Context context;
    public boolean isLoading;
    private View view;
    private ProgressBar bar;
    private TextView text;
    private boolean netError;
    private ProgressBarClickListener listener;

    public ProgressBarHelper(Context context, View view) {
        this.context = context;
        // Without a view, the context must be an Activity whose layout holds R.id.ll_data_loading.
        this.view = view != null ? view : ((Activity) context).findViewById(R.id.ll_data_loading);
        // Only a ViewGroup gets the spinner and the label. For any other view, bar and text stay
        // null and show only changes visibility.
        if (this.view instanceof ViewGroup) {
            LinearLayout box = new LinearLayout(context);
            box.setOrientation(LinearLayout.VERTICAL);
            box.setGravity(Gravity.CENTER);
            bar = new ProgressBar(context);
            text = new TextView(context);
            box.addView(bar);
            box.addView(text);
            ((ViewGroup) this.view).addView(box, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        if (this.view != null) {
            this.view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The area switches to the spinner before the listener starts the new load,
                    // and later taps do nothing until showNetError is called again.
                    if (netError) {
                        showLoading();
                        if (listener != null) {
                            listener.clickRefresh();
                        }
                    }
                }
            });
        }
    }

    /** visibility "GONE" starts with the loading area hidden. */
    public ProgressBarHelper(Context context, View view, String visibility) {
        this(context, view);
        if ("GONE".equals(visibility)) {
            goneLoading();
        }
    }

    public void setProgressBarClickListener(ProgressBarClickListener listener) {
        this.listener = listener;
    }

    public void showLoading() {
        show(true, R.string.data_loading);
        // Set after show, because show clears both flags; the same holds for netError in
        // showNetError.
        isLoading = true;
    }

    public void showNetError() {
        show(false, R.string.ui_net_error);
        netError = true;
    }

    public void showNoData() {
        show(false, R.string.ui_no_data);
    }

    public void goneLoading() {
        isLoading = false;
        netError = false;
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    public boolean isAllGone() {
        // A missing view counts as gone.
        return view == null || view.getVisibility() == View.GONE;
    }

    private void show(boolean loading, int textId) {
        isLoading = false;
        netError = false;
        if (view == null) {
            return;
        }
        view.setVisibility(View.VISIBLE);
        if (bar != null) {
            bar.setVisibility(loading ? View.VISIBLE : View.GONE);
            text.setText(textId);
        }
    }
}
