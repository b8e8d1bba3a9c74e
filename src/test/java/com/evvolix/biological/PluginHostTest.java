/*
 * Runs the real SdkPayActivity against ShadowPayPlugin instead of the plugin class's own
 * behaviour. Each test chooses how the plugin start answers and can then post to the three
 * Handlers the activity handed over. The tests cover a nonzero start code, an exception while
 * starting, a result without result_status, a plugin reload with callback forwarding, and the back
 * key after destroy. Every failure reaches the game as faildCallback(), and the toast shows which
 * failure code the activity chose.
 */
package com.evvolix.biological;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Base64;
import android.view.KeyEvent;

import com.jalroria.pay.activity.SdkPayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowPayPlugin.class)
public class PluginHostTest {
    private final AppActivity game = Robolectric.buildActivity(AppActivity.class).setup().get();

    /**
     * startCode is static on the shadow, so it is set before every start: a number is what
     * startSdkPluginPay returns, and null makes it throw.
     */
    private ActivityController<SdkPayActivity> startPlugin(Integer startCode) {
        ShadowPayPlugin.startCode = startCode;
        IAPHelp.iapWithNum(0);
        // The plugin is loaded and started during setup, so the Handlers are stored in the shadow
        // once this returns.
        return GameStart.startPay(game).setup();
    }

    @Test
    public void pluginThatFailsToStartGivesTheGameItsCode() throws InterruptedException {
        // A nonzero start code is used directly as the failure code.
        startPlugin(7);
        assertEquals("faildCallback()", GameStart.awaitResult());
        assertEquals("付费失败：7", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pluginExceptionFailsWith101AndIsReported() throws InterruptedException {
        // An exception while starting gives failure code 101 and also writes an error report.
        startPlugin(null);
        assertEquals("faildCallback()", GameStart.awaitResult());
        assertEquals("付费失败：101", ShadowToast.getTextOfLatestToast());
        String report = ShadowLog.getLogsForTag("ErrorReporter").get(0).msg;
        // Adding 6 skips the six characters of " info=", leaving the Base64 text that runs to the
        // end of the line.
        String info = report.substring(report.indexOf(" info=") + 6);
        assertTrue(report.startsWith("order=orderId="));
        // Flags 0 is Base64.DEFAULT; the decoded info is expected to begin with the stage name
        // "start-pluginpay-method:".
        assertTrue(new String(Base64.decode(info, 0)).startsWith("start-pluginpay-method:"));
    }

    @Test
    public void resultWithoutStatusIsAFailure() throws InterruptedException {
        startPlugin(0);
        // With no result_status field, the activity treats the result as failed and uses
        // failed_code, here 5.
        ShadowPayPlugin.payHandler.obtainMessage(0, "failed_code=5&pay_price=600").sendToTarget();
        assertEquals("faildCallback()", GameStart.awaitResult());
        assertEquals("付费失败：5", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void hostsThePlugin() {
        ActivityController<SdkPayActivity> pay = startPlugin(0);
        // The plugin Handler takes obj as a new order and starts the plugin again, while the
        // callback Handler forwards message 5 to the game, which logs its obj.
        ShadowPayPlugin.pluginHandler.obtainMessage(0, "reloaded order").sendToTarget();
        ShadowPayPlugin.callbackHandler.obtainMessage(5, "plugin callback").sendToTarget();
        // Both messages were only posted to the main looper, so neither is handled until this
        // idle.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("reloaded order", ShadowPayPlugin.order);
        assertTrue(ShadowLog.getLogsForTag("lyhtghpay").stream()
                .anyMatch(log -> log.msg.equals("PayHandler : msg.obj = plugin callback")));

        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The back key is still consumed after destroy: true is returned and startTracking was not
        // called on the event, whereas Activity's default back handling would call it.
        assertTrue(pay.destroy().get().onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals(0, back.getFlags() & KeyEvent.FLAG_START_TRACKING);
    }
}
