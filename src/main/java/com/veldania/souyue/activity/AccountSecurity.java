/*
 * Shows R.string.screen_account_security, or the "title" extra, then each launch extra.
 */
package com.veldania.souyue.activity;

import com.veldania.hyaqjy.R;

public class AccountSecurity extends PlainActivity {
    public AccountSecurity() {
        super(R.string.screen_account_security);
    }
}
