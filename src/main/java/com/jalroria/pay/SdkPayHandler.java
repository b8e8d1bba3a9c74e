/*
 * A main-thread Handler that treats each message's obj as the plugin's result string and passes it
 * to SdkPayActivity.finishWithResult. If a Callback is given and returns true, this method is
 * skipped.
 */
package com.jalroria.pay;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.jalroria.pay.activity.SdkPayActivity;

/**
 * Receives the plugin's pay result string and finishes the pay with it.
 */
public class SdkPayHandler extends Handler {
    private final SdkPayActivity activity;

    public SdkPayHandler(SdkPayActivity activity, Handler.Callback callback) {
        super(Looper.getMainLooper(), callback);
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        // An obj that is not a String or null throws ClassCastException here, on the main thread.
        SdkPayActivity.finishWithResult(this.activity, (String) msg.obj);
    }
}
