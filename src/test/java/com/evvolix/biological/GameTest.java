/*
 * Checks the game-facing side of the pay flow against the plugin's SdkPayServer, which answers
 * unpaid unless its static paid flag is set. The tests cover start-up, a failed and a paid
 * purchase, refusal of a second pay, and the signature. The paid flag is static and outlives a
 * single test, so tests that set it rely on answerUnpaid to put it back.
 */
package com.evvolix.biological;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import com.jalroria.pay.SdkPayServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class GameTest {
    /**
     * JUnit creates a new instance per test, so each test gets a fresh, fully set-up game activity
     * before its body runs.
     */
    private final AppActivity game = Robolectric.buildActivity(AppActivity.class).setup().get();

    @After
    public void answerUnpaid() {
        // paid is private and static, so it is set by reflection and reset here; otherwise a paid
        // answer would carry into later tests.
        ReflectionHelpers.setStaticField(com.jalroria.pay.plugin.SdkPayServer.class, "paid", false);
    }

    @Test
    public void startsTheGameAndThePayServer() {
        assertSame(game, AppActivity.cyInstance);
        // Relies on the init result being the first lyhtghpay line logged since the activity was
        // set up.
        assertEquals("init result = 0", ShadowLog.getLogsForTag("lyhtghpay").get(0).msg);
    }

    @Test
    public void unpaidPackReachesTheGameAsAFailure() throws InterruptedException {
        // An unpaid answer carries failed_code=102, which the game shows in its failure toast.
        assertEquals("faildCallback()", GameStart.buy(game, 0));
        assertEquals("付费失败：102", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void paidPackEarnsItsDiamonds() throws InterruptedException {
        ReflectionHelpers.setStaticField(com.jalroria.pay.plugin.SdkPayServer.class, "paid", true);
        // A paid answer echoes the order's price, 600 for pack 0, as pay_price; the game is
        // expected to turn pack 0 into 58 diamonds.
        assertEquals("earnDiamonds(58)", GameStart.buy(game, 0));
        assertEquals("付费成功：600", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void secondPayIsRefusedWhileOneRuns() {
        IAPHelp.iapWithNum(0);
        // Only creates the pay activity, which is enough to mark a pay as running; its result is
        // never awaited.
        GameStart.startPay(game).create();
        IAPHelp.iapWithNum(1);
        // The refused pay starts no activity, and the game logs the return value 1 as its fifth
        // lyhtghpay line.
        assertNull(shadowOf(game).getNextStartedActivity());
        assertEquals("pay result : 1", ShadowLog.getLogsForTag("lyhtghpay").get(4).msg);
    }

    @Test
    public void signatureChangesWithEveryValue() {
        SdkPayServer server = SdkPayServer.getInstance();
        String signature = server.getSignature("key", "price", "600", "orderId", "1");
        // Each value and the key ends up in the signed text (price=600&orderId=1&key=key), so
        // changing any one of them must change the MD5.
        assertNotEquals(signature, server.getSignature("key", "price", "601", "orderId", "1"));
        assertNotEquals(signature, server.getSignature("key", "price", "600", "orderId", "2"));
        assertNotEquals(signature, server.getSignature("yek", "price", "600", "orderId", "1"));
    }
}
