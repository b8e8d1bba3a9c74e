/*
 * Drives purchases end to end under Robolectric. The game activity is set up, each pack number
 * goes through IAPHelp.iapWithNum, and the SdkPayActivity that the call started is built from its
 * recorded Intent and set up. The main looper is then pumped until ShadowIAPHelp.received is
 * filled. startPay and awaitResult are kept separate so tests can stop between them. startPay
 * clears received first; otherwise a value from an earlier purchase would end the wait at once.
 */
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
        // Sends Log output, including the plugin's answer, to standard output.
        ShadowLog.stream = System.out;
        AppActivity game = Robolectric.buildActivity(AppActivity.class).setup().get();
        for (String pack : System.getProperty("packs", "").split(",")) {
            // An unset -Dpacks splits into a single blank entry, which is skipped, so no purchase
            // runs.
            if (!pack.isBlank()) {
                // A pack that is not a number throws NumberFormatException and ends the run.
                buy(game, Integer.parseInt(pack.trim()));
                System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
            }
        }
    }

    /** The game's part of a purchase: buys the pack, launches the pay activity and returns what the game received. */
    static String buy(AppActivity game, int pack) throws InterruptedException {
        IAPHelp.iapWithNum(pack);
        startPay(game).setup();
        return awaitResult();
    }

    /** Builds the SdkPayActivity that the game started, as Android would launch it, before its result. */
    static ActivityController<SdkPayActivity> startPay(AppActivity game) {
        ShadowIAPHelp.received = null;
        // getNextStartedActivity gives null if the game started nothing, for example when a second
        // pay was refused.
        return Robolectric.buildActivity(SdkPayActivity.class, shadowOf(game).getNextStartedActivity());
    }

    /** Runs the main looper until the game has received the pay result (it comes from another thread). */
    static String awaitResult() throws InterruptedException {
        // Gives up after 500 rounds of about 10 ms each, roughly 5 s, and then returns null.
        for (int i = 0; i < 500 && ShadowIAPHelp.received == null; i++) {
            // idle runs the messages already due on the main looper, and the sleep gives the
            // result's thread time to post before the next round.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return ShadowIAPHelp.received;
    }
}
