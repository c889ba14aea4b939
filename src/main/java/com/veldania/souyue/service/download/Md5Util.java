package com.veldania.souyue.service.download;

import java.security.MessageDigest;

public class Md5Util {
    /** The MD5 of the text's UTF-8 bytes as 32 lower-case hex digits. */
    public static String getMD5Str(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("utf-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
