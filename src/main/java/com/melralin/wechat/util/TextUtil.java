/*
 * String emptiness check and an MD5 hex digest helper.
 */
package com.melralin.wechat.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class TextUtil {
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * 字符串的MD5摘要，小写十六进制
     */
    public static String stringMD5(String str) {
        try {
            // getBytes uses the platform default charset, so for non-ASCII text the digest depends
            // on that charset.
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes());
            StringBuilder builder = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // b & 0xff turns the signed byte into 0..255 and %02x pads it to two digits, so -1
                // gives "ff" and 5 gives "05". The 16 digest bytes make 32 characters.
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }
}
