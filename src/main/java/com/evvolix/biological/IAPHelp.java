/*
 * Bridge between native game code and payment. iapWithNum records the diamond count for a button
 * index and then starts the purchase through AppActivity. The pay result handler later calls
 * earnAlipay or faildAlipay, which forward the count or the failure to native methods.
 */
package com.evvolix.biological;

import android.util.Log;

public class IAPHelp {
    /**
     * Shared between the start of a purchase and its result, so it always holds the amount for the
     * latest index.
     */
    public static int diamonds = 0;

    public IAPHelp() {
        super();
    }

    private static native void earnDiamonds(int count);
    
    private static native void faildCallback();

    /**
     * Index 1 stores 136; index 5 and any unknown index store 5.
     */
    public static void iapWithNum(int num) {
        Log.e("___________按钮标识___________", ""+num);
        switch (num) {
            case 0:
                diamonds = 58;
                break;
            case 1:
                diamonds = 136;
                break;
            case 2:
                diamonds = 136;
                break;
            case 3:
                diamonds = 58;
                break;
            case 4:
                diamonds = 136;
                break;
            case 5:
            default:
                diamonds = 5;
                break;
            case 6:
                diamonds = 136;
                break;
            case 7:
                diamonds = 58;
                break;
        }
        AppActivity.cyInstance.lonelPay(num);
    }

    public static void earnAlipay(int n) {
        Log.e("__________earnDiamonds_________", ""+diamonds);
        IAPHelp.earnDiamonds(diamonds);
    }
    
    public static void faildAlipay(){
    	Log.e("failed pay!!", "failed pay");
        IAPHelp.faildCallback();
    }
}
