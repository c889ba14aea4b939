/*
 * Call progress while a join or leave request runs, then one result method. Each result hides the
 * spinner, shows its message and closes the dialog one second later.
 */
package com.veldania.souyue.circle.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加入、退出兴趣圈时的提示框：先显示进度，得到结果后显示结果并自动关闭
 */
public class InterestDialog extends Dialog {
    /**
     * Delay in milliseconds before a result closes the dialog.
     */
    private static final long CLOSE_DELAY = 1000;
    private final ProgressBar bar;
    private final TextView text;

    public InterestDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(context);
        // Padding values are raw pixels.
        layout.setPadding(40, 40, 40, 40);
        bar = new ProgressBar(context);
        text = new TextView(context);
        text.setPadding(20, 0, 0, 0);
        layout.addView(bar);
        layout.addView(text);
        setContentView(layout);
    }

    public void progress() {
        bar.setVisibility(View.VISIBLE);
        text.setText("正在提交...");
    }

    public void subscribe() {
        result("已加入兴趣圈");
    }

    public void unsubscribe() {
        result("已退出兴趣圈");
    }

    public void subscribefail() {
        result("操作失败，请重试");
    }

    public void cannotExit() {
        result("该兴趣圈不能退出");
    }

    private void result(String msg) {
        bar.setVisibility(View.GONE);
        text.setText(msg);
        text.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Skips dismiss when the dialog was already closed during the delay.
                if (isShowing()) {
                    dismiss();
                }
            }
        }, CLOSE_DELAY);
    }
}
