package com.veldania.souyue.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

/** A screen that the app opens but whose own content is not in this build: its title and its extras. */
public class PlainActivity extends FragmentActivity {
    private final int titleRes;

    /**
     * The framework creates activities through a no-argument constructor. Subclasses use that and
     * pass their title here.
     */
    public PlainActivity(int titleRes) {
        this.titleRes = titleRes;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra("title");
        // A "title" extra wins over the screen's own title resource.
        StringBuilder text = new StringBuilder(title != null ? title : getString(titleRes));
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                // Each extra is listed on its own line as "key: value", including "title" itself.
                text.append('\n').append(key).append(": ").append(extras.get(key));
            }
        }
        TextView view = new TextView(this);
        view.setText(text);
        setContentView(view);
    }
}
