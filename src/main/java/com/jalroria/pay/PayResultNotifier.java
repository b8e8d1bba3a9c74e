/*
 * A Runnable that, when run, builds message 1000 holding the activity's result text and sends it
 * to the Handler the game passed to SdkPayServer.startSdkServerPay. It must run only after a pay
 * has started, because that Handler is null until then.
 */
package com.jalroria.pay;

import android.os.Message;

import com.jalroria.pay.activity.SdkPayActivity;

/**
 * Hands the pay result to the game's Handler as message 1000.
 */
public class PayResultNotifier implements Runnable {
    private static final int PAY_RESULT = 1000;

    private final SdkPayActivity activity;

    public PayResultNotifier(SdkPayActivity activity) {
        this.activity = activity;
    }

    public void run() {
        Message msg = Message.obtain();
        msg.what = PAY_RESULT;
        msg.obj = SdkPayActivity.getResultMessage(this.activity);
        SdkPayServer.getInstance().getmPayHandler().sendMessage(msg);
    }
}
