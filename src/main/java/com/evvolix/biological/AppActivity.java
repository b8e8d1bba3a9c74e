/*
 * Cocos2d-x host activity that starts in-game diamond purchases and routes their results back to
 * the game. onCreate records the activity in a static field, starts the analytics helper and
 * initialises the pay server singleton. It also creates the PayHandler that the pay server later
 * reports to, so onCreate must run before any purchase. lonelPay turns a button index into product
 * text, price and pay-point number, gets a signature over those values and passes the resulting
 * key=value order string to the pay server. PayHandler parses the result string and calls
 * IAPHelp's success or failure path, which passes the outcome on to native code.
 */
package com.evvolix.biological;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.widget.Toast;

import com.jalroria.pay.SdkPayServer;
import com.umeng.mobclickcpp.MobClickCppHelper;

import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AppActivity extends Cocos2dxActivity {
    /**
     * Set in onCreate and used by IAPHelp.iapWithNum to reach lonelPay, so it is null until the
     * activity has been created.
     */
    public static AppActivity cyInstance;

    /**
     * Created in onCreate on the main thread, so pay results posted to it are handled on that
     * thread's looper.
     */
    private PayHandler mPayHandler;
    private SdkPayServer mSkyPayServer;
    private String merchantId;
    private String payAppId;
    /**
     * Assigned inside the lonelPay switch and then used both in the signature and in the order
     * string.
     */
    private String payPrice;

    public AppActivity() {
        super();
        mPayHandler = null;
        mSkyPayServer = null;
        merchantId = "YOUR_MERCHANT_ID";
        payAppId = "YOUR_APP_ID";
        payPrice = "";
    }

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        cyInstance = this;
        MobClickCppHelper.init(this);
        Log.e("2", "mmPay start wroking\n");
        mPayHandler = new PayHandler();
        mSkyPayServer = SdkPayServer.getInstance();
        // The init code is only logged; nothing here checks it before a purchase is allowed.
        int res = mSkyPayServer.initSdkPayServer();
        Log.i("lyhtghpay", "init result = " + res);
    }

    /**
     * Builds and submits one order for button index 0 to 7, matching the indexes
     * IAPHelp.iapWithNum uses. Index 1, for example, gives price "1000" and pay point "2".
     */
    public void lonelPay(int index) {
        Log.e("lonelPay", String.valueOf(index));
        String desc = "立即获得17个钻石，仅需X.XX元，即可拥有！";
        String name = "兑换17钻石";
        String pointNum = "1";
        switch (index) {
            case 0:
                desc = "立即获得58个钻石，仅需X.XX元，即可拥有！";
                name = "兑换58钻石";
                payPrice = "600";
                pointNum = "1";
                break;
            case 1:
                desc = "立即获得136个钻石，仅需X.XX元，即可拥有！";
                name = "兑换136钻石";
                payPrice = "1000";
                pointNum = "2";
                break;
            case 2:
                desc = "立即获得136个钻石，仅需X.XX元，即可拥有！";
                name = "兑换136钻石";
                payPrice = "1000";
                pointNum = "3";
                break;
            case 3:
                desc = "立即获得58钻石，并复活一次，仅需X.XX元，即可拥有！";
                name = "复活一次并兑换58钻石";
                payPrice = "600";
                pointNum = "4";
                break;
            case 4:
                desc = "立即获得136个钻石，仅需X.XX元，即可拥有！";
                name = "兑换186钻石";
                payPrice = "1000";
                pointNum = "5";
                break;
            case 5:
            default:
                break;
            case 6:
                desc = "立即获得136个钻石，仅需X.XX元，即可拥有！";
                name = "兑换136钻石";
                payPrice = "1000";
                pointNum = "6";
                break;
            case 7:
                desc = "立即获得58钻石，并复活一次，仅需X.XX元，即可拥有！";
                name = "复活一次并兑换58钻石";
                payPrice = "600";
                pointNum = "7";
                break;
        }
        mSkyPayServer = SdkPayServer.getInstance();
        // The order id is the app id, a dash and the milliseconds since boot, for example
        // "appid-123456".
        String ordid = payAppId + "-" + SystemClock.elapsedRealtime();
        String paykey = "YOUR_MERCHANT_PASSWORD";
        String version = "1";
        String app_name = "消灭星星3萌星人逆袭";
        String cp_channel_id = "WD37_2";
        String sdk_channel_id = "SDK";
        String pay_type = "1";
        String game_type = "0";
        // The signature covers the same name/value pairs that go into the order string below, so
        // any field that is added or changed has to change identically in both places.
        String sign = mSkyPayServer.getSignature(paykey, "orderId", ordid, "merchantId",
                merchantId, "appId", payAppId, "appVersion", version, "appName", app_name,
                "payPointNum", pointNum, "price", payPrice, "productName", name, "orderDesc", desc,
                "cpChannelId", cp_channel_id, "sdkChannelId", sdk_channel_id, "payType", pay_type,
                "gameType", game_type);
        Log.i("lyhtghpay", "sig:" + sign);
        // Values are joined as they stand, without encoding, into the key=value& form that the pay
        // server receives.
        String order = "orderId=" + ordid + "&merchantId=" + merchantId + "&appId=" + payAppId
                + "&appVersion=" + version + "&appName=" + app_name + "&payPointNum=" + pointNum
                + "&price=" + payPrice + "&productName=" + name + "&orderDesc=" + desc
                + "&cpChannelId=" + cp_channel_id + "&sdkChannelId=" + sdk_channel_id
                + "&payType=" + pay_type + "&gameType=" + game_type + "&merchantSign=" + sign
                + "&showUIKey=YOUR_SHOW_UI_KEY";
        Log.e("orderInfo:", order);
        // The returned code is only logged; the actual outcome of the payment arrives later as a
        // message to mPayHandler.
        int result = mSkyPayServer.startSdkServerPay(this, mPayHandler, order);
        Log.i("lyhtghpay", "pay result : " + result);
    }

    public void onResume() {
        super.onResume();
    }

    public void onPause() {
        super.onPause();
    }

    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Receives pay results from the pay server; only message code 1000 is acted on, and every
     * other code is just logged.
     */
    private class PayHandler extends Handler {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Log.i("lyhtghpay", "PayHandler : msg.what = " + msg.what);
            Log.i("lyhtghpay", "PayHandler : msg.obj = " + msg.obj);
            switch (msg.what) {
                case 1000:
                    // The pay result arrives as "key=value&key=value..."
                    String payMsg = (String) msg.obj;
                    // Splitting on either & or = gives keys and values alternately, so
                    // "result_status=0&pay_price=600" becomes [result_status, 0, pay_price, 600],
                    // and the loop below pairs them by stepping two at a time.
                    String[] fields = payMsg.split("&|=");
                    Map<String, String> params = new HashMap<String, String>();
                    for (int i = 0; i < fields.length; i += 2) {
                        params.put(fields[i], fields[i+1]);
                    }
                    String result = params.get("result_status");
                    // A missing status or any nonzero status counts as a failure; parseInt throws
                    // on a non-numeric value.
                    if (result == null || Integer.parseInt(result) != 0) {
                        IAPHelp.faildAlipay();
                        String failedCode = params.get("failed_code");
                        Toast.makeText(getApplicationContext(),
                                "付费失败：" + failedCode, Toast.LENGTH_SHORT).show();
                    } else {
                    	// The argument is not used; the amount credited comes from
                    	// IAPHelp.diamonds, which was set when the purchase began.
                    	IAPHelp.earnAlipay(0);
                        Toast.makeText(getApplicationContext(),
                                "付费成功：" + params.get("pay_price"), Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    }
}
