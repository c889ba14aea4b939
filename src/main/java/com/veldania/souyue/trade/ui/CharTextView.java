/*
 * A TextView whose setChars turns null into an empty string before calling setText.
 */
package com.veldania.souyue.trade.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** A TextView for titles set as plain characters (setChars). */
public class CharTextView extends TextView {

    public CharTextView(Context context) {
        super(context);
    }

    public CharTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A null argument clears the text instead of being passed on to setText.
     */
    public void setChars(String chars) {
        setText(chars == null ? "" : chars);
    }
}
