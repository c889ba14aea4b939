package com.veldania.souyue.uikit;

import android.app.Activity;
import android.content.DialogInterface;

import com.veldania.hyaqjy.R;

/** Before a favourite: a guest is offered to log in first, to keep favourites with the account. */
public class FavoriteAlert extends LoginAlert {
    public FavoriteAlert(Activity activity, DialogInterface.OnClickListener listener) {
        // A titleId of 0 shows no title. Only the message differs from a plain LoginAlert.
        super(activity, listener, R.string.favorite_login_msg, 0);
    }
}
