/*
 * Both public methods share build, which lays out the nickname part and the content. The time
 * variant then appends onto the same builder before handing it to the TextView, so all spans reach
 * the view together.
 */
package com.veldania.souyue.circle.util;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

/**
 * 回复预览的文字：昵称(蓝色)、楼主标记、内容，可选灰色的时间
 */
public class TextViewUtil {
    private static final int NAME_COLOR = Color.parseColor("#ff55b5e3");
    private static final int TIME_COLOR = Color.parseColor("#ff999999");

    public static void setTextWithHost(Context context, TextView view, String nickname,
                                       String content, boolean isHost) {
        view.setText(build(nickname, content, isHost));
    }

    public static void setTextWithHostAndTime(Context context, TextView view, String nickname,
                                              String content, boolean isHost, String time) {
        SpannableStringBuilder sb = build(nickname, content, isHost);
        if (time != null) {
            sb.append("  ");
            append(sb, time, TIME_COLOR);
        }
        view.setText(sb);
    }

    /**
     * A null nickname or content becomes an empty string, so the colon is always present. Example:
     * Tom, host, hi gives Tom(楼主)：hi with the first seven characters blue.
     */
    private static SpannableStringBuilder build(String nickname, String content, boolean isHost) {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        append(sb, nickname == null ? "" : nickname, NAME_COLOR);
        if (isHost) {
            append(sb, "(楼主)", NAME_COLOR);
        }
        sb.append("：").append(content == null ? "" : content);
        return sb;
    }

    /**
     * Colors exactly the text just added, from the old length to the new one; exclusive bounds
     * keep text appended later out of the span.
     */
    private static void append(SpannableStringBuilder sb, String text, int color) {
        int start = sb.length();
        sb.append(text);
        sb.setSpan(new ForegroundColorSpan(color), start, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
