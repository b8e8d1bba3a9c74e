/*
 * A Robolectric shadow that replaces the game's two native result calls with code that records
 * each call as text for GameStart.awaitResult to poll. received is volatile because the result may
 * be set on a thread other than the one polling it.
 */
package com.evvolix.biological;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Stands in for the game's native library: prints what the game received and keeps it. */
@Implements(IAPHelp.class)
public class ShadowIAPHelp {
    public static volatile String received;

    @Implementation
    protected static void earnDiamonds(int count) {
        receive("earnDiamonds(" + count + ")");
    }

    @Implementation
    protected static void faildCallback() {
        receive("faildCallback()");
    }

    private static void receive(String call) {
        System.out.println("game received: " + call);
        received = call;
    }
}
