/*
 * A main-thread Handler that, for each message, starts the plugin again through
 * SdkPayActivity.startPlugin. It passes the activity's stored Activity and Context and takes the
 * new order text from obj. PluginHostTest sends "reloaded order" here and sees it arrive as the
 * plugin's order.
 */
package com.jalroria.pay;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.jalroria.pay.activity.SdkPayActivity;

/**
 * Loads and starts the plugin again when it asks, with the order in msg.obj.
 */
public class SdkPluginHandler extends Handler {
    private final SdkPayActivity activity;

    public SdkPluginHandler(SdkPayActivity activity, Handler.Callback callback) {
        super(Looper.getMainLooper(), callback);
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        SdkPayActivity.startPlugin(this.activity, SdkPayActivity.getActivity(this.activity),
                SdkPayActivity.getContext(this.activity), (String) msg.obj);
    }
}
