/*
 * Writes a pay error as a single error-level log line tagged ErrorReporter. PluginHostTest reads
 * that line back to check its order and info parts.
 */
package com.jalroria.pay;

import android.content.Context;
import android.util.Log;

/**
 * Reports a pay error. No report server is named anywhere, so the report goes to the log.
 */
public class ErrorReporter {
    private static final String TAG = "ErrorReporter";

    public static void report(Context context, String order, String codePath, String info) {
        Log.e(TAG, "order=" + order + " codePath=" + codePath + " info=" + info);
    }
}
