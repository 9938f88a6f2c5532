/*
 * Exercises EnergyPayActivity against BackendServer and the WeChat and Alipay pay hooks. Cancelled
 * payments must leave the confirmation endpoints untouched, and a refused confirmation shows the
 * server's message. A paid WeChat order hits /task/wxPayCallback once and raises the me tab's
 * energy figure. A reward ad raises the ad counter. openEnergyPay waits for the four packs,
 * payAndWait returns the first toast after a pay click, and count tallies backend request paths so
 * tests compare before and after. The @Before shortens the ad interval, and the @After finishes
 * screens so later tests start clean.
 */
package com.bridato.shortvideo.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bridato.shortvideo.AppTestBase;
import com.bridato.shortvideo.MainActivity;
import com.bridato.shortvideo.R;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;

/** Buying energy; the pay stand-ins answer unpaid unless a test says otherwise. */
@RunWith(RobolectricTestRunner.class)
public class EnergyPayActivityTest extends AppTestBase {

    /** Closes this test's screens, so that they no longer answer the app's events in later tests. */
    @After
    public void closeScreens() {
        // Finishes each screen the base class recorded. runSystem then lets the finishes complete
        // before the next test.
        activities.forEach(screen -> screen.get().finish());
        runSystem();
    }

    /**
     * The backend asks for 1 ms between two reward ads instead of 30 s (the wall clock, which the
     * test can't move), so that a person's several ads need no waiting here.
     */
    @Before
    public void shortAdInterval() {
        BackendServer.setAppConfig("ad", "requestAdIntervalTime", 1);
    }

    private static EnergyPayActivity openEnergyPay() {
        EnergyPayActivity pay = launch(EnergyPayActivity.class, new Intent(app(), EnergyPayActivity.class));
        RecyclerView packs = pay.findViewById(R.id.recycler_view);
        // The message names the failure when four packs do not appear within 10 s.
        assertTrue("no packs", waitFor(() -> packs.getChildCount() == 4, 10_000));
        return pay;
    }

    private static void installWeChat() {
        PackageInfo wx = new PackageInfo();
        // Only the package name is registered; that is enough for the pay path to see WeChat as
        // installed.
        wx.packageName = "com.tencent.mm";
        shadowOf(app().getPackageManager()).installPackage(wx);
    }

    private static String payAndWait(EnergyPayActivity pay) {
        // Clearing first ensures the wait below sees only a toast from this click, not one left
        // from an earlier step.
        ShadowToast.reset();
        pay.findViewById(R.id.tv_pay).performClick();
        assertTrue(waitFor(() -> ShadowToast.getTextOfLatestToast() != null, 10_000));
        return ShadowToast.getTextOfLatestToast();
    }

    private static long count(String path) {
        // Counts exact path matches among every request the backend has recorded. Callers take a
        // count before acting and compare it with a count afterwards.
        return BackendServer.requestedPaths().stream().filter(path::equals).count();
    }

    @Test
    public void unpaidPaymentGrantsNothing() {
        loginByDevice();
        EnergyPayActivity pay = openEnergyPay();
        RecyclerView packs = pay.findViewById(R.id.recycler_view);
        // The third pack is the one selected when the screen opens.
        assertTrue(packs.getChildAt(2).isSelected());
        long confirmed = count("/task/wxPayCallback") + count("/task/aliPayCallback");

        // Without WeChat installed, pay is refused with a not-installed message.
        assertTrue(payAndWait(pay).contains("未安装微信"));
        installWeChat();
        // With WeChat installed but no pay result queued, the payment ends as cancelled.
        assertEquals("支付取消", payAndWait(pay));

        pay.findViewById(R.id.tv_ali_pay).performClick();
        assertEquals("支付取消", payAndWait(pay));
        settle(500);
        // Neither cancelled payment reached either confirmation endpoint, so nothing was granted.
        assertEquals(confirmed, count("/task/wxPayCallback") + count("/task/aliPayCallback"));

        // paid, but the server refuses the confirmation: its word is shown, not a success
        pay.findViewById(R.id.tv_wx_pay).performClick();
        // Queues error code 0 for the next WeChat payment, which these tests use as paid. The next
        // /task/wxPayCallback reply is a 500 carrying the message that must be shown.
        WXAPIFactory.setNextPayErrCode(0);
        BackendServer.answerNext("/task/wxPayCallback", 500, "订单不存在");
        assertEquals("订单不存在", payAndWait(pay));
    }

    @Test
    public void paidWeChatPaymentIsConfirmed() {
        loginByDevice();
        // bought from the me tab, whose energy figure then grows by the pack's shown energy
        MainActivity main = LoginActivityTest.mineTab();
        TextView energy = main.findViewById(R.id.tv_mine_energy);
        assertTrue(waitFor(() -> energy.getText().toString().matches("\\d+/\\d+"), 5_000));
        String[] before = energy.getText().toString().split("/");
        main.findViewById(R.id.ll_mine_energy).performClick();
        assertTrue(waitFor(() -> topActivity() instanceof EnergyPayActivity, 5_000));
        EnergyPayActivity pay = (EnergyPayActivity) topActivity();
        RecyclerView packs = pay.findViewById(R.id.recycler_view);
        assertTrue(waitFor(() -> packs.getChildCount() == 4, 10_000));
        // Starts from the current energy, the part before the slash.
        int bought = Integer.parseInt(before[0]);
        // the preselected pack, "600精力+ 送300精力"
        for (String n : ((TextView) packs.getChildAt(2).findViewById(R.id.tv_extra)).getText().toString().split("\\D+")) {
            bought += Integer.parseInt(n);
        }
        installWeChat();
        long confirmed = count("/task/wxPayCallback");
        WXAPIFactory.setNextPayErrCode(0);
        assertEquals("充值成功", payAndWait(pay));
        assertEquals(confirmed + 1, count("/task/wxPayCallback"));
        // Finishing returns to the me tab, whose figure is then expected to refresh.
        pay.finish();
        // Only the current energy grows; the maximum after the slash stays as it was.
        String after = bought + "/" + before[1];
        assertTrue(energy.getText().toString(), waitFor(() -> after.contentEquals(energy.getText()), 5_000));
    }

    @Test
    public void adTaskEarnsEnergy() {
        loginByDevice();
        EnergyPayActivity pay = openEnergyPay();
        TextView name = pay.findViewById(R.id.tv_ad_name);
        // A fresh device login starts at 0 of the 5 daily ad views.
        assertEquals("看视频领能量（0/5）", name.getText().toString());
        pay.findViewById(R.id.tv_ad_go).performClick();
        assertTrue(waitFor(() -> name.getText().toString().equals("看视频领能量（1/5）"), 10_000));
        Dialog reward = ShadowDialog.getLatestDialog();
        // Each ad view rewards 5 energy, shown in the reward dialog.
        assertEquals("恭喜获得5体力", ((TextView) reward.findViewById(R.id.tv_reward)).getText().toString());
    }
}
