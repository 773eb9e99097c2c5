/*
 * Checks the checkout screen OrderNewActivity for a course: the price preview with the member's
 * coupon and coins, payment by coins with the payment password, a WeChat payment left unpaid, and
 * an order left for a friend to pay. The first test reaches checkout from the course details. The
 * others and the repeat purchase use checkout, which opens it the same way with a one-item cart.
 * Every outcome is confirmed on screen and then in the server's coins, coupons, orders and coin
 * log.
 */
package com.gardario.haofangfa.talkshow.view.activity;

import static com.gardario.haofangfa.talkshow.JobRun.ask;
import static com.gardario.haofangfa.talkshow.JobRun.clickText;
import static com.gardario.haofangfa.talkshow.JobRun.latestPopup;
import static com.gardario.haofangfa.talkshow.JobRun.textsOnceShown;
import static com.gardario.haofangfa.talkshow.JobRun.toastOnceShown;
import static com.gardario.haofangfa.talkshow.JobRun.typePayPassword;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.gardario.haofangfa.standin.WeChatPay;
import com.gardario.haofangfa.talkshow.JobRun;
import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.bean.CartListBean;
import com.gardario.haofangfa.talkshow.config.Navigator;
import com.gardario.haofangfa.talkshow.utils.GsonUtils;
import com.gardario.haofangfa.talkshow.view.fragment.MainFragmentActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * Checking out a course from its details (OrderNewActivity, opened with the order the course details build):
 * the preview with the member's coupon and coins, a coin-paid order confirmed with the payment password, and a
 * WeChat-paid order that WeChat leaves unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderNewActivityTest {

    @Before
    public void setUp() throws Exception {
        JobRun.startServer();
    }

    @After
    public void tearDown() {
        JobRun.stopServer();
    }

    /** What ClassDetailFragment.launchToOrderClass opens for a course: Navigator.openOrderNew with the cart bean. */
    static OrderNewActivity checkout(MainFragmentActivity main, int courseId, String name, String price)
            throws Exception {
        // Builds a cart of one course item: name, activity price, the course id as foreignid, and
        // type 1.
        CartListBean.ResultListBean item = new CartListBean.ResultListBean();
        CartListBean.ResultListBean.CourseInfoEntityBean course = new CartListBean.ResultListBean.CourseInfoEntityBean();
        course.setCoursename(name);
        course.setActivityprice(price);
        item.setCourseInfoEntity(course);
        item.setForeignid(courseId);
        item.setType(1);
        List<CartListBean.ResultListBean> list = new ArrayList<>();
        list.add(item);
        CartListBean cart = new CartListBean();
        cart.setResultList(list);
        // Opens checkout with the price passed twice, the course id as text and the whole cart
        // serialised to JSON by GsonUtils.
        Navigator.openOrderNew(main, price, price, "1", "" + courseId, "", 1, GsonUtils.toJson(cart));
        return JobRun.open(JobRun.nextStarted(main));
    }

    /** From Good, a course not owned, its details, buy: the checkout the details open. */
    @Test
    public void coinPaidCourseTakesTheCouponAndThePaymentPassword() throws Exception {
        // Member 13802700001 starts with 300 coins and an unused 新人立减券 coupon, both shown in the
        // preview.
        MainFragmentActivity main = JobRun.startLoggedIn("13802700001");
        View home = main.getWindow().getDecorView();
        clickText(home, "好课");
        clickText(home, "读懂孩子的情绪");
        ClassDetailsActivity details = JobRun.open(JobRun.nextStarted(main));
        View page = details.getWindow().getDecorView();
        textsOnceShown(page, "129铜钱 立即购买");
        clickText(page, "129铜钱 立即购买");
        OrderNewActivity order = JobRun.open(JobRun.nextStarted(details));
        View screen = order.getWindow().getDecorView();
        List<String> shown = textsOnceShown(screen, "300铜钱");
        System.out.println("OrderNewActivity shows: " + shown);
        assertTrue(shown.toString(), shown.contains("新人立减券"));
        assertTrue(shown.toString(), shown.contains("-¥20"));
        assertTrue(shown.toString(), shown.contains("-¥109"));
        // The price of 129 minus the coupon's 20 leaves 109, all of it covered by coins (−¥109),
        // so the real pay shows ¥0.0.
        assertEquals("¥0.0", ((android.widget.TextView) order.findViewById(R.id.order_ac_real_pay_price)).getText());

        order.findViewById(R.id.order_ac_submit_order).performClick();
        View popup = latestPopup();
        // Submitting opens a popup; its tv_submit_order confirms the order and asks for the
        // payment password.
        popup.findViewById(R.id.tv_submit_order).performClick();
        JobRun.idle(300);
        // A wrong password, 111111, gives the 支付密码错误 toast and leaves the popup open for a second
        // try with 123456.
        typePayPassword(popup, "111111");
        assertEquals("支付密码错误", toastOnceShown("支付密码错误"));
        typePayPassword(popup, "123456");
        Intent success = JobRun.nextStarted(order);
        assertEquals(PaySuccessNewActivity.class.getName(), success.getComponent().getClassName());
        assertTrue(success.getStringExtra("payStr"), success.getStringExtra("payStr").contains("-¥109"));

        // The balance on the server drops from 300 to 191, 300 − 109.
        assertEquals("191", ask("member/myCoin").get("coins").getAsString());
        // The coupon now appears in the list for status 1.
        JsonArray used = ask("coupon/coupons", "status", "1", "out", "-1").getAsJsonArray("resultList");
        assertEquals("新人立减券", used.get(0).getAsJsonObject().get("title").getAsString());
        JsonObject paid = ask("order/myOrderPage", "orderStatus", "4", "page", "1").getAsJsonObject("orderList")
                .getAsJsonArray("list").get(0).getAsJsonObject();
        assertEquals("109", paid.get("spendcoin").getAsString());
        JsonObject spent = ask("order/newCoinlog", "page", "1").getAsJsonObject("logList").getAsJsonArray("list")
                .get(0).getAsJsonObject();
        assertEquals("读懂孩子的情绪", spent.get("resourceName").getAsString());
        // The coin log entry for the spend names the course and has flowflag 2.
        assertEquals(2, spent.get("flowflag").getAsInt());
        // Checking out the same course again is refused with the 您已购买过该课程 toast.
        checkout(main, 2, "读懂孩子的情绪", "129");
        assertEquals("您已购买过该课程", toastOnceShown("您已购买过该课程"));
    }

    @Test
    public void weChatPaidOrderStaysUnpaidWhenWeChatDoesNotPay() throws Exception {
        MainFragmentActivity main = JobRun.startLoggedIn("13802700002");
        OrderNewActivity order = checkout(main, 2, "读懂孩子的情绪", "129");
        View screen = order.getWindow().getDecorView();
        textsOnceShown(screen, "20铜钱");
        // Member 13802700002 shows 20铜钱 in the preview, and the real pay is ¥89.0, 20 below the
        // price of 129.
        assertEquals("¥89.0", ((android.widget.TextView) order.findViewById(R.id.order_ac_real_pay_price)).getText());

        order.findViewById(R.id.order_ac_submit_order).performClick();
        latestPopup().findViewById(R.id.tv_submit_order).performClick();
        // The waitFor lambda cannot throw the checked exception of ask, so it rethrows it as an
        // AssertionError; the wait ends once one unpaid order exists.
        assertTrue(JobRun.waitFor(() -> {
            try {
                return ask("order/myOrderPage", "orderStatus", "1", "page", "1").getAsJsonObject("orderList")
                        .getAsJsonArray("list").size() == 1;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }));
        JobRun.open(WeChatPay.answer(-2));
        JobRun.idle(300);
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(JobRun.texts(dialog.getWindow().getDecorView()).contains("订单未完成，请在'我的订单->未完成'中继续完成！"));
        // After WeChat's cancel the member still has 20 coins, and the order keeps orderstatus 1.
        assertEquals("20", ask("member/myCoin").get("coins").getAsString());
        assertEquals(1, ask("order/myOrderPage", "orderStatus", "1", "page", "1").getAsJsonObject("orderList")
                .getAsJsonArray("list").get(0).getAsJsonObject().get("orderstatus").getAsInt());
    }

    /** The friend-pay option submits an order left for a friend to pay and opens the pay-for-me page. */
    @Test
    public void friendPaysThroughTheSharedLink() throws Exception {
        MainFragmentActivity main = JobRun.startLoggedIn("13802700001");
        OrderNewActivity order = checkout(main, 1, "好好说话：亲子沟通课", "99");
        textsOnceShown(order.getWindow().getDecorView(), "300铜钱");
        ((android.widget.CheckBox) order.findViewById(R.id.order_friend_pay_checkbox)).setChecked(true);
        assertEquals("¥79.0", ((android.widget.TextView) order.findViewById(R.id.order_ac_real_pay_price)).getText());
        order.findViewById(R.id.order_ac_submit_order).performClick();
        // With friend-pay checked, submitting opens PayByFriendActivity directly, with no password
        // popup, and passes the order code as orderId.
        Intent friend = JobRun.nextStarted(order);
        assertEquals(PayByFriendActivity.class.getName(), friend.getComponent().getClassName());
        JsonObject unpaid = ask("order/myOrderPage", "orderStatus", "1", "page", "1").getAsJsonObject("orderList")
                .getAsJsonArray("list").get(0).getAsJsonObject();
        assertEquals(unpaid.get("ordercode").getAsString(), friend.getStringExtra("orderId"));
        assertEquals("79", unpaid.get("orderamount").getAsString());
        // The friend order records orderamount 79 and spendcoin 0, so no coins are taken for it.
        assertEquals("0", unpaid.get("spendcoin").getAsString());

        PayByFriendActivity page = JobRun.open(friend);
        List<String> shown = JobRun.texts(page.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("好好说话：亲子沟通课"));
        assertTrue(shown.toString(), shown.contains("¥79.0"));
        page.findViewById(R.id.iv_send).performClick();
        // Tapping iv_send on the pay-for-me page leaves the balance at 300.
        assertEquals("300", ask("member/myCoin").get("coins").getAsString());
    }
}
