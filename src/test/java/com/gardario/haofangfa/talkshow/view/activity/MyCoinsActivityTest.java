/*
 * Drives the coin screen from the My tab: the shown balance and recharge product, a recharge that
 * WeChat answers as cancelled, a recharge that is paid, and the coin log that then records it.
 * WeChat's replies are produced by WeChatPay.answer and opened as an activity. Each result is
 * confirmed twice, by the dialog shown in the app and by querying the server with ask. The steps
 * share one activity and run in a fixed order, since the paid recharge's order number is checked
 * at the end in the coin log.
 */
package com.gardario.haofangfa.talkshow.view.activity;

import static com.gardario.haofangfa.talkshow.JobRun.ask;
import static com.gardario.haofangfa.talkshow.JobRun.textsOnceShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.gardario.haofangfa.standin.WeChatPay;
import com.gardario.haofangfa.talkshow.JobRun;
import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.view.fragment.MainFragmentActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * My -> 我的铜钱: the balance and the recharge products; a recharge that WeChat leaves unpaid, one that is paid,
 * and the coin log (TransactionInfoNewActivity) with it.
 */
@RunWith(RobolectricTestRunner.class)
public class MyCoinsActivityTest {

    @Before
    public void setUp() throws Exception {
        JobRun.startServer();
    }

    @After
    public void tearDown() {
        JobRun.stopServer();
    }

    /**
     * Waits for a dialog that is showing, returns its texts and dismisses it; dismissing keeps the
     * next call from reading this same dialog again, since getLatestDialog would still return it.
     */
    private static List<String> dialogTexts() throws InterruptedException {
        JobRun.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<String> texts = JobRun.texts(dialog.getWindow().getDecorView());
        dialog.dismiss();
        return texts;
    }

    @Test
    public void balanceRechargeAndCoinLog() throws Exception {
        MainFragmentActivity main = JobRun.startLoggedIn("13802700001");
        JobRun.clickText(main.getWindow().getDecorView(), "我的");
        // The My tab builds its coin entry asynchronously, so the test waits for ll_my_coin to
        // exist before clicking it.
        assertTrue(JobRun.waitFor(() -> main.findViewById(R.id.ll_my_coin) != null));
        main.findViewById(R.id.ll_my_coin).performClick();
        MyCoinsActivity coins = JobRun.open(JobRun.nextStarted(main));
        TextView pay = coins.findViewById(R.id.my_coins_ac_pay);
        // The pay button shows the selected product's price, ¥6, once the products load.
        assertTrue(JobRun.waitFor(() -> "¥6  立即充值".contentEquals(pay.getText())));
        List<String> shown = textsOnceShown(coins.getWindow().getDecorView(), "300");
        System.out.println("My coins show: " + shown);
        assertTrue(shown.toString(), shown.contains("300铜钱"));

        pay.performClick();
        JobRun.idle(500);
        // WeChatPay.answer(-2) delivers a cancelled payment result; after it the balance on the
        // server stays at 300.
        JobRun.open(WeChatPay.answer(-2));
        assertTrue(dialogTexts().contains("充值已取消"));
        assertEquals("300", ask("member/myCoin").get("coins").getAsString());

        pay.performClick();
        JobRun.idle(500);
        JsonObject log = ask("order/newCoinlog", "page", "1");
        // Right after the second tap on pay, before WeChat answers, the coin log is still empty.
        assertEquals(0, log.getAsJsonObject("logList").getAsJsonArray("list").size());
        // WeChatPay.paidLatest supplies the number of the newest recharge order; the coin log
        // entry must carry this same number.
        String orderNum = WeChatPay.paidLatest();
        JobRun.open(WeChatPay.answer(0));
        assertTrue(dialogTexts().contains("充值成功"));
        TextView balance = coins.findViewById(R.id.my_coins_ac_account_conis);
        // The paid recharge raises the balance on screen from 300 to 360, so the product adds 60
        // coins; the server reports the same.
        assertTrue(JobRun.waitFor(() -> "360".contentEquals(balance.getText())));
        assertEquals("360", ask("member/myCoin").get("coins").getAsString());

        coins.findViewById(R.id.head_title_call).performClick();
        // head_title_call on the coin screen opens TransactionInfoNewActivity, the coin log.
        TransactionInfoNewActivity info = JobRun.open(JobRun.nextStarted(coins));
        List<String> entries = textsOnceShown(info.getWindow().getDecorView(), "+60");
        assertTrue(entries.toString(), entries.contains("交易类型：充值60铜钱"));
        // The log entry shows +60, 交易类型：充值60铜钱 and the order number taken from paidLatest.
        assertTrue(entries.toString(), entries.contains("订单号：" + orderNum));
    }
}
