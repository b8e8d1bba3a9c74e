/*
 * Activity that hosts a pay plugin class loaded at runtime and forwards its lifecycle, key, touch
 * and result events to that class by reflection. onCreate creates three handlers and calls
 * loadPlugin. loadPlugin instantiates the class, initialises it with code 1007 and the handlers,
 * then starts it with a screenshot, signed order parameters and the order. Every failure goes
 * through finishWithResult, which closes the activity, resets the pay status to 0 and stores a
 * result string in the key=value form that AppActivity's PayHandler parses. It then starts a
 * PayResultNotifier thread for this activity. Static accessors let other classes reach the private
 * state.
 */
package com.jalroria.pay.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.jalroria.pay.EncodeUtil;
import com.jalroria.pay.ErrorReporter;
import com.jalroria.pay.ExceptionUtil;
import com.jalroria.pay.PayResultNotifier;
import com.jalroria.pay.PluginLoader;
import com.jalroria.pay.SdkCallbackHandler;
import com.jalroria.pay.SdkPayHandler;
import com.jalroria.pay.SdkPayServer;
import com.jalroria.pay.SdkPluginHandler;
import com.jalroria.pay.SignUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Hosts the dynamically loaded pay plugin and forwards lifecycle and input events to it via reflection.
 */
public class SdkPayActivity extends Activity {
    private Activity activity;
    private SdkCallbackHandler callbackHandler;
    private Context context;
    private SdkPluginHandler pluginHandler;
    /**
     * Non-null only after a successful load; every forwarding method checks it and falls back to
     * plain Activity behaviour when it is null.
     */
    private Class pluginClass;
    private Object pluginInstance;
    private SdkPayHandler payHandler;
    /**
     * Set only by finishWithResult, just before the notifier thread starts, and exposed through
     * getResultMessage.
     */
    private String resultMessage;

    public SdkPayActivity() {
        this.pluginClass = null;
        this.pluginInstance = null;
        this.activity = null;
        this.context = null;
        this.payHandler = null;
        this.callbackHandler = null;
        this.pluginHandler = null;
        this.resultMessage = null;
    }

    /**
     * These accessors return null before onCreate runs and after release has cleared the fields.
     */
    public static Activity getActivity(SdkPayActivity payActivity) {
        return payActivity.activity;
    }

    public static Context getContext(SdkPayActivity payActivity) {
        return payActivity.context;
    }

    public static String getResultMessage(SdkPayActivity payActivity) {
        return payActivity.resultMessage;
    }
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.activity = this;
        this.context = getApplicationContext();
        this.payHandler = new SdkPayHandler(this, null);
        this.callbackHandler = new SdkCallbackHandler(this, null);
        this.pluginHandler = new SdkPluginHandler(this, null);
        // Called from onCreate with a null order, so the plugin receives null as its last
        // argument; startPlugin allows a later load with an order.
        loadPlugin(this.activity, this.context, null);
    }

    /**
     * Each lifecycle forwarder calls the plugin's no-argument method of the same name before the
     * superclass. Any exception, including a missing method, is discarded so the activity
     * lifecycle carries on.
     */
    protected void onStart() {
        if (this.pluginClass != null) {
            try {
                this.pluginClass.getMethod("onStart", new Class[0]).invoke(this.pluginInstance, new Object[0]);
            } catch (Exception e) {
            }
        }
        super.onStart();
    }

    protected void onRestart() {
        if (this.pluginClass != null) {
            try {
                this.pluginClass.getMethod("onRestart", new Class[0]).invoke(this.pluginInstance, new Object[0]);
            } catch (Exception e) {
            }
        }
        super.onRestart();
    }

    protected void onStop() {
        if (this.pluginClass != null) {
            try {
                this.pluginClass.getMethod("onStop", new Class[0]).invoke(this.pluginInstance, new Object[0]);
            } catch (Exception e) {
            }
        }
        super.onStop();
    }

    protected void onPause() {
        if (this.pluginClass != null) {
            try {
                this.pluginClass.getMethod("onPause", new Class[0]).invoke(this.pluginInstance, new Object[0]);
            } catch (Exception e) {
            }
        }
        super.onPause();
    }

    protected void onResume() {
        if (this.pluginClass != null) {
            try {
                this.pluginClass.getMethod("onResume", new Class[0]).invoke(this.pluginInstance, new Object[0]);
            } catch (Exception e) {
            }
        }
        super.onResume();
    }

    protected void onDestroy() {
        if (this.pluginClass != null) {
            try {
                this.pluginClass.getMethod("onDestroy", new Class[0]).invoke(this.pluginInstance, new Object[0]);
            } catch (Exception e) {
            }
        }
        // Runs after the plugin's onDestroy so the plugin can still be reached during its own
        // teardown.
        release();
        super.onDestroy();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (this.pluginClass != null) {
            try {
                // The plugin's boolean decides whether the key is consumed; if the reflective call
                // fails, control falls through to the default handling below.
                return ((Boolean) this.pluginClass.getMethod("onKeyDown", new Class[]{Integer.TYPE, KeyEvent.class}).invoke(this.pluginInstance, new Object[]{Integer.valueOf(keyCode), event})).booleanValue();
            } catch (Exception e) {
            }
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Swallow the back key while no plugin is loaded
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public boolean onTouchEvent(MotionEvent event) {
        if (this.pluginClass != null) {
            try {
                // Same pattern as onKeyDown: the plugin's answer is returned, and a failed call
                // falls back to the superclass.
                return ((Boolean) this.pluginClass.getMethod("onTouchEvent", new Class[]{MotionEvent.class}).invoke(this.pluginInstance, new Object[]{event})).booleanValue();
            } catch (Exception e) {
            }
        }
        return super.onTouchEvent(event);
    }

    protected void onSaveInstanceState(Bundle outState) {
        if (this.pluginClass != null) {
            try {
                this.pluginClass.getMethod("onSaveInstanceState", new Class[]{Bundle.class}).invoke(this.pluginInstance, new Object[]{outState});
            } catch (Exception e) {
            }
        }
        super.onSaveInstanceState(outState);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        if (this.pluginClass != null) {
            try {
                this.pluginClass.getMethod("onConfigurationChanged", new Class[]{Configuration.class}).invoke(this.pluginInstance, new Object[]{newConfig});
            } catch (Exception e) {
            }
        }
        super.onConfigurationChanged(newConfig);
    }

    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (this.pluginClass != null) {
            try {
                this.pluginClass.getMethod("onRestoreInstanceState", new Class[]{Bundle.class}).invoke(this.pluginInstance, new Object[]{savedInstanceState});
            } catch (Exception e) {
            }
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (this.pluginClass != null) {
            try {
                this.pluginClass.getMethod("onActivityResult", new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}).invoke(this.pluginInstance, new Object[]{Integer.valueOf(requestCode), Integer.valueOf(resultCode), data});
            } catch (Exception e) {
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Clears the plugin, handlers and context; resultMessage is left in place.
     */
    private void release() {
        this.pluginClass = null;
        this.pluginInstance = null;
        this.activity = null;
        this.context = null;
        this.payHandler = null;
        this.callbackHandler = null;
        this.pluginHandler = null;
    }

    /**
     * Avoids calling finish a second time when a failure is reported after the activity is already
     * finishing.
     */
    private void finishIfRunning() {
        if (!isFinishing()) {
            finish();
        }
    }

    public static void startPlugin(SdkPayActivity payActivity, Activity activity, Context context, String order) {
        payActivity.loadPlugin(activity, context, order);
    }

    private void loadPlugin(Activity activity, Context context, String order) {
        try {
            // A failure to load the class or to create it with its no-argument constructor reports
            // code 101 and sends an error report.
            this.pluginClass = PluginLoader.getInstance(context).loadClass(".SdkPayServer");
            this.pluginInstance = this.pluginClass.newInstance();
        } catch (Exception e) {
            finishWithResult(String.format("result_status=%s&failed_code=%s&pay_price=%s", 1, 101, 0));
            reportError("start-pluginpay-load-exception:" + ExceptionUtil.describe(e));
            return;
        }
        if (this.pluginClass != null) {
            try {
                // The method is looked up with a boxed Integer parameter, not int, so the plugin's
                // signature must match exactly. A return of 0 means success.
                int initSdkPluginPay = ((Integer) this.pluginClass.getMethod("initSdkPluginPay", new Class[]{Integer.class, Handler.class, Handler.class, Handler.class}).invoke(this.pluginInstance, new Object[]{Integer.valueOf(1007), this.payHandler, this.pluginHandler, this.callbackHandler})).intValue();
                if (initSdkPluginPay == 0) {
                    // Runs only after a successful init. The plugin receives this activity, the
                    // pay server's screenshot, the signed parameters from buildOrderParams and the
                    // order.
                    initSdkPluginPay = ((Integer) this.pluginClass.getMethod("startSdkPluginPay", new Class[]{Activity.class, Bitmap.class, String.class, String.class}).invoke(this.pluginInstance, new Object[]{this.activity, SdkPayServer.getInstance().getScreenShot(), buildOrderParams(), order})).intValue();
                    if (initSdkPluginPay == 0) {
                        // Status 1 marks a payment as in progress; finishWithResult sets it back
                        // to 0.
                        SdkPayServer.getInstance().setmSdkPayStatus(1);
                        return;
                    }
                    // A nonzero start code is passed through as failed_code; a code of 3 gives
                    // "result_status=1&failed_code=3&pay_price=0".
                    finishWithResult(String.format("result_status=%s&failed_code=%s&pay_price=%s", 1, initSdkPluginPay, 0));
                    return;
                }
                // A nonzero init code is reported in the same way, and the start step is skipped.
                finishWithResult(String.format("result_status=%s&failed_code=%s&pay_price=%s", 1, initSdkPluginPay, 0));
            } catch (Exception ex) {
                // Reflection failures, such as a missing method or a non-Integer return, map to
                // code 101 and also send a report.
                finishWithResult(String.format("result_status=%s&failed_code=%s&pay_price=%s", 1, 101, 0));
                reportError("start-pluginpay-method:" + ExceptionUtil.describe(ex));
            }
        } else {
            // Reached if the loader returns null without throwing.
            finishWithResult(String.format("result_status=%s&failed_code=%s&pay_price=%s", 1, 101, 0));
        }
    }

    public static void finishWithResult(SdkPayActivity payActivity, String result) {
        payActivity.finishWithResult(result);
    }

    /**
     * The message is stored before the thread starts, so the notifier, which is given this
     * activity, sees it; starting a thread makes earlier writes visible to it.
     */
    private void finishWithResult(String result) {
        finishIfRunning();
        SdkPayServer.getInstance().setmSdkPayStatus(0);
        this.resultMessage = result;
        new Thread(new PayResultNotifier(this)).start();
    }

    private void reportError(String msg) {
        // The message bytes, in the platform's default charset, are encoded and sent together with
        // the order info and the APK path.
        String inf = EncodeUtil.encode(msg.getBytes());
        ErrorReporter.report(this.context, SdkPayServer.getInstance().getmOrderInfo(), this.context.getPackageCodePath(), inf);
    }

    /**
     * Appends a 14-digit local timestamp (year to second) and the SDK path to the pay server's
     * order info. It then signs that string with a fixed salt appended; the salt itself is not
     * part of the returned string.
     */
    private String buildOrderParams() {
        String sdkDate = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        String order = SdkPayServer.getInstance().getmOrderInfo() + "&sdkDate=" + sdkDate
                + "&sdkPath=" + PluginLoader.getInstance(this.context).getSdkPath();
        String signature = SignUtil.sign(order + "YOUR_SIGN_SALT");
        return order + "&sdkKey=" + signature;
    }
}
