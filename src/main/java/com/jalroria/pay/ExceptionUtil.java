/*
 * Turns an exception into the same text printStackTrace would print, so it can be passed on as an
 * ordinary string.
 */
package com.jalroria.pay;

import java.io.PrintWriter;
import java.io.StringWriter;

public class ExceptionUtil {
    /** The exception's class, message and stack as text. */
    public static String describe(Exception e) {
        StringWriter text = new StringWriter();
        e.printStackTrace(new PrintWriter(text));
        return text.toString();
    }
}
