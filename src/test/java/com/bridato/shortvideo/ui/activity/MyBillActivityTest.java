package com.bridato.shortvideo.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bridato.shortvideo.AppTestBase;
import com.bridato.shortvideo.R;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.moderation.UserSession;
import server.BackendServer;

/** The bill's gold records, newest first, page by page. */
@RunWith(RobolectricTestRunner.class)
public class MyBillActivityTest extends AppTestBase {

    /** Closes this test's screens, so that they no longer answer the app's events in later tests. */
    @After
    public void closeScreens() {
        activities.forEach(screen -> screen.get().finish());
        runSystem();
    }

    private static int rows(RecyclerView list) {
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size();
    }

    @Test
    public void goldDetailLoadsPageByPage() {
        loginByDevice();
        settle(1000); // the screens' own answers to the login come first
        for (int i = 1; i <= 24; i++) {
            BackendServer.addGold(UserSession.getInstance().getUserId(), i, "测试奖励" + i);
        }
        MyBillActivity bill = launch(MyBillActivity.class, new Intent(app(), MyBillActivity.class));
        ViewPager pages = bill.findViewById(R.id.view_pager);
        assertTrue(waitFor(() -> pages.getChildCount() == 2
                && pages.getChildAt(0).findViewById(R.id.recycler_view) != null, 10_000));
        RecyclerView gold = pages.getChildAt(0).findViewById(R.id.recycler_view);
        assertTrue(waitFor(() -> rows(gold) == 20, 10_000));
        assertEquals("测试奖励24", ((TextView) gold.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        assertEquals("+24", ((TextView) gold.getChildAt(0).findViewById(R.id.tv_gold)).getText().toString());

        // the older records come with the second page
        gold.scrollToPosition(gold.getAdapter().getItemCount() - 1);
        assertTrue(waitFor(() -> rows(gold) > 20, 10_000));
    }
}
