/*
 * Signs text as the lowercase hex MD5 of its UTF-8 bytes, which is always 32 characters long. Each
 * of the 16 digest bytes is masked to 0–255 and printed as two digits: byte -1 becomes "ff" and 10
 * becomes "0a".
 */
package com.jalroria.pay;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SignUtil {
    /** Hex MD5 of the text. */
    public static String sign(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this checked exception is only rethrown as
            // an unchecked one.
            throw new IllegalStateException(e);
        }
    }
}
