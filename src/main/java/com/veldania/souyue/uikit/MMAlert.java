package com.veldania.souyue.uikit;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.veldania.hyaqjy.R;

/** A list of choices with a cancel button, e.g. camera or album. */
public class MMAlert {
    public interface OnAlertSelectId {
        void onClick(int whichButton);
    }

    /** exit is the cancel button's text, or null for the default. */
    public static AlertDialog showAlert(Context context, String title, String[] items, String exit,
            final OnAlertSelectId listener) {
        // Tapping an item closes the dialog and passes the item's index in items, counted from 0.
        // Cancel closes it without calling the listener.
        return new AlertDialog.Builder(context).setTitle(title)
                .setItems(items, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onClick(which);
                    }
                })
                .setNegativeButton(exit != null ? exit : context.getString(R.string.cancel), null)
                .show();
    }
}
