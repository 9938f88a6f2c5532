/*
 * Exercises the withdrawal screen: choosing a payout channel, binding WeChat through a package
 * installed in the shadow package manager, the gold threshold, a successful withdrawal with its
 * bill entry, and a withdrawal while an auto-click tool is on. The tests run in name order, and
 * withdrawsToBoundWeChat expects the WeChat channel already selected from the binding made in
 * refusesWithoutAccountOrEnoughGold. closeScreens finishes the tracked activities after each test
 * so that old screens do not react to later events.
 */
package com.bridato.shortvideo.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bridato.shortvideo.AppTestBase;
import com.bridato.shortvideo.ComplianceTest;
import com.bridato.shortvideo.MainActivityTest;
import com.bridato.shortvideo.R;

import org.junit.After;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.moderation.UserSession;
import server.BackendServer;

/** Withdraw gold to a bound WeChat account; the rules are checked before the first binding. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class WithdrawActivityTest extends AppTestBase {

    /** Closes this test's screens, so that they no longer answer the app's events in later tests. */
    @After
    public void closeScreens() {
        // Each element's get() gives an activity to finish, and runSystem lets those finish calls
        // run before the next test starts.
        activities.forEach(screen -> screen.get().finish());
        runSystem();
    }

    /**
     * The three amounts come from the backend, so the wait also confirms that the options have
     * loaded before a test clicks anything.
     */
    private static WithdrawActivity openWithdraw() {
        WithdrawActivity withdraw = launch(WithdrawActivity.class, new Intent(app(), WithdrawActivity.class));
        RecyclerView amounts = withdraw.findViewById(R.id.recycler_view);
        assertTrue("no amounts", waitFor(() -> amounts.getAdapter().getItemCount() == 3, 10_000));
        return withdraw;
    }

    /** The gold shown, once the wallet has answered. */
    private static int gold(WithdrawActivity withdraw) {
        TextView cash = withdraw.findViewById(R.id.tv_cash);
        assertTrue(waitFor(() -> cash.getText().toString().startsWith("当前金币："), 10_000));
        // The number after the fixed prefix is parsed. The wait on the prefix makes sure the
        // wallet answer has replaced any earlier text; for example, a label of 当前金币：1200 gives
        // 1200.
        return Integer.parseInt(cash.getText().toString().substring("当前金币：".length()));
    }

    private static void installWeChat() {
        // Registering a PackageInfo that has only a package name is enough for the app to see the
        // package as installed.
        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        shadowOf(app().getPackageManager()).installPackage(wx);
    }

    @Test
    public void refusesWithoutAccountOrEnoughGold() {
        loginByDevice();
        WithdrawActivity withdraw = openWithdraw();
        int gold = gold(withdraw);

        withdraw.findViewById(R.id.tv_withdraw).performClick();
        // With no channel chosen, the withdraw button only shows a prompt toast.
        assertEquals("请选择提现到微信或支付宝", ShadowToast.getTextOfLatestToast());

        withdraw.findViewById(R.id.tv_wx_pay).performClick();
        assertEquals(withdraw.getString(R.string.wx_un_install), ShadowToast.getTextOfLatestToast());
        // Before the package is installed, the channel click is refused with the not-installed
        // message and the channel stays unselected.
        assertFalse(withdraw.findViewById(R.id.tv_wx_pay).isSelected());

        installWeChat();
        withdraw.findViewById(R.id.tv_wx_pay).performClick();
        assertTrue("WeChat not bound", waitFor(() -> withdraw.findViewById(R.id.tv_wx_pay).isSelected(), 10_000));
        withdraw.findViewById(R.id.tv_withdraw).performClick();
        // The shortfall is 3000 minus the gold shown: with 1200 gold the toast names 1800.
        assertEquals("还差" + (3000 - gold) + "智慧点", ShadowToast.getTextOfLatestToast());
        settle(500);
        // settle gives any request time to go out, so the absence of /task/withdrawMoney shows the
        // shortfall blocked the call and that it is not just still pending.
        assertFalse(BackendServer.requestedPaths().contains("/task/withdrawMoney"));
    }

    @Test
    public void withdrawsToBoundWeChat() {
        loginByDevice();
        // Credits 3000 gold on the backend before the screen loads, so the wallet reaches the
        // threshold.
        BackendServer.addGold(UserSession.getInstance().getUserId(), 3000, "测试奖励");
        WithdrawActivity withdraw = openWithdraw();
        int gold = gold(withdraw);
        assertTrue(gold >= 3000);
        assertTrue(withdraw.findViewById(R.id.tv_wx_pay).isSelected());

        withdraw.findViewById(R.id.tv_withdraw).performClick();
        // The success dialog appears only after the server accepts, and its text names the 3000
        // withdrawn.
        assertTrue("no success dialog", waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing(), 10_000));
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals("本次提现3000智慧点，请留意到账通知",
                ((TextView) done.findViewById(R.id.tv_withdraw_success_amount)).getText().toString());
        // gold(withdraw) reads the label again on each poll, so this waits for the wallet refresh
        // that takes off the 3000.
        assertTrue(waitFor(() -> gold(withdraw) == gold - 3000, 10_000));
        done.dismiss();

        // the bill's withdrawal tab lists it
        withdraw.findViewById(R.id.tv_more).performClick();
        assertTrue(waitFor(() -> topActivity() instanceof MyBillActivity, 10_000));
        ViewPager pages = topActivity().findViewById(R.id.view_pager);
        // The withdrawal history is the pager's page at index 1. That page and its list may not
        // exist until the pager builds them, hence the null checks inside the poll.
        assertTrue(waitFor(() -> {
            View history = pages.getChildAt(1);
            RecyclerView rows = history == null ? null : history.findViewById(R.id.recycler_view);
            return rows != null && rows.getChildCount() > 0
                    && "微信提现".contentEquals(((TextView) rows.getChildAt(0).findViewById(R.id.tv_name)).getText());
        }, 10_000));

        // back with enough gold while an auto-click tool is on: the tip shows, the account is
        // reported, and the button is not left disabled
        BackendServer.addGold(UserSession.getInstance().getUserId(), 3000, "测试奖励");
        // Closing the bill returns to the withdraw screen; the wait needs both that screen on top
        // and the new credit shown.
        topActivity().finish();
        assertTrue(waitFor(() -> topActivity() == withdraw && gold(withdraw) >= 3000, 10_000));
        MainActivityTest.fetchConfig();
        // Loads the app config and turns on the auto-click tool before the click, so the
        // withdrawal runs under that condition.
        ComplianceTest.enableAutoClickTool();
        withdraw.findViewById(R.id.tv_withdraw).performClick();
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 10_000));
        assertTrue(waitFor(() -> BackendServer.requestedPaths().contains("/user/blockedUser"), 10_000));
        // After the tip and the report, the withdraw button must still be enabled so the user can
        // try again.
        assertTrue(withdraw.findViewById(R.id.tv_withdraw).isEnabled());
    }
}
