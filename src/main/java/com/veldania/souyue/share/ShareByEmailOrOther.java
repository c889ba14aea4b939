package com.veldania.souyue.share;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.veldania.souyue.content.ShareContent;

/**
 * 邮件、短信分享
 */
public class ShareByEmailOrOther {

    public static void shareByEmail(Activity activity, ShareContent content) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, content.getTitle());
        intent.putExtra(Intent.EXTRA_TEXT, text(content));
        activity.startActivity(intent);
    }

    public static void shareBySMS(Activity activity, ShareContent content) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
        intent.putExtra("sms_body", text(content));
        activity.startActivity(intent);
    }

    private static String text(ShareContent content) {
        return content.getContent() + " " + content.getUrl();
    }
}
