package com.veldania.souyue.utils;

import java.io.UnsupportedEncodingException;

/** Makes text safe inside a URL, in the manner of JavaScript's encodeURI. */
public class ZSEncode {
    /**
     * '%' is kept, so text that is already percent-encoded passes through unchanged rather than
     * being encoded twice.
     */
    private static final String KEEP = "-_.!~*'();/?:@&=+$,#%";

    /** Percent-encodes every character but letters, digits and those of KEEP, as UTF-8. */
    public static String encodeURI(String s) {
        if (s == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        try {
            for (byte b : s.getBytes("utf-8")) {
                // Works byte by byte, masked to 0..255. A multibyte character never matches, so
                // each of its bytes becomes %XX: é gives %C3%A9.
                char c = (char) (b & 0xff);
                if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
                        || KEEP.indexOf(c) >= 0) {
                    sb.append(c);
                } else {
                    sb.append('%').append(String.format("%02X", b & 0xff));
                }
            }
        } catch (UnsupportedEncodingException e) {
            return s;
        }
        return sb.toString();
    }
}
