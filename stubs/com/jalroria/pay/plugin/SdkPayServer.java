// Stand-in for the pay plugin, a billing service that is not part of this project: the class that
// PluginLoader.loadClass(".SdkPayServer") returns. It answers unpaid; only code among the tests sets it to paid.
package com.jalroria.pay.plugin;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.Log;

public class SdkPayServer {
    private static final int NOT_PAID = 102;
    private static boolean paid = false;

    private Handler payHandler;

    public Integer initSdkPluginPay(Integer version, Handler payHandler, Handler pluginHandler, Handler callbackHandler) {
        this.payHandler = payHandler;
        return 0;
    }

    public Integer startSdkPluginPay(Activity activity, Bitmap screenShot, String orderParams, String order) {
        String result = paid
                ? "result_status=0&failed_code=0&pay_price=" + orderParams.replaceAll(".*&price=([^&]*).*", "$1")
                : "result_status=1&failed_code=" + NOT_PAID + "&pay_price=0";
        Log.i("PayPlugin", "pay plugin stand-in answers: " + result);
        this.payHandler.obtainMessage(0, result).sendToTarget();
        return 0;
    }
}
