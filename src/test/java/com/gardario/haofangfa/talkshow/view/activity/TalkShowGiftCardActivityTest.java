/*
 * Runs the gift card flows from My's card centre, with a server started and stopped around each
 * test. giftCards opens the card centre from the main screen and is called again whenever a fresh
 * copy is needed. friendLogsIn logs the friend account in through an SMS code, so the number is
 * registered and its membership can be read. One test buys a card with coins and gives it from the
 * my-cards tab after an invalid and an unregistered number are refused. It then checks both
 * accounts on the server and opens a card's details by id. The other test redeems a physical card
 * code through its length, wrong-code, success and already-used replies.
 */
package com.gardario.haofangfa.talkshow.view.activity;

import static com.gardario.haofangfa.talkshow.JobRun.ask;
import static com.gardario.haofangfa.talkshow.JobRun.latestPopup;
import static com.gardario.haofangfa.talkshow.JobRun.textsOnceShown;
import static com.gardario.haofangfa.talkshow.JobRun.toastOnceShown;
import static com.gardario.haofangfa.talkshow.JobRun.typePayPassword;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.gardario.haofangfa.standin.StandInServer;
import com.gardario.haofangfa.talkshow.JobRun;
import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.view.fragment.MainFragmentActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.util.List;

/**
 * My -> 卡券中心: buying a gift card with coins (payment password), giving it to a friend's phone,
 * the member's cards (MyGiftCardFragment), a card's details (TalkShowGiftCardDetailActivity, started by intent), and
 * redeeming a physical card (a used or unknown card is refused) with the redemption list.
 */
@RunWith(RobolectricTestRunner.class)
public class TalkShowGiftCardActivityTest {

    /**
     * The same number is used both to log the friend in and to give the card, so the number the
     * card goes to is registered.
     */
    private static final String FRIEND = "13802700004";

    @Before
    public void setUp() throws Exception {
        JobRun.startServer();
    }

    @After
    public void tearDown() {
        JobRun.stopServer();
    }

    /**
     * The 我的 tab must be showing before its gift card row can be found, hence the wait. The next
     * activity the main screen starts is the card centre.
     */
    private static TalkShowGiftCardActivity giftCards(MainFragmentActivity main) throws Exception {
        JobRun.clickText(main.getWindow().getDecorView(), "我的");
        assertTrue(JobRun.waitFor(() -> main.findViewById(R.id.ll_my_gift_card) != null));
        main.findViewById(R.id.ll_my_gift_card).performClick();
        return JobRun.open(JobRun.nextStarted(main));
    }

    /** The friend logs in with an SMS code on the friend's own phone; the member the server answers with. */
    private static JsonObject friendLogsIn() throws Exception {
        // A code is sent to the phone first. The login then uses the code StandInServer.smsCode
        // returns for that phone, and the member entity from the answer is returned.
        ask("send/sendMessage", "mobile", FRIEND);
        return ask("member/login", "mobile", FRIEND, "code", StandInServer.smsCode(FRIEND)).getAsJsonObject("memberEntity");
    }

    @Test
    public void buyAGiftCardAndGiveItToAFriend() throws Exception {
        // The friend logs in before the member does, so the friend's number is already registered
        // when the card is given.
        friendLogsIn();
        MainFragmentActivity main = JobRun.startLoggedIn("13802700003");
        TalkShowGiftCardActivity cards = giftCards(main);
        List<String> onSale = textsOnceShown(cards.getWindow().getDecorView(), "月度会员礼品卡");
        assertTrue(onSale.toString(), onSale.contains("¥30"));
        cards.findViewById(R.id.tv_buy_gift_card_send).performClick();
        TalkShowGiftCardOrderActivity order = JobRun.open(JobRun.nextStarted(cards));
        // The order is read once it shows the member's 500 coins, and it must show ¥ 0 left to
        // pay.
        List<String> shown = textsOnceShown(order.getWindow().getDecorView(), "500铜钱");
        System.out.println("Gift card order: " + shown);
        assertTrue(shown.toString(), shown.contains("¥ 0"));

        order.findViewById(R.id.tv_submit_order).performClick();
        View popup = latestPopup();
        popup.findViewById(R.id.tv_submit_order).performClick();
        typePayPassword(popup, "123456");
        Intent success = JobRun.nextStarted(order);
        assertEquals(PaySuccessGiftCardActivity.class.getName(), success.getComponent().getClassName());
        // 500 coins less the card's ¥30 price leaves 470. The unreceived card's orderCode is kept
        // to compare with the give intent below.
        assertEquals("470", ask("member/myCoin").get("coins").getAsString());
        String code = ask("giftCard/myGiftCards").getAsJsonArray("noReceive").get(0).getAsJsonObject()
                .get("orderCode").getAsString();

        PaySuccessGiftCardActivity paid = JobRun.open(success);
        List<String> receipt = JobRun.texts(paid.getWindow().getDecorView());
        System.out.println("Gift card paid: " + receipt);
        // The receipt must show the whole ¥ 30 taken from coins.
        assertTrue(receipt.toString(), receipt.stream().anyMatch(text -> text.startsWith("铜钱抵扣：¥ 30")));
        // Here the send button only starts TalkShowGiftCardSendFriendActivity. The giving itself
        // is done from the card list below.
        paid.findViewById(R.id.tv_send_friend).performClick();
        assertEquals(TalkShowGiftCardSendFriendActivity.class.getName(),
                JobRun.nextStarted(paid).getComponent().getClassName());
        // The card waits in 我的礼品卡, whose row gives it.
        TalkShowGiftCardActivity waiting = giftCards(main);
        JobRun.clickText(waiting.findViewById(R.id.tab_gift_card), "我的礼品卡");
        textsOnceShown(waiting.getWindow().getDecorView(), "赠送好友");
        JobRun.clickText(waiting.getWindow().getDecorView(), "赠送好友");
        Intent give = JobRun.nextStarted(waiting);
        // The row's give button passes the bought card's code as the orderNum extra, tying the
        // list row to that card.
        assertEquals(code, give.getStringExtra("orderNum"));
        TalkShowGiftCardSendFriendActivity send = JobRun.open(give);
        textsOnceShown(send.getWindow().getDecorView(), "月度会员礼品卡");
        EditText phone = send.findViewById(R.id.et_phone);
        // A seven-digit number is refused as not a phone number, and an eleven-digit unknown one
        // as not registered. Only the friend's number succeeds.
        phone.setText("1380270");
        send.findViewById(R.id.tv_send_friend).performClick();
        assertEquals("请输入正确的手机号", toastOnceShown("请输入正确的手机号"));
        phone.setText("13802709999");
        send.findViewById(R.id.tv_send_friend).performClick();
        assertEquals("该手机号尚未注册", toastOnceShown("该手机号尚未注册"));
        phone.setText(FRIEND);
        send.findViewById(R.id.tv_send_friend).performClick();
        assertEquals("赠送成功", toastOnceShown("赠送成功"));
        JsonObject mine = ask("giftCard/myGiftCards");
        // After giving, the card moves from noReceive to receive with the friend's phone. Giving
        // the same code again is answered with 礼品卡已赠送.
        assertEquals(0, mine.getAsJsonArray("noReceive").size());
        assertEquals(FRIEND, mine.getAsJsonArray("receive").get(0).getAsJsonObject().get("telephone").getAsString());
        assertEquals("礼品卡已赠送", ask("giftCard/toGive", "orderCode", code).get("msg").getAsString());
        // Logging the friend in again returns the friend's member entity, whose end is today plus
        // the card's 31 days.
        assertEquals(LocalDate.now().plusDays(31).toString(), friendLogsIn().get("vipEndTime").getAsString().substring(0, 10));

        TalkShowGiftCardActivity again = giftCards(main);
        JobRun.clickText(again.findViewById(R.id.tab_gift_card), "我的礼品卡");
        // The given card's row shows the friend's number with its middle four digits hidden:
        // 13802700004 becomes 138****0004.
        List<String> given = textsOnceShown(again.getWindow().getDecorView(), "138****0004");
        System.out.println("My gift cards: " + given);
        assertTrue(given.toString(), given.contains("已赠送"));

        // The detail screen is started directly with cardId 2, and the server answers with the
        // annual card at ¥199.0. Its description is loaded into the WebView as data and read back
        // through Robolectric's shadow.
        Intent detail = new Intent(RuntimeEnvironment.getApplication(), TalkShowGiftCardDetailActivity.class);
        detail.putExtra("cardId", 2);
        TalkShowGiftCardDetailActivity details = JobRun.open(detail);
        List<String> about = textsOnceShown(details.getWindow().getDecorView(), "年度会员礼品卡");
        assertTrue(about.toString(), about.contains("¥199.0"));
        android.webkit.WebView description = details.findViewById(R.id.webView);
        assertTrue(org.robolectric.Shadows.shadowOf(description).getLastLoadDataWithBaseURL().data
                .contains("赠好友365天知识脱口秀会员"));
    }

    @Test
    public void redeemAPhysicalCard() throws Exception {
        MainFragmentActivity main = JobRun.startLoggedIn("13802700004");
        TalkShowGiftCardActivity cards = giftCards(main);
        cards.findViewById(R.id.head_title_Collection).performClick();
        TalkShowGiftCardExchangeActivity exchange = JobRun.open(JobRun.nextStarted(cards));
        EditText code = exchange.findViewById(R.id.et_exchange);
        // An 8-character code is refused by the 16-character rule. A 16-character code differing
        // only in its last character is refused as 卡密错误. The matching code grants 365 days.
        code.setText("HF8K2M7Q");
        exchange.findViewById(R.id.rl_sure_exchange).performClick();
        assertEquals("兑换码是一串16位字母、数字的组合。", toastOnceShown("兑换码是一串16位字母、数字的组合。"));
        code.setText("HF8K2M7Q4D6W9P1Z");
        exchange.findViewById(R.id.rl_sure_exchange).performClick();
        assertEquals("卡密错误", toastOnceShown("卡密错误"));
        code.setText("HF8K2M7Q4D6W9P1X");
        exchange.findViewById(R.id.rl_sure_exchange).performClick();
        assertEquals("兑换成功", toastOnceShown("兑换成功"));
        assertEquals(LocalDate.now().plusDays(365).toString(), ask("vip/queryVipInfo").getAsJsonObject("memberEntity")
                .get("vipEndTime").getAsString().substring(0, 10));
        // Redeeming the same code a second time is refused with 该卡已被兑换.
        code.setText("HF8K2M7Q4D6W9P1X");
        exchange.findViewById(R.id.rl_sure_exchange).performClick();
        assertEquals("该卡已被兑换", toastOnceShown("该卡已被兑换"));

        // The exchange screen's header action opens the redemption list, which must name the
        // annual physical card and PC0001.
        exchange.findViewById(R.id.head_title_Collection).performClick();
        TalkShowGiftCardExchangeRecordActivity record = JobRun.open(JobRun.nextStarted(exchange));
        List<String> redeemed = textsOnceShown(record.getWindow().getDecorView(), "年度会员实体卡");
        System.out.println("Redeemed cards: " + redeemed);
        assertTrue(redeemed.toString(), redeemed.contains("PC0001"));
    }
}
