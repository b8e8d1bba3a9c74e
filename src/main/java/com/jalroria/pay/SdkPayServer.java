/*
 * A process-wide singleton that holds the state of the one pay in progress: the order, the game's
 * Handler and a screenshot of the game. startSdkServerPay fills these in and launches
 * SdkPayActivity, which reads them back through the getters. PayResultNotifier and
 * SdkCallbackHandler deliver their messages to the same pay Handler. A pay is refused while
 * mSdkPayStatus is nonzero, and only initSdkPayServer and setmSdkPayStatus change it, so whatever
 * finishes a pay must set it back to 0.
 */
package com.jalroria.pay;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.view.View;

import com.jalroria.pay.activity.SdkPayActivity;

/**
 * The game's side of the pay SDK: signs orders and starts {@link SdkPayActivity}, one pay at a time.
 */
public class SdkPayServer {
    private static SdkPayServer instance;

    private int mSdkPayStatus;
    private String mOrderInfo;
    private Handler mPayHandler;
    private Bitmap mScreenShot;

    public static synchronized SdkPayServer getInstance() {
        if (instance == null) {
            instance = new SdkPayServer();
        }
        return instance;
    }

    public int initSdkPayServer() {
        this.mSdkPayStatus = 0;
        return 0;
    }

    public String getSignature(String key, String... namesAndValues) {
        StringBuilder text = new StringBuilder();
        // Entries are read in name/value pairs, and an odd last entry with no value is skipped.
        // For example, ("price","600","orderId","1") with key "key" produces the signed text
        // price=600&orderId=1&key=key.
        for (int i = 0; i + 1 < namesAndValues.length; i += 2) {
            text.append(namesAndValues[i]).append("=").append(namesAndValues[i + 1]).append("&");
        }
        return SignUtil.sign(text.append("key=").append(key).toString());
    }

    public int startSdkServerPay(Activity activity, Handler handler, String order) {
        // Returns 1 while a pay is running. This method does not set the status itself; GameTest
        // shows that creating the pay activity is what makes the next start return 1.
        if (this.mSdkPayStatus != 0) {
            return 1;
        }
        this.mOrderInfo = order;
        this.mPayHandler = handler;
        View view = activity.getWindow().getDecorView();
        // Bitmap.createBitmap throws for a width or height of 0, so the game's window must already
        // be laid out.
        this.mScreenShot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        // The screenshot is drawn before the pay activity starts, so it shows the game rather than
        // the pay screen.
        view.draw(new Canvas(this.mScreenShot));
        activity.startActivity(new Intent(activity, SdkPayActivity.class));
        return 0;
    }

    public Bitmap getScreenShot() {
        return this.mScreenShot;
    }

    public void setmSdkPayStatus(int status) {
        this.mSdkPayStatus = status;
    }

    public String getmOrderInfo() {
        return this.mOrderInfo;
    }

    public Handler getmPayHandler() {
        return this.mPayHandler;
    }
}
