/*
 * A Robolectric shadow of the plugin class. initSdkPluginPay keeps the pay, plugin and callback
 * Handlers in static fields so a test can post to them later. startSdkPluginPay records the order
 * and returns startCode, or throws when startCode is null. It posts no result itself, so a test
 * must either send one or use a nonzero start code.
 */
package com.evvolix.biological;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** A pay plugin that keeps the handlers it was given and answers its start with startCode (null: throws). */
@Implements(com.jalroria.pay.plugin.SdkPayServer.class)
public class ShadowPayPlugin {
    static Integer startCode = 0;
    static Handler payHandler;
    static Handler pluginHandler;
    static Handler callbackHandler;
    static String order;

    @Implementation
    protected Integer initSdkPluginPay(Integer version, Handler pay, Handler plugin, Handler callback) {
        payHandler = pay;
        pluginHandler = plugin;
        callbackHandler = callback;
        return 0;
    }

    @Implementation
    protected Integer startSdkPluginPay(Activity activity, Bitmap screenShot, String orderParams, String order) {
        ShadowPayPlugin.order = order;
        if (startCode == null) {
            throw new IllegalStateException("plugin failed");
        }
        return startCode;
    }
}
