/*
 * Drives the My orders screen for member 13802700003, whose two unpaid orders are seeded on the
 * server. One test cancels the first unpaid order and pays the second again through WeChat,
 * cancelled in WeChat first and then paid. Each change is checked in the row on screen and in the
 * server's order lists. Rows are found by the order-number text through row; allOrders returns the
 * 全部 page from which every lookup starts. The other test stops the server before a re-pay and
 * expects the progress dialog to close.
 */
package com.gardario.haofangfa.talkshow.view.activity;

import static com.gardario.haofangfa.talkshow.JobRun.ask;
import static com.gardario.haofangfa.talkshow.JobRun.findText;
import static com.gardario.haofangfa.talkshow.JobRun.textsOnceShown;
import static com.gardario.haofangfa.talkshow.JobRun.toastOnceShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.gardario.haofangfa.standin.StandInServer;
import com.gardario.haofangfa.standin.WeChatPay;
import com.gardario.haofangfa.talkshow.JobRun;
import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.view.fragment.MainFragmentActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * My -> 我的订单: the member's orders, cancelling one, and paying one again by WeChat (cancelled in WeChat
 * first, then paid). A tall screen shows both orders' rows at once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class MyOrderActivityTest {

    @Before
    public void setUp() throws Exception {
        JobRun.startServer();
    }

    @After
    public void tearDown() {
        JobRun.stopServer();
    }

    /** The order row (the item view) that shows the order number orderNum. */
    private static View row(View screen, String orderNum) throws InterruptedException {
        // A one-slot array lets the lambda passed to waitFor keep the view it found, since the
        // lambda cannot assign a local variable.
        View[] number = new View[1];
        JobRun.waitFor(() -> (number[0] = findText(screen, "订单号：" + orderNum)) != null);
        assertNotNull("shown: order " + orderNum, number[0]);
        // The order-number text's direct parent is taken as the row; the buttons are looked up
        // inside it, so this holds only while the number text sits directly in the row view.
        return (View) number[0].getParent();
    }

    /** Start, login, My -> 我的订单: the 全部 tab, the page on screen. */
    private static View allOrders() throws Exception {
        MainFragmentActivity main = JobRun.startLoggedIn("13802700003");
        JobRun.clickText(main.getWindow().getDecorView(), "我的");
        assertTrue(JobRun.waitFor(() -> main.findViewById(R.id.ll_order) != null));
        main.findViewById(R.id.ll_order).performClick();
        MyOrderActivity orders = JobRun.open(JobRun.nextStarted(main));
        ViewPager pager = orders.findViewById(R.id.my_order_ac_viewpager);
        // Returns the view of the fragment the adapter gives for the current page, the 全部 tab,
        // which is the one shown on opening.
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
    }

    @Test
    public void ordersCancelAndPayAgain() throws Exception {
        View screen = allOrders();
        List<String> shown = textsOnceShown(screen, "待支付");
        System.out.println("My orders show: " + shown);
        JsonArray unpaid = ask("order/myOrderPage", "orderStatus", "1", "page", "1").getAsJsonObject("orderList")
                .getAsJsonArray("list");
        // The member starts with exactly two unpaid (orderStatus 1) orders; the first is the
        // package order, the second the course order.
        assertEquals(2, unpaid.size());
        String package3 = unpaid.get(0).getAsJsonObject().get("ordercode").getAsString();
        String course2 = unpaid.get(1).getAsJsonObject().get("ordercode").getAsString();

        row(screen, package3).findViewById(R.id.order_list_item_cancel_order_tv).performClick();
        assertEquals("订单已取消", toastOnceShown("订单已取消"));
        // The row is looked up again after the cancel instead of reusing the earlier view.
        View cancelled = row(screen, package3);
        assertTrue(JobRun.waitFor(() -> findText(cancelled, "已取消") != null));
        JsonObject all = ask("order/myOrderPage", "orderStatus", "", "page", "1");
        // The cancelled order comes first in the unfiltered list, with orderstatus 5.
        assertEquals(5, all.getAsJsonObject("orderList").getAsJsonArray("list").get(0).getAsJsonObject()
                .get("orderstatus").getAsInt());

        row(screen, course2).findViewById(R.id.order_list_item_pay_now).performClick();
        JobRun.idle(500);
        // WeChat answers -2, a cancelled payment; the app then points to 我的订单->未完成 in a dialog,
        // and the order stays unpaid.
        JobRun.open(WeChatPay.answer(-2));
        JobRun.idle(300);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(JobRun.texts(dialog.getWindow().getDecorView())
                .contains("订单未完成，请在'我的订单->未完成'中继续完成！"));
        dialog.dismiss();

        row(screen, course2).findViewById(R.id.order_list_item_pay_now).performClick();
        JobRun.idle(500);
        // WeChatPay.paid marks this course order as paid before WeChat's success answer, 0, is
        // delivered.
        WeChatPay.paid(course2);
        JobRun.open(WeChatPay.answer(0));
        // Success is judged by the row: it must show 已完成 next to the same order number.
        assertTrue(JobRun.waitFor(() -> {
            View number = findText(screen, "订单号：" + course2);
            return number != null && findText((View) number.getParent(), "已完成") != null;
        }));
        JsonArray done = ask("order/myOrderPage", "orderStatus", "4", "page", "1").getAsJsonObject("orderList")
                .getAsJsonArray("list");
        // The paid order is now first among the completed orders (orderStatus 4).
        assertEquals(course2, done.get(0).getAsJsonObject().get("ordercode").getAsString());
    }

    /** A re-pay that cannot reach the server takes its progress dialog down. */
    @Test
    public void aFailedPayAgainClosesItsProgress() throws Exception {
        View screen = allOrders();
        String unpaid = ask("order/myOrderPage", "orderStatus", "1", "page", "1").getAsJsonObject("orderList")
                .getAsJsonArray("list").get(1).getAsJsonObject().get("ordercode").getAsString();
        // The row and its button are found while the server is still running, because lookups
        // after stop could not load.
        View pay = row(screen, unpaid).findViewById(R.id.order_list_item_pay_now);
        // With the server stopped, the re-pay request fails and the failure path has to close the
        // progress dialog.
        StandInServer.stop();
        pay.performClick();
        // The progress dialog is the latest dialog right after the click; its showing is checked
        // first, then its dismissal.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue("shown", progress.isShowing());
        assertTrue("dismissed", JobRun.waitFor(() -> !progress.isShowing()));
    }
}
