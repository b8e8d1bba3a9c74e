/*
 * Base64-encodes bytes as one line of text, since NO_WRAP leaves out line breaks.
 */
package com.jalroria.pay;

import android.util.Base64;

public class EncodeUtil {
    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
