package com.veldania.souyue.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.veldania.hyaqjy.R;

/** A small modal dialog with a spinner and a "loading" message, shown while a request runs. */
public class PublicProgressMsgDialog extends Dialog {

    public PublicProgressMsgDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout box = new LinearLayout(context);
        box.setGravity(Gravity.CENTER_VERTICAL);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        box.setPadding(pad, pad, pad, pad);
        box.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText(R.string.data_loading);
        text.setPadding(pad, 0, 0, 0);
        box.addView(text);
        setContentView(box);
    }

    public static class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public PublicProgressMsgDialog create() {
            return new PublicProgressMsgDialog(context);
        }
    }
}
