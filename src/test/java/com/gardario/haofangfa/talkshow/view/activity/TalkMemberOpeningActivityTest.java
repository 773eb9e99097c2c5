/*
 * Drives the membership purchase from the Home screen, with a server started before each test and
 * stopped after it. orderPlan walks from Home's open-member button through the plan list to the
 * order screen. On one path it accepts the agreement first; on the other it confirms the
 * continue-to-pay dialog instead. Both tests carry on from the order screen it returns. One test
 * pays with coins and checks the coin balance, the server's membership end, Home's label and the
 * record list. The other cancels a WeChat payment, pays a second order, and checks that only the
 * paid order is recorded.
 */
package com.gardario.haofangfa.talkshow.view.activity;

import static com.gardario.haofangfa.talkshow.JobRun.ask;
import static com.gardario.haofangfa.talkshow.JobRun.latestPopup;
import static com.gardario.haofangfa.talkshow.JobRun.textsOnceShown;
import static com.gardario.haofangfa.talkshow.JobRun.toastOnceShown;
import static com.gardario.haofangfa.talkshow.JobRun.typePayPassword;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.gardario.haofangfa.standin.WeChatPay;
import com.gardario.haofangfa.talkshow.JobRun;
import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.constant.ApiUrls;
import com.gardario.haofangfa.talkshow.view.fragment.HomeFragment;
import com.gardario.haofangfa.talkshow.view.fragment.MainFragmentActivity;
import com.gardario.haofangfa.talkshow.web.WebViewActivity;
import com.google.gson.JsonArray;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.List;

/**
 * Home -> 开通会员: the plans, the agreement page, buying a plan with coins (payment password) or by
 * WeChat (cancelled in WeChat, then paid), the membership's new end on the server and on Home, and Home -> the
 * membership purchase records.
 */
@RunWith(RobolectricTestRunner.class)
public class TalkMemberOpeningActivityTest {

    @Before
    public void setUp() throws Exception {
        JobRun.startServer();
    }

    @After
    public void tearDown() {
        JobRun.stopServer();
    }

    /**
     * Returns the root view of a HomeFragment once one has a view. The one-element array lets the
     * lambda hand the view out. If several HomeFragments have views, the last one in the fragment
     * list wins.
     */
    static View home(MainFragmentActivity main) throws InterruptedException {
        View[] home = new View[1];
        JobRun.waitFor(() -> {
            for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
                if (fragment instanceof HomeFragment && fragment.getView() != null) {
                    home[0] = fragment.getView();
                }
            }
            return home[0] != null;
        });
        return home[0];
    }

    /**
     * With agree true, the agreement link must open WebViewActivity with
     * ApiUrls.knowledgeAgreementUrl in the loadurl extra, and the agreement box is tapped before
     * opening. With agree false the box is left alone, and the dialog that the open tap shows is
     * confirmed through its 继续支付 text. Either way, the next activity the plan screen starts is
     * opened and returned as the order screen.
     */
    private static TalkMemberOpenOrderActivity orderPlan(MainFragmentActivity main, boolean agree) throws Exception {
        home(main).findViewById(R.id.iv_open_member).performClick();
        TalkMemberOpeningActivity opening = JobRun.open(JobRun.nextStarted(main));
        TextView open = opening.findViewById(R.id.tv_memeber_now_open);
        // The open button must reach its 30-coin annual label before the plan texts are read and
        // the plan adapter is counted, where two plans are expected.
        assertTrue(JobRun.waitFor(() -> "30铜钱 立即开通 全年畅听".contentEquals(open.getText())));
        List<String> plans = JobRun.texts(opening.getWindow().getDecorView());
        System.out.println("Membership plans: " + plans);
        assertTrue(plans.toString(), plans.contains("月度会员"));
        assertEquals(2, ((androidx.recyclerview.widget.RecyclerView) opening.findViewById(R.id.rc_member_meal))
                .getAdapter().getItemCount());
        if (agree) {
            opening.findViewById(R.id.tv_agreement).performClick();
            Intent agreement = JobRun.nextStarted(opening);
            assertEquals(WebViewActivity.class.getName(), agreement.getComponent().getClassName());
            assertEquals(ApiUrls.knowledgeAgreementUrl, agreement.getStringExtra("loadurl"));
            opening.findViewById(R.id.iv_agreement).performClick();
        }
        open.performClick();
        if (!agree) {
            Dialog dialog = ShadowDialog.getLatestDialog();
            JobRun.clickText(dialog.getWindow().getDecorView(), "继续支付");
        }
        return JobRun.open(JobRun.nextStarted(opening));
    }

    @Test
    public void buyMembershipWithCoinsThenSeeTheRecords() throws Exception {
        MainFragmentActivity main = JobRun.startLoggedIn("13802700003");
        // Only the first ten characters of vipEndTime are compared later, which is the yyyy-MM-dd
        // part that LocalDate.parse accepts. The time of day therefore never affects the check.
        String before = ask("vip/queryVipInfo").getAsJsonObject("memberEntity").get("vipEndTime").getAsString();
        TalkMemberOpenOrderActivity order = orderPlan(main, true);
        List<String> shown = textsOnceShown(order.getWindow().getDecorView(), "500.0铜钱");
        System.out.println("Membership order: " + shown);
        assertTrue(shown.toString(), shown.contains("知识脱口秀月度会员") && shown.contains("¥0"));

        order.findViewById(R.id.tv_submit_order).performClick();
        View popup = latestPopup();
        popup.findViewById(R.id.tv_submit_order).performClick();
        // A wrong password is typed first into the same popup. The 支付密码错误 toast must appear, and
        // the popup must still take the correct 123456, which starts PaySuccessMemberActivity.
        typePayPassword(popup, "654321");
        assertEquals("支付密码错误", toastOnceShown("支付密码错误"));
        typePayPassword(popup, "123456");
        Intent success = JobRun.nextStarted(order);
        assertEquals(PaySuccessMemberActivity.class.getName(), success.getComponent().getClassName());
        JobRun.open(success);

        // The balance drops by the plan price: the 500 coins shown on the order, less the 30 coins
        // named on the open button, leaves 470.
        assertEquals("470", ask("member/myCoin").get("coins").getAsString());
        String after = ask("vip/queryVipInfo").getAsJsonObject("memberEntity").get("vipEndTime").getAsString();
        // The month bought adds 31 days to the old end: an end on day D becomes D plus 31,
        // compared in yyyy-MM-dd form.
        assertEquals(LocalDate.parse(before.substring(0, 10)).plusDays(31).toString(), after.substring(0, 10));
        TextView homeTime = home(main).findViewById(R.id.tv_home_time);
        // Home's label is waited for until it reads the new end date in the same yyyy-MM-dd form
        // the server gives.
        assertTrue(JobRun.waitFor(() -> ("会员有效期至" + after.substring(0, 10)).contentEquals(homeTime.getText())));

        // Tapping Home's validity label leads to TalkMemberOpenRecordActivity. Its rows must name
        // coin payment (铜钱支付) and the new end date.
        homeTime.performClick();
        TalkMemberOpenRecordActivity records = JobRun.open(JobRun.nextStarted(main));
        List<String> rows = textsOnceShown(records.getWindow().getDecorView(), "月度会员");
        System.out.println("Membership records: " + rows);
        assertTrue(rows.toString(), rows.contains("铜钱支付") && rows.contains(after.substring(0, 10)));
    }

    @Test
    public void membershipByWeChatIsCancelledInWeChatThenPaid() throws Exception {
        MainFragmentActivity main = JobRun.startLoggedIn("13802700004");
        // This account takes the agree=false path, so the order is reached through the
        // continue-to-pay dialog. The order screen is only awaited until ¥30 shows.
        TalkMemberOpenOrderActivity order = orderPlan(main, false);
        textsOnceShown(order.getWindow().getDecorView(), "¥30");

        order.findViewById(R.id.tv_submit_order).performClick();
        latestPopup().findViewById(R.id.tv_submit_order).performClick();
        // Submitting twice, first on the order screen and then on the popup's own submit, makes an
        // order whose prepay WeChatPay records. The closed loading dialog marks the hand-off to
        // WeChat.
        assertTrue(JobRun.waitFor(() -> WeChatPay.latestPrepay() != null));
        assertTrue(JobRun.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()));
        String cancelled = WeChatPay.latestPrepay();
        // After answering -2, the server must report the order as 订单已取消. The query is retried
        // inside waitFor, and a failed request ends the test as an AssertionError.
        JobRun.open(WeChatPay.answer(-2));
        assertTrue(JobRun.waitFor(() -> {
            try {
                return "订单已取消".equals(ask("order/doQuery", "orderNum", cancelled).get("msg").getAsString());
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }));

        JobRun.idle(1000);
        order.findViewById(R.id.tv_submit_order).performClick();
        latestPopup().findViewById(R.id.tv_submit_order).performClick();
        // A prepay different from the cancelled one shows that the second submit made a fresh
        // order.
        assertTrue(JobRun.waitFor(() -> !cancelled.equals(WeChatPay.latestPrepay())));
        assertTrue(JobRun.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()));
        // The order is marked paid on the WeChat side before answering 0, so that the answer leads
        // to PaySuccessMemberActivity.
        WeChatPay.paidLatest();
        JobRun.open(WeChatPay.answer(0));
        Intent success = JobRun.nextStarted(order);
        assertEquals(PaySuccessMemberActivity.class.getName(), success.getComponent().getClassName());
        assertEquals(LocalDate.now().plusDays(31).toString(), ask("vip/queryVipInfo").getAsJsonObject("memberEntity")
                .get("vipEndTime").getAsString().substring(0, 10));
        // Exactly one purchase is listed and it was paid by WeChat, so the cancelled order leaves
        // no record.
        JsonArray records = ask("talkshow/order/list").getAsJsonObject("data").getAsJsonArray("vos");
        assertEquals(1, records.size());
        assertEquals("微信支付", records.get(0).getAsJsonObject().get("payType").getAsString());
    }
}
