/*
 * Drives the bootcamp screens end to end in Robolectric. Each test starts a fresh local server and
 * a logged-in app, then reaches the camp list through tapHomeBanner. Assertions use two sources:
 * texts read off the screen after JobRun waits for an expected string, and server state read back
 * through JobRun.ask under the CAMP path, such as order lists, order status and camp info. The
 * registration test ties the two together: it takes the order code from the server, pays it
 * through WeChatPay's answer and checks that the status moves from 1 to 2.
 */
package com.gardario.haofangfa.talkshow.view.activity;

import static com.gardario.haofangfa.talkshow.JobRun.clickText;
import static com.gardario.haofangfa.talkshow.JobRun.nextStarted;
import static com.gardario.haofangfa.talkshow.JobRun.textsOnceShown;
import static com.gardario.haofangfa.talkshow.JobRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.gardario.haofangfa.standin.WeChatPay;
import com.gardario.haofangfa.talkshow.JobRun;
import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.store.UserStore;
import com.gardario.haofangfa.talkshow.view.fragment.MainFragmentActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.youth.banner.Banner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * The bootcamps, from the program's start and the Home banner of type 18: browse with the address
 * and status filters, a bootcamp's detail and its WeChat share, the registration form, the order, WeChat
 * Pay (unpaid until the test pays it through WeChatPay) and the query, my orders and a cancellation.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class BootcampTest {

    /**
     * One fixed user serves every test; setUp clears UserStore and restarts the server, so no
     * login or order carries over from one test to the next.
     */
    private static final String PHONE = "13803100001";
    /**
     * Path prefix of every bootcamp call the tests make to the server with JobRun.ask.
     */
    private static final String CAMP = "haofangfa/embed/training/camp/";

    @Before
    public void setUp() throws Exception {
        // UserStore is cleared before the server starts, so startLoggedIn in each test logs in
        // from nothing rather than reusing a stored user.
        UserStore.getInstance().clear();
        JobRun.startServer();
    }

    @After
    public void tearDown() {
        JobRun.stopServer();
    }

    /** Start, login, and the tap on the Home banner of adtype on the Home tab; the screen it opens. */
    static <T extends android.app.Activity> T tapHomeBanner(String phone, int adtype) throws Exception {
        MainFragmentActivity main = JobRun.startLoggedIn(phone);
        // The Home ad list is asked from the server directly, to find which banner page carries
        // the wanted adtype.
        JsonArray ads = JobRun.ask("homepage/talkshow/20230612").getAsJsonObject("data").getAsJsonArray("adList");
        int position = -1;
        for (int i = 0; i < ads.size(); i++) {
            // Each match overwrites position, so the last matching ad wins; with adtypes [5, 18,
            // 18] position ends at 2, and with no match it stays -1 and the assertion below fails.
            position = ads.get(i).getAsJsonObject().get("adtype").getAsInt() == adtype ? i : position;
        }
        assertTrue("a Home banner of type " + adtype, position >= 0);
        View screen = main.getWindow().getDecorView();
        // A one-slot array, because the lambda given to waitFor can only write through an
        // effectively final holder.
        Banner[] banner = new Banner[1];
        waitFor(() -> (banner[0] = findBanner(screen)) != null && banner[0].getVisibility() == View.VISIBLE);
        // The Banner's first child is taken to be its ViewPager; the adapter is used only once it
        // holds one page per ad, so position indexes the same list as ads.
        ViewPager pages = (ViewPager) banner[0].getChildAt(0);
        int count = ads.size();
        assertTrue(waitFor(() -> pages.getAdapter() != null && pages.getAdapter().getCount() == count));
        // The page is built straight from the adapter and clicked, without scrolling the banner to
        // it.
        View page = (View) pages.getAdapter().instantiateItem(pages, position);
        page.performClick();
        // The activity the click started is opened and returned as whatever type T the caller
        // assigns it to.
        return JobRun.open(nextStarted(main));
    }

    /**
     * Searches depth-first from view and returns the first Banner in child order, or null when the
     * tree holds none.
     */
    private static Banner findBanner(View view) {
        if (view instanceof Banner) {
            return (Banner) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                Banner found = findBanner(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Waits until expected appears on the activity's screen, then returns all of its texts.
     */
    private static List<String> shown(android.app.Activity activity, String expected) throws Exception {
        return textsOnceShown(activity.getWindow().getDecorView(), expected);
    }

    @Test
    public void browseBootcampsByAddressAndStatus() throws Exception {
        // A banner of type 18 leads to the bootcamp list.
        HaoFangFaBootcampActivity camps = tapHomeBanner(PHONE, 18);
        List<String> all = shown(camps, "北京习惯养成营");
        System.out.println("bootcamps: " + all);
        assertTrue(all.toString(), all.contains("北京亲子沟通线下营") && all.contains("上海情绪管理训练营"));
        // Before any filter is chosen, the list shows a registration count, a full camp and an
        // ended camp together.
        assertTrue(all.contains("已有12人报名") && all.contains("名额已满") && all.contains("已结束"));

        View screen = camps.getWindow().getDecorView();
        clickText(camps.findViewById(R.id.recy_city), "上海");
        // The Beijing camp disappearing is the sign that the city filter took effect, and the
        // texts are read only after that.
        assertTrue(waitFor(() -> JobRun.findText(screen, "北京亲子沟通线下营") == null));
        List<String> shanghai = JobRun.texts(screen);
        System.out.println("in 上海: " + shanghai);
        assertTrue(shanghai.contains("上海情绪管理训练营"));

        // The city is switched back to Beijing first, so the status filter below is tested on top
        // of a city filter.
        clickText(camps.findViewById(R.id.recy_city), "北京");
        assertTrue(waitFor(() -> JobRun.findText(screen, "北京亲子沟通线下营") != null));
        clickText(camps.findViewById(R.id.recy_statue), "已结束");
        // With both Beijing and ended chosen, only the ended Beijing camp stays.
        assertTrue(waitFor(() -> JobRun.findText(screen, "北京亲子沟通线下营") == null
                && JobRun.findText(screen, "北京习惯养成营") != null));

        // Shanghai with the ended filter still on has no match, so the empty-state text shows
        // instead of any camp.
        clickText(camps.findViewById(R.id.recy_city), "上海");
        List<String> none = shown(camps, "暂无匹配的训练营");
        assertTrue(none.toString(), none.contains("暂无匹配的训练营") && !none.contains("北京习惯养成营"));
    }

    @Test
    public void bootcampDetailAndShare() throws Exception {
        HaoFangFaBootcampActivity camps = tapHomeBanner(PHONE, 18);
        textsOnceShown(camps.getWindow().getDecorView(), "上海情绪管理训练营");
        // Opens the Shanghai camp's detail by tapping its title in the list.
        clickText(camps.findViewById(R.id.recy_detail), "上海情绪管理训练营");
        HaoFangFaBootcampDetailActivity detail = JobRun.open(nextStarted(camps));
        List<String> texts = shown(detail, "已有20人已报名");
        System.out.println("detail: " + texts);
        assertTrue(texts.contains("营期时间：2027-08-01至2027-08-03") && texts.contains("7-12岁"));
        // This camp is full, so the submit button reads as full rather than offering registration.
        assertEquals("名额已满", ((TextView) detail.findViewById(R.id.tv_submit)).getText().toString());
        detail.findViewById(R.id.tv_submit).performClick();
        // The pause gives a tap time to start a screen; no screen starting shows that the full
        // camp refuses registration.
        JobRun.idle(200);
        assertEquals("a full bootcamp takes no registration", null, shadowOf(detail).getNextStartedActivity());

        detail.findViewById(R.id.head_title_call).performClick();
        PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(share.isShowing());
        // Choosing WeChat friends closes the share popup.
        clickText(share.getContentView(), "微信好友");
        assertFalse(share.isShowing());
    }

    @Test
    public void registerPayAndQuery() throws Exception {
        HaoFangFaBootcampActivity camps = tapHomeBanner(PHONE, 18);
        textsOnceShown(camps.getWindow().getDecorView(), "去报名");
        // The first register button in the list opens the form, which is then expected to name the
        // Beijing parent-child camp.
        clickText(camps.findViewById(R.id.recy_detail), "去报名");
        HaoFangFaBootcampSureActivity form = JobRun.open(nextStarted(camps));
        List<String> offered = shown(form, "北京亲子沟通线下营");
        System.out.println("form: " + offered);
        Spinner ages = form.findViewById(R.id.sp_age);
        // Waits for the two age choices to load, because setSelection(1) below needs index 1 to
        // exist.
        assertTrue(waitFor(() -> ages.getAdapter().getCount() == 2));

        // Submitting with no child name gives a toast and creates no order, so the server's order
        // list stays empty.
        form.findViewById(R.id.tv_submit).performClick();
        assertEquals("请填写孩子姓名", JobRun.toastOnceShown("请填写孩子姓名"));
        assertEquals(0, JobRun.ask(CAMP + "order/list").getAsJsonArray("data").size());

        ((EditText) form.findViewById(R.id.et_child_name)).setText("小雨");
        ages.setSelection(1);
        ((EditText) form.findViewById(R.id.et_phone)).setText(PHONE);
        // A complete form submits and opens the payment screen.
        form.findViewById(R.id.tv_submit).performClick();
        HaoFangFaPayBootcampActivity pay = JobRun.open(nextStarted(form));
        List<String> payTexts = shown(pay, "北京亲子沟通线下营");
        System.out.println("pay: " + payTexts);
        assertTrue(payTexts.toString(), payTexts.contains("2027-07-10至2027-07-12"));

        // The new order is read from the server: its status is 1 before any payment, and its code
        // is used for the queries below.
        JsonObject order = JobRun.ask(CAMP + "order/list").getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals(1, order.get("orderStatus").getAsInt());
        String orderCode = order.get("orderCode").getAsString();

        pay.findViewById(R.id.tv_submit).performClick();
        PopupWindow confirm = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(confirm.isShowing());
        // Confirming in the popup hands the order to WeChatPay; after 1000 ms the query still
        // shows status 1, since no payment answer has come back yet.
        confirm.getContentView().findViewById(R.id.tv_submit_order).performClick();
        JobRun.idle(1000);
        JsonObject queried = JobRun.ask(CAMP + "wx/query", "orderCode", orderCode).getAsJsonObject("data");
        assertEquals("WeChat Pay answers unpaid", 1, queried.get("orderStatus").getAsInt());

        // WeChatPay holds the order code it was last asked to pay; answer(0) then delivers result
        // code 0, after which the payment screen starts the success screen.
        assertEquals(orderCode, WeChatPay.paidLatest());
        JobRun.open(WeChatPay.answer(0));
        HaoFangFaBootcampSuccessActivity success = JobRun.open(nextStarted(pay));
        List<String> done = shown(success, orderCode);
        System.out.println("success: " + done);
        assertTrue(done.contains("北京亲子沟通线下营"));
        // The paid order now reads status 2, and camp 1's registrant count reads 13.
        assertEquals(2, JobRun.ask(CAMP + "wx/query", "orderCode", orderCode).getAsJsonObject("data")
                .get("orderStatus").getAsInt());
        assertEquals(13, JobRun.ask(CAMP + "info", "id", "1").getAsJsonObject("data").get("registrantsNum").getAsInt());
    }

    @Test
    public void myOrdersAndCancel() throws Exception {
        HaoFangFaBootcampActivity camps = tapHomeBanner(PHONE, 18);
        // Two orders for the same camp and phone are made through the server rather than the form;
        // each must come back with errCode 0.
        for (String child : new String[] {"小雨", "乐乐"}) {
            assertEquals(0, JobRun.ask(CAMP + "order/submit", "trainingCampId", "1", "childName", child,
                    "childAge", "3-6岁", "phone", PHONE).get("errCode").getAsInt());
        }
        JsonArray orders = JobRun.ask(CAMP + "order/list").getAsJsonArray("data");
        // Only the second listed order is paid, leaving one unpaid and one paid order for the
        // my-orders screen.
        JobRun.ask(CAMP + "order/pay", "id", orders.get(1).getAsJsonObject().get("id").getAsString(), "payType", "1");
        WeChatPay.paidLatest();

        // On the list screen, the header button opens my orders.
        camps.findViewById(R.id.head_title_call).performClick();
        HaoFangFaBootcampMyActivity mine = JobRun.open(nextStarted(camps));
        List<String> texts = shown(mine, "已支付订金");
        System.out.println("my orders: " + texts);
        // Both orders show: the unpaid one with a pay-now button, the paid one with a cancel
        // button.
        assertTrue(texts.contains("待付款") && texts.contains("立即支付") && texts.contains("取消报名"));

        // Cancelling the paid order needs a second confirmation in a popup.
        clickText(mine.getWindow().getDecorView(), "取消报名");
        PopupWindow cancel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        clickText(cancel.getContentView(), "确定取消");
        List<String> after = shown(mine, "已取消（退款中）");
        System.out.println("after cancel: " + after);
        assertFalse(after.contains("已支付订金"));
        // After the cancel, no order on the server keeps the paid status 2.
        for (JsonElement order : JobRun.ask(CAMP + "order/list").getAsJsonArray("data")) {
            assertTrue(order.getAsJsonObject().get("orderStatus").getAsInt() != 2);
        }
    }
}
