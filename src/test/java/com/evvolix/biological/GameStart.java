package com.evvolix.biological;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jalroria.pay.activity.SdkPayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: launches the game as Android does and plays the game's part for each pack in -Dpacks.
 * mvn -q test -Dtest=GameStart -Dpacks=0,3
 */
@RunWith(RobolectricTestRunner.class)
public class GameStart {
    @Test
    public void start() throws InterruptedException {
        ShadowLog.stream = System.out;
        AppActivity game = Robolectric.buildActivity(AppActivity.class).setup().get();
        for (String pack : System.getProperty("packs", "").split(",")) {
            if (!pack.isBlank()) {
                IAPHelp.iapWithNum(Integer.parseInt(pack.trim()));
                startPay(game).setup();
                awaitResult();
                System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
            }
        }
    }

    /** Builds the SdkPayActivity that the game started, as Android would launch it, before its result. */
    static ActivityController<SdkPayActivity> startPay(AppActivity game) {
        ShadowIAPHelp.received = null;
        return Robolectric.buildActivity(SdkPayActivity.class, shadowOf(game).getNextStartedActivity());
    }

    /** Runs the main looper until the game has received the pay result (it comes from another thread). */
    static String awaitResult() throws InterruptedException {
        for (int i = 0; i < 500 && ShadowIAPHelp.received == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return ShadowIAPHelp.received;
    }
}
