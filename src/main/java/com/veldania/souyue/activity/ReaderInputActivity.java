package com.veldania.souyue.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.callback.AjaxStatus;
import com.veldania.hyaqjy.R;
import com.veldania.souyue.bases.BaseActivity;
import com.veldania.souyue.net.Http;
import com.veldania.souyue.net.HttpJsonResponse;
import com.veldania.souyue.net.IHttpListener;
import com.veldania.souyue.ui.SouYueToast;

/** A text box with a send button (layout reader_input); a failed send shows failText and allows another. */
public abstract class ReaderInputActivity extends BaseActivity implements IHttpListener {
    protected EditText input;
    protected Button send;
    protected Http http;
    private int failText;

    /** Called on a tap of send with the box's text. */
    protected abstract void onSend(String text);

    /**
     * Subclasses call this in onCreate before any send can happen, since it creates http and the
     * views.
     */
    protected void setUp(int titleText, int failText) {
        this.failText = failText;
        http = new Http(this);
        setContentView(R.layout.reader_input);
        ((TextView) findView(R.id.activity_bar_title)).setText(titleText);
        input = findView(R.id.reader_input);
        send = findView(R.id.reader_send);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The raw text is passed on; trimming and empty checks are left to the subclass.
                onSend(input.getText().toString());
            }
        });
    }

    /** Whether the reply's code is 200; if not, handles it as a failure of methodName. */
    protected boolean succeeded(HttpJsonResponse res, AjaxStatus status, String methodName) {
        // Only code 200 counts as success. Any other reply takes the same path as a network error.
        if (res.getCode() != 200) {
            onHttpError(methodName, status);
            return false;
        }
        return true;
    }

    @Override
    public void onHttpError(String methodName, AjaxStatus status) {
        // Turns back on the send button that a subclass may have disabled before sending.
        send.setEnabled(true);
        SouYueToast.makeText(this, failText, Toast.LENGTH_SHORT).show();
    }
}
