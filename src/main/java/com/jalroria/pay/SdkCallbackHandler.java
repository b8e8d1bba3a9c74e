/*
 * A main-thread Handler that forwards each message to the game's pay Handler. Message.obtain(msg)
 * sends a copy, because the Looper recycles the received message once it has been handled.
 */
package com.jalroria.pay;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.jalroria.pay.activity.SdkPayActivity;

/**
 * Passes the plugin's callback messages on to the game's Handler.
 */
public class SdkCallbackHandler extends Handler {
    public SdkCallbackHandler(SdkPayActivity activity, Handler.Callback callback) {
        super(Looper.getMainLooper(), callback);
    }

    public void handleMessage(Message msg) {
        SdkPayServer.getInstance().getmPayHandler().sendMessage(Message.obtain(msg));
    }
}
