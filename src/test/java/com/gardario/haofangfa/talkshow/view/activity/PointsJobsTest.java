/*
 * Covers the points and rewards features, each test starting from a login as a member whose
 * balance, coins, payment password and owned course the server seeds. The tests move through the
 * real screens, opening each from the intent the previous one started, and often read the server
 * again through JobRun.ask to confirm that a change on screen was stored. Small helpers find the
 * latest popup or dialog, a ListView inside a popup, or a text on screen, and they type a payment
 * password on the popup keyboard. Every balance asserted follows from the seeded 5000 points and
 * 100 coins, so the tests expect that seed.
 */
package com.gardario.haofangfa.talkshow.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.gardario.haofangfa.standin.StandInServer;
import com.gardario.haofangfa.talkshow.JobRun;
import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.config.Navigator;
import com.gardario.haofangfa.talkshow.store.UserStore;
import com.gardario.haofangfa.talkshow.view.adapter.NewsScrollerAdapter;
import com.gardario.haofangfa.talkshow.view.fragment.MainFragmentActivity;
import com.gardario.haofangfa.talkshow.web.WebViewActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.List;

/**
 * Points and rewards, from the program's start against the backend stand-in, as member
 * 13802900001 (5000 points, 100 coins, payment password 123456, 300 points about to expire, course 1 owned).
 */
@RunWith(RobolectricTestRunner.class)
public class PointsJobsTest {

    /**
     * Every test logs in as this seeded member, so the expected numbers below (5000 points, 100
     * coins, 300 expiring) come from its data.
     */
    private static final String PHONE = "13802900001";

    @Before
    public void setUp() throws Exception {
        // The stored user is cleared before the server starts, so a login kept from an earlier
        // test cannot carry into this one.
        UserStore.getInstance().clear();
        JobRun.startServer();
    }

    @After
    public void tearDown() throws Exception {
        JobRun.stopServer();
    }

    /** My -> 我的积分, as the My tab opens it. */
    private MyIntegralActivity openMyPoints(MainFragmentActivity main) throws Exception {
        // The My tab's views exist only after the tab switch has run, so 300 ms are let pass
        // before the points row is looked up.
        main.findViewById(R.id.tab_my_ll).performClick();
        JobRun.idle(300);
        main.findViewById(R.id.ll_my_integral).performClick();
        Intent intent = JobRun.nextStarted(main);
        // The class is checked before opening, so a wrong target fails here rather than as a cast
        // error inside JobRun.open.
        assertEquals(MyIntegralActivity.class.getName(), intent.getComponent().getClassName());
        return JobRun.open(intent);
    }

    /**
     * Returns the most recent popup the application recorded; callers use it right after the click
     * that shows one, so it is the popup just opened.
     */
    private static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /**
     * Reads the points page straight from the server, so the assertions check what was stored,
     * independent of what the screen shows.
     */
    private static JsonObject scorePage() throws Exception {
        return JobRun.ask("score/myScorePage");
    }

    /** Balance, the expiry notice, the reminder and its close, sign-in once a day, a task claimed and one routed. */
    @Test
    public void myPointsSignInAndTasks() throws Exception {
        MyIntegralActivity points = openMyPoints(JobRun.startLoggedIn(PHONE));
        // Both the view and its text are waited for, because the balance view appears only after
        // the loading layout is replaced, and it is filled after that.
        assertTrue(JobRun.waitFor(() -> points.findViewById(R.id.tv_integral_num) != null
                && "5000".contentEquals(((TextView) points.findViewById(R.id.tv_integral_num)).getText())));
        TextView balance = points.findViewById(R.id.tv_integral_num);
        TextView expire = points.findViewById(R.id.tv_integral_expire_num);
        // The notice is built from the member's 300 expiring points and the 30 days left.
        assertEquals("您的300积分将在30天后过期，快去兑换吧～", expire.getText().toString());
        List<String> shown = JobRun.textsOnceShown(root(points), "亲子绘本一本");
        assertTrue(shown.toString(), shown.contains("儿童保温杯"));

        // The reminder popup: "去看看" opens its page and closes the reminder on the server.
        JobRun.clickText(latestPopup().getContentView(), "去看看");
        assertEquals(WebViewActivity.class.getName(),
                JobRun.nextStarted(points).getComponent().getClassName());
        // The server is polled until the first reminder's showPopup is false; a failed request or
        // missing field counts as not yet, so the wait goes on instead of throwing.
        assertTrue(JobRun.waitFor(() -> {
            try {
                return !scorePage().getAsJsonArray("scoreRemindH5").get(0).getAsJsonObject().get("showPopup")
                        .getAsBoolean();
            } catch (Exception e) {
                return false;
            }
        }));

        // Sign in: the popup tells the days in a row, the balance grows by the first day's 5 points.
        points.findViewById(R.id.tv_integral_sign).performClick();
        // The sign-in popup must report one day in a row, since the member had not signed in
        // before this test.
        assertTrue(JobRun.waitFor(() -> JobRun.findText(latestPopup().getContentView(), "已连续签到1天") != null));
        JobRun.clickText(latestPopup().getContentView(), "确定");
        TextView sign = points.findViewById(R.id.tv_integral_sign);
        assertTrue(JobRun.waitFor(() -> "今日已签到".contentEquals(sign.getText())));
        // 5000 seeded points plus the 5 points of the first sign-in day give 5005.
        assertEquals("5005", balance.getText().toString());
        assertTrue(scorePage().get("signIn").getAsBoolean());

        // The sign-in task is done: claim it.
        JobRun.clickText(root(points), "领取");
        assertEquals("领取成功", JobRun.toastOnceShown("领取成功"));
        // Claiming adds another 5 points: 5005 + 5 = 5010, both on screen and on the server.
        assertTrue(JobRun.waitFor(() -> "5010".contentEquals(balance.getText())));
        assertEquals("5010", scorePage().get("score").getAsString());
        // Each reload shows the two reminders once.
        Field news = MyIntegralActivity.class.getDeclaredField("scrollerAdapter");
        news.setAccessible(true);
        assertEquals(2, ((NewsScrollerAdapter) news.get(points)).getCount());

        // A second sign-in the same day is refused on the screen.
        sign.performClick();
        // The screen refuses the second sign-in with a toast.
        assertEquals("您今天已经签到", JobRun.toastOnceShown("您今天已经签到"));

        // The rules page, then "收听一节课"'s 去完成, which goes back to the Home tab.
        points.findViewById(R.id.tv_rule).performClick();
        Intent rules = JobRun.nextStarted(points);
        assertEquals(WebViewActivity.class.getName(), rules.getComponent().getClassName());
        // The button finishes the points screen, so the Home tab underneath shows again.
        JobRun.clickText(root(points), "去完成");
        assertTrue(points.isFinishing());
    }

    /**
     * Searches depth-first for the first ListView, checking the view itself before its children,
     * and returns null if the tree holds none. A view that is not a ViewGroup fails the loop
     * condition at once, so leaves end the search there.
     */
    private static ListView listIn(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = listIn(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Fills the address form as a member does: name, phone, the region picker's first choices, the street. */
    private static void fillAddress(AddressManageEditActivity edit, String name, String phone, String street)
            throws Exception {
        ((EditText) edit.findViewById(R.id.et_name)).setText(name);
        ((EditText) edit.findViewById(R.id.et_phone)).setText(phone);
        // The address view opens the region picker. Confirming without scrolling takes its first
        // choices, which the form shows as "北京市  北京市  东城区".
        edit.findViewById(R.id.tv_address).performClick();
        JobRun.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        ((EditText) edit.findViewById(R.id.et_detail_address)).setText(street);
    }

    /** A sign-in that cannot reach the server takes its loading dialog down. */
    @Test
    public void aFailedSignInClosesItsLoading() throws Exception {
        // The screen has to be loaded before the server is stopped, or the sign-in button would
        // not exist yet.
        MyIntegralActivity points = openMyPoints(JobRun.startLoggedIn(PHONE));
        assertTrue(JobRun.waitFor(() -> points.findViewById(R.id.tv_integral_sign) != null));
        // With the server stopped, the sign-in request can only fail.
        StandInServer.stop();
        points.findViewById(R.id.tv_integral_sign).performClick();
        // The loading dialog is the latest dialog right after the click, before the failed request
        // returns.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue("shown", loading.isShowing());
        // The dialog must close after the failure; if it stayed, the wait would time out and this
        // would fail.
        assertTrue("dismissed", JobRun.waitFor(() -> !loading.isShowing()));
    }

    /** Opened as a home banner opens it (type 1), the page turns to the virtual goods once they have loaded. */
    @Test
    public void openedOnTheVirtualGoods() throws Exception {
        MainFragmentActivity main = JobRun.startLoggedIn(PHONE);
        // Type 1 is the value a home banner passes, which makes the page open on the virtual
        // goods.
        Navigator.openMyIntegral(main, 1);
        MyIntegralActivity points = JobRun.open(JobRun.nextStarted(main));
        // The page's content stands in the view tree once the loading layout has gone.
        assertTrue(JobRun.waitFor(() -> points.findViewById(R.id.ll_gift) != null
                && points.findViewById(R.id.ll_gift).getVisibility() == View.GONE
                && points.findViewById(R.id.ll_virtual).getVisibility() == View.VISIBLE));
    }

    /** Delivery addresses, opened as the order screen opens them: add two, edit, set default, delete. */
    @Test
    public void deliveryAddresses() throws Exception {
        MainFragmentActivity main = JobRun.startLoggedIn(PHONE);
        // The address list is started directly by intent, as the order screen would start it.
        AddressManageActivity manage = JobRun.open(new Intent(main, AddressManageActivity.class));
        manage.findViewById(R.id.tv_add_address).performClick();
        AddressManageEditActivity edit = JobRun.open(JobRun.nextStarted(manage));
        // A harmless mistake first: nothing filled in.
        edit.findViewById(R.id.tv_keep_address).performClick();
        // The first empty field checked is the recipient, so that is the toast shown.
        assertEquals("请输入收货人", JobRun.toastOnceShown("请输入收货人"));
        fillAddress(edit, "张三", "13802900001", "朝阳路88号院3号楼");
        assertEquals("北京市  北京市  东城区", ((TextView) edit.findViewById(R.id.tv_address)).getText().toString());
        edit.findViewById(R.id.tv_keep_address).performClick();
        assertEquals("新增成功", JobRun.toastOnceShown("新增成功"));
        assertTrue(edit.isFinishing());
        List<String> shown = JobRun.textsOnceShown(root(manage), "张三");
        // The phone on the row keeps its first three and last four digits and stars the middle
        // four.
        assertTrue(shown.toString(), shown.contains("138****0001"));

        manage.findViewById(R.id.tv_add_address).performClick();
        edit = JobRun.open(JobRun.nextStarted(manage));
        fillAddress(edit, "李四", "13802900009", "滨江大道100号");
        edit.findViewById(R.id.tv_keep_address).performClick();
        // Waiting for the second name makes sure the list has reloaded before the server is
        // queried.
        JobRun.textsOnceShown(root(manage), "李四");
        JsonObject list = JobRun.ask("member/addressList");
        assertEquals(2, list.getAsJsonArray("list").size());
        JsonObject second = list.getAsJsonArray("list").get(1).getAsJsonObject();
        // A second address added without choosing it stays non-default (defaultFlag 0).
        assertEquals(0, second.get("defaultFlag").getAsInt());

        // Edit the second one: the form comes back filled from the server.
        RecyclerView rows = manage.findViewById(R.id.recycle_address);
        // Row 1 is the second address; its edit icon opens the edit screen for that entry.
        rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_address).performClick();
        edit = JobRun.open(JobRun.nextStarted(manage));
        // The lambda below needs a variable that is effectively final, and edit is reassigned, so
        // the activity is copied into one.
        AddressManageEditActivity editing = edit;
        assertTrue(JobRun.waitFor(() -> editing.findViewById(R.id.et_detail_address) != null
                && "滨江大道100号".contentEquals(((EditText) editing.findViewById(R.id.et_detail_address)).getText())));
        EditText street = edit.findViewById(R.id.et_detail_address);
        assertEquals("13802900009", ((EditText) edit.findViewById(R.id.et_phone)).getText().toString());
        street.setText("滨江大道200号");
        edit.findViewById(R.id.tv_keep_address).performClick();
        assertEquals("更新成功", JobRun.toastOnceShown("更新成功"));
        // Each row shows the region followed directly by the street, so the updated street has to
        // appear in that joined text.
        JobRun.textsOnceShown(root(manage), "北京市  北京市  东城区滨江大道200号");

        // Long press the second row: set it default.
        rows.findViewHolderForAdapterPosition(1).itemView.performLongClick();
        // A long press shows a popup menu, and listIn finds its ListView because the popup's
        // content view is not the list itself.
        ListView menu = listIn(latestPopup().getContentView());
        assertEquals("设为默认", ((MenuItem) menu.getAdapter().getItem(0)).getTitle().toString());
        // Clicking item 0 without a row view is enough to fire the menu's item handler.
        menu.performItemClick(null, 0, menu.getItemIdAtPosition(0));
        assertEquals("设置成功", JobRun.toastOnceShown("设置成功"));
        list = JobRun.ask("member/addressList");
        // The default moves from the first address to the second, so exactly one entry carries
        // defaultFlag 1.
        assertEquals(1, list.getAsJsonArray("list").get(1).getAsJsonObject().get("defaultFlag").getAsInt());
        assertEquals(0, list.getAsJsonArray("list").get(0).getAsJsonObject().get("defaultFlag").getAsInt());

        // Delete the first from its edit screen.
        assertTrue(JobRun.waitFor(() -> rows.getAdapter().getItemCount() == 2
                && rows.findViewHolderForAdapterPosition(0) != null));
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_address).performClick();
        edit = JobRun.open(JobRun.nextStarted(manage));
        // On the edit screen the header action asks to delete; its confirm dialog's positive
        // button carries out the delete.
        edit.findViewById(R.id.head_title_call).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("删除成功", JobRun.toastOnceShown("删除成功"));
        list = JobRun.ask("member/addressList");
        // Only the second address is left, since the first one was deleted.
        assertEquals(1, list.getAsJsonArray("list").size());
        assertEquals("李四", list.getAsJsonArray("list").get(0).getAsJsonObject().get("recipient").getAsString());
    }

    /**
     * Polls until the latest dialog is showing and contains the text. The match is stored in a
     * one-element array because a lambda cannot assign a local variable. The wait's result is
     * ignored, and the assertion that follows fails with the text when the dialog never showed.
     */
    private static View dialogShowing(String text) throws InterruptedException {
        View[] found = new View[1];
        JobRun.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && (found[0] = JobRun.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text)) != null);
        assertNotNull("dialog shows: " + text, found[0]);
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** Types digits on the payment popup's keyboard. */
    private static void typePassword(String digits) throws InterruptedException {
        // Each digit is typed by clicking the keyboard key labelled with it, found inside the
        // latest popup, which must be the payment popup.
        View keyboard = latestPopup().getContentView().findViewById(R.id.KeyboardView_pay);
        for (char digit : digits.toCharArray()) {
            JobRun.clickText(keyboard, String.valueOf(digit));
        }
    }

    /** The goods detail of name, opened from the points screen's list, once it shows the exchange button. */
    private IntegralShoppingDetailActivity openGoods(MyIntegralActivity points, String name) throws Exception {
        // Clicking the goods name opens its detail, which is ready once its title shows that same
        // name.
        JobRun.clickText(root(points), name);
        IntegralShoppingDetailActivity detail = JobRun.open(JobRun.nextStarted(points));
        assertTrue(JobRun.waitFor(() -> detail.findViewById(R.id.tv_integral_title) != null
                && name.contentEquals(((TextView) detail.findViewById(R.id.tv_integral_title)).getText())));
        return detail;
    }

    /**
     * A members-only item refused (5100), a quantity beyond the stock refused (5101), then the cup with its
     * freight paid in coins after the payment password (a wrong one first): the points and coins drop on the server.
     */
    @Test
    public void exchangeAnItem() throws Exception {
        MainFragmentActivity main = JobRun.startLoggedIn(PHONE);
        // A default address is saved on the server first, so the order confirmation screen has an
        // address to show.
        JobRun.ask("member/addOrUpdateAddress", "recipient", "张三", "contact", "13802900001",
                "city", "北京市  北京市  东城区", "address", "朝阳路88号院3号楼", "defaultFlag", "1");
        MyIntegralActivity points = openMyPoints(main);
        JobRun.textsOnceShown(root(points), "会员专享台历");

        IntegralShoppingDetailActivity detail = openGoods(points, "会员专享台历");
        // Exchanging opens the spec popup; confirming at the default quantity reaches the
        // members-only check.
        detail.findViewById(R.id.tv_integral_exchange).performClick();
        latestPopup().getContentView().findViewById(R.id.tv_spec_sure).performClick();
        dialogShowing("该商品仅限会员兑换，开通会员后即可兑换");
        JobRun.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "开通会员");
        // The dialog's "开通会员" button leads to the membership opening screen.
        assertEquals(TalkMemberOpeningActivity.class.getName(),
                JobRun.nextStarted(detail).getComponent().getClassName());

        detail = openGoods(points, "儿童保温杯");
        // The cup costs 300 points, which the later balance checks subtract.
        assertEquals("300积分", ((TextView) detail.findViewById(R.id.tv_integral_num)).getText().toString());
        detail.findViewById(R.id.tv_integral_exchange).performClick();
        View spec = latestPopup().getContentView();
        // Two clicks raise the quantity from 1 to 3, which is more than the 2 left in stock, so
        // confirming is refused.
        spec.findViewById(R.id.tv_spec_plus).performClick();
        spec.findViewById(R.id.tv_spec_plus).performClick();
        spec.findViewById(R.id.tv_spec_sure).performClick();
        JobRun.clickText(dialogShowing("库存不足，当前仅剩2件"), "知道啦");

        // The popup opens again at quantity 1, so the confirmation intent carries the cup's sid
        // "3" and num 1.
        detail.findViewById(R.id.tv_integral_exchange).performClick();
        latestPopup().getContentView().findViewById(R.id.tv_spec_sure).performClick();
        Intent sureIntent = JobRun.nextStarted(detail);
        assertEquals("3", sureIntent.getStringExtra("sid"));
        assertEquals(1, sureIntent.getIntExtra("num", 0));
        IntegralShoppingOrderSureActivity sure = JobRun.open(sureIntent);
        // The total is the cup's 300 points plus 8 yuan freight.
        assertTrue(JobRun.waitFor(() -> sure.findViewById(R.id.tv_integral_shop_order_sure_num_bottom) != null
                && "300积分 + 8元".contentEquals(((TextView) sure.findViewById(
                R.id.tv_integral_shop_order_sure_num_bottom)).getText())));
        assertEquals("张三  138****0001",
                ((TextView) sure.findViewById(R.id.tv_integral_shop_order_sure_name)).getText().toString());
        assertEquals("¥8", ((TextView) sure.findViewById(R.id.tv_freight)).getText().toString());

        // Confirming the exchange opens the payment choice; its confirm button asks for the
        // payment password.
        sure.findViewById(R.id.tv_integral_shop_order_sure_exchange).performClick();
        latestPopup().getContentView().findViewById(R.id.tv_sure).performClick();
        assertTrue(JobRun.waitFor(() -> JobRun.findText(latestPopup().getContentView(), "请输入支付密码") != null));
        // A wrong password is refused first; the seeded "123456" then completes the order and
        // starts the success screen.
        typePassword("111111");
        assertEquals("支付密码错误", JobRun.toastOnceShown("支付密码错误"));
        typePassword("123456");
        Intent success = JobRun.nextStarted(sure);
        IntegralShoppingOrderSuccessActivity done = JobRun.open(success);
        String orderText = ((TextView) done.findViewById(R.id.tv_order_code)).getText().toString();
        assertTrue(orderText, orderText.startsWith("订单编号：JF"));

        // Points drop by the cup's price (5000 − 300 = 4700), and coins by the freight (100 − 8 =
        // 92).
        JsonObject after = JobRun.ask("score/toExchange", "sid", "3");
        assertEquals(4700, after.get("score").getAsInt());
        assertEquals(92, after.get("coins").getAsInt());
        JsonObject order = JobRun.ask("score/orderList", "page", "1").getAsJsonObject("pageUtils")
                .getAsJsonArray("list").get(0).getAsJsonObject();
        // The order number on the success screen must match the newest order the server lists.
        assertEquals("订单编号：" + order.get("orderCode").getAsString(), orderText);
        assertEquals("儿童保温杯", order.get("goodsName").getAsString());
    }

    /**
     * The points history (all, then spent only) and the exchange orders with the courier's steps, after a
     * sign-in and an exchange made on the server.
     */
    @Test
    public void pointsHistoryAndOrders() throws Exception {
        MainFragmentActivity main = JobRun.startLoggedIn(PHONE);
        // Signing in and exchanging are done on the server before the points screen opens, so its
        // first load already holds both records.
        JobRun.ask("score/saveSignInLog");
        JobRun.ask("member/addOrUpdateAddress", "recipient", "张三", "contact", "13802900001",
                "city", "北京市  北京市  东城区", "address", "朝阳路88号院3号楼", "defaultFlag", "1");
        // payType 1 is sent with the exchange; the history later shows the -300 spent.
        JobRun.ask("score/exchange/physical/202506", "sid", "3", "num", "1", "payType", "1");
        MyIntegralActivity points = openMyPoints(main);
        assertTrue(JobRun.waitFor(() -> points.findViewById(R.id.ll_record) != null));
        points.findViewById(R.id.ll_record).performClick();
        Intent recordIntent = JobRun.nextStarted(points);
        // The same activity shows the points history with type 0 and the exchange orders with type
        // 1.
        assertEquals(0, recordIntent.getIntExtra("type", -1));
        IntegralRecordAndOrderActivity record = JobRun.open(recordIntent);
        List<String> shown = JobRun.textsOnceShown(root(record), "兑换儿童保温杯");
        // This month's totals are 5000 + 5 = 5005 earned and 300 spent, and the balance is 5005 −
        // 300 = 4705.
        assertTrue(shown.toString(), shown.contains("-300") && shown.contains("本月获取5005，本月已消耗300"));
        assertEquals("4705", ((TextView) record.findViewById(R.id.tv_num)).getText().toString());
        // The "已获取" filter keeps only points gained, so the sign-in row with +5 stays and the
        // exchange row goes.
        JobRun.clickText(root(record), "已获取");
        assertTrue(JobRun.waitFor(() -> JobRun.findText(root(record), "每日签到") != null
                && JobRun.findText(root(record), "兑换儿童保温杯") == null));
        assertNotNull(JobRun.findText(root(record), "+5"));

        points.findViewById(R.id.iv_exchange_order).performClick();
        Intent ordersIntent = JobRun.nextStarted(points);
        assertEquals(1, ordersIntent.getIntExtra("type", -1));
        IntegralRecordAndOrderActivity orders = JobRun.open(ordersIntent);
        JobRun.textsOnceShown(root(orders), "儿童保温杯");
        JobRun.clickText(root(orders), "查看物流");
        Intent trackIntent = JobRun.nextStarted(orders);
        IntegralShoppingOrderTrackInfoActivity track = JobRun.open(trackIntent);
        shown = JobRun.textsOnceShown(root(track), "顺丰速运");
        // The tracking number the list passes in the intent must appear on the tracking screen and
        // start with "SF".
        String number = trackIntent.getStringExtra("num");
        assertTrue(shown.toString(), shown.contains(number) && number.startsWith("SF"));
        // The courier's steps load after the header, so the wait holds until the pickup step
        // appears.
        assertTrue(JobRun.waitFor(() -> JobRun.texts(root(track)).stream()
                .anyMatch(text -> text.startsWith("【顺丰速运】快件已揽收"))));

        // The older points record screen, started by intent as nothing opens it, lists the same records.
        IntegralRecordActivity older = JobRun.open(new Intent(main, IntegralRecordActivity.class));
        shown = JobRun.textsOnceShown(root(older), "兑换儿童保温杯");
        // This screen formats the balance as a decimal, hence "4705.0".
        assertTrue(shown.toString(), shown.contains("-300") && shown.contains("4705.0"));
    }

    /**
     * The points-shop catalogue, started by intent as nothing opens it: courses and cards by points, the
     * full list, then the search (an empty one refused) with its results.
     */
    @Test
    public void pointsShopCatalogue() throws Exception {
        MainFragmentActivity main = JobRun.startLoggedIn(PHONE);
        // The shop is started directly by intent; its first section lists courses and cards with
        // their prices in points.
        IntegralShoppingActivity shop = JobRun.open(new Intent(main, IntegralShoppingActivity.class));
        List<String> shown = JobRun.textsOnceShown(root(shop), "月度会员卡");
        assertTrue(shown.toString(), shown.contains("好好说话：亲子沟通课") && shown.contains("1500积分"));
        shop.findViewById(R.id.ll_layout_more).performClick();
        IntegralShoppingClassMoreActivity more = JobRun.open(JobRun.nextStarted(shop));
        shown = JobRun.textsOnceShown(root(more), "年度会员卡");
        assertTrue(shown.toString(), shown.contains("读懂孩子的情绪") && shown.contains("9000积分"));

        more.findViewById(R.id.head_title_call).performClick();
        SearchActivity search = JobRun.open(JobRun.nextStarted(more));
        EditText words = search.findViewById(R.id.et_search);
        // An empty search is refused with a toast and starts no result screen.
        words.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入搜索内容", JobRun.toastOnceShown("请输入搜索内容"));
        words.setText("会员卡");
        words.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent resultIntent = JobRun.nextStarted(search);
        // The typed keyword goes to the result screen in the "keyWord" extra.
        assertEquals("会员卡", resultIntent.getStringExtra("keyWord"));
        IntegralShoppingClassMoreSearchResultActivity result = JobRun.open(resultIntent);
        // Only the two membership cards match "会员卡", so the course must be absent.
        shown = JobRun.textsOnceShown(root(result), "2个搜索结果");
        assertTrue(shown.toString(), shown.contains("月度会员卡") && shown.contains("年度会员卡"));
        assertFalse(shown.contains("读懂孩子的情绪"));
        JobRun.clickText(root(result), "年度会员卡");
        // Clicking the annual card opens its detail with sid "8".
        assertEquals("8", JobRun.nextStarted(result).getStringExtra("sid"));
    }

    /** Avatar decorations from My: the one owned is worn (the My tab shows it), then taken off. */
    @Test
    public void avatarDecorations() throws Exception {
        MainFragmentActivity main = JobRun.startLoggedIn(PHONE);
        main.findViewById(R.id.tab_my_ll).performClick();
        JobRun.idle(300);
        main.findViewById(R.id.iv_my_ress).performClick();
        HeadRessListActivity list = JobRun.open(JobRun.nextStarted(main));
        // Selecting the owned decoration shows the wear button, which changes its label once worn.
        JobRun.clickText(root(list), "小太阳");
        TextView button = list.findViewById(R.id.tv_now_ress);
        assertEquals("立即佩戴", button.getText().toString());
        button.performClick();
        assertEquals("佩戴成功", JobRun.toastOnceShown("佩戴成功"));
        assertTrue(JobRun.waitFor(() -> "取消佩戴".contentEquals(button.getText())));
        // Wearing stores the decoration's image in the VIP info, and marks the first owned
        // decoration with wearStatus 1.
        assertEquals("img/headress/sun.png", JobRun.ask("vip/queryVipInfo").get("headdressImage").getAsString());
        assertEquals(1, JobRun.ask("headress/member/list", "page", "1", "limit", "10").getAsJsonObject("data")
                .getAsJsonObject("pageUtils").getAsJsonArray("list").get(0).getAsJsonObject().get("wearStatus").getAsInt());
        // A new main activity is opened to check that the My tab shows the decoration view after
        // wearing.
        MainFragmentActivity again = JobRun.open(new Intent(list, MainFragmentActivity.class));
        again.findViewById(R.id.tab_my_ll).performClick();
        assertTrue(JobRun.waitFor(() -> again.findViewById(R.id.iv_head_ress).getVisibility() == View.VISIBLE));

        // The same button now takes the decoration off, and the server's headdressImage becomes
        // empty.
        button.performClick();
        assertEquals("已取消佩戴", JobRun.toastOnceShown("已取消佩戴"));
        assertTrue(JobRun.ask("vip/queryVipInfo").get("headdressImage").getAsString().isEmpty());
    }
}
