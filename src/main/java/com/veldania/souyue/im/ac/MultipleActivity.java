/*
 * For the iFragment type, shows IFragment in the window's content area, under a title taken from
 * the screen_me string.
 */
package com.veldania.souyue.im.ac;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.veldania.hyaqjy.R;
import com.veldania.souyue.activity.PlainActivity;
import com.veldania.souyue.im.fragment.IFragment;

/** Hosts the page named by the "fragmentType" extra ("iFragment" is the "me" page, "chatfragment" the chats). */
public class MultipleActivity extends PlainActivity {
    public MultipleActivity() {
        // The system creates the activity through this no-argument constructor, which hands
        // PlainActivity the title resource.
        super(R.string.screen_me);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if ("iFragment".equals(getIntent().getStringExtra("fragmentType"))) {
            setContentView(new FrameLayout(this));
            // On recreation the fragment manager restores IFragment by itself, so adding it again
            // would stack a second copy.
            if (savedInstanceState == null) {
                getSupportFragmentManager().beginTransaction()
                        .add(android.R.id.content, new IFragment()).commit();
            }
        }
    }
}
