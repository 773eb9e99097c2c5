/*
 * Opens the member-library search screen straight from an intent carrying a keyWord extra, after
 * logging in, and unlocks chapters from its results. The first search unlocks a locked chapter
 * with a course key through a popup. The server then shows no keys left and the chapter owned, and
 * a second tap plays it. A second search, with the WeChat package registered as installed, reaches
 * the pay-one-yuan popup. It fails and then cancels the WeChat payment, checking the server's
 * order state after each answer and that the results still show.
 */
package com.gardario.haofangfa.talkshow.view.activity;

import static com.gardario.haofangfa.talkshow.JobRun.clickText;
import static com.gardario.haofangfa.talkshow.JobRun.textsOnceShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import com.gardario.haofangfa.standin.WeChatPay;
import com.gardario.haofangfa.talkshow.JobRun;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * The member-library search (a screen nothing opens, started by intent with its keyword) and the unlock of
 * a chapter with the member's course keys, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class TalkMemberSearchResultActivityTest {

    @Before
    public void setUp() throws Exception {
        JobRun.startServer();
    }

    @After
    public void tearDown() {
        JobRun.stopServer();
    }

    @Test
    public void aLockedChapterIsUnlockedWithAKeyAndWithoutKeysBoughtUnpaidAndCancelled() throws Exception {
        JobRun.startLoggedIn("13802100002");
        Intent search = new Intent(RuntimeEnvironment.getApplication(), TalkMemberSearchResultActivity.class)
                .putExtra("keyWord", "把命令");
        TalkMemberSearchResultActivity results = JobRun.open(search);
        View page = results.getWindow().getDecorView();
        textsOnceShown(page, "把命令换成选择");

        // The popup present before the tap is kept so the wait below can tell the new unlock popup
        // from an older one. Without it, the latest popup could still be a stale one.
        PopupWindow before = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        clickText(page, "把命令换成选择");
        JobRun.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != before);
        PopupWindow unlock = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        clickText(unlock.getContentView(), "立即解锁");
        assertEquals("解锁成功", JobRun.toastOnceShown("解锁成功"));
        // The key count falls to 0 and chapter 102 reports belong 1, so the key was spent on that
        // chapter.
        assertEquals("0", JobRun.ask("vip/querySearchMyVip", "keywords", "把命令").get("cardNum").getAsString());
        assertEquals(1, JobRun.ask("vip/chapterBelong", "chapterId", "102").get("belong").getAsInt());

        // Once owned, the chapter no longer opens the unlock popup; tapping it starts
        // BackgroundPlayMP3Activity.
        clickText(page, "把命令换成选择");
        assertEquals(BackgroundPlayMP3Activity.class.getName(),
                JobRun.nextStarted(results).getComponent().getClassName());

        // No key left: the chapter is bought singly through WeChat Pay, which leaves it unpaid; then cancelled.
        android.content.pm.PackageInfo weChat = new android.content.pm.PackageInfo();
        // The package registered is WeChat's, so the screen finds the app installed when it offers
        // payment.
        weChat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        // Copying the first intent keeps the same component and replaces only the keyWord extra.
        TalkMemberSearchResultActivity again = JobRun.open(new Intent(search).putExtra("keyWord", "听孩子"));
        View againPage = again.getWindow().getDecorView();
        textsOnceShown(againPage, "听孩子把话说完");
        PopupWindow shown = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        clickText(againPage, "听孩子把话说完");
        JobRun.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != shown);
        View pay = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertTrue(JobRun.texts(pay).toString(), JobRun.texts(pay).contains("由于您的课程钥匙不足，需要支付1元来解锁章节"));
        pay.findViewById(com.gardario.haofangfa.talkshow.R.id.tv_submit_order).performClick();
        // The order is made and the screen has handed it to WeChat (its loading dialog closes).
        JobRun.waitFor(() -> WeChatPay.latestPrepay() != null
                && !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        String orderNum = WeChatPay.latestPrepay();
        // Answering -1 leaves the order unpaid. The server still answers the query with 订单未支付, and
        // chapter 103 stays unowned with belong 0.
        JobRun.open(WeChatPay.answer(-1));
        // The order query is refused (订单未支付): the list stays (checked once the later cancel is in).
        assertEquals("订单未支付", JobRun.ask("order/doQuery", "orderNum", orderNum).get("msg").getAsString());
        assertEquals(0, JobRun.ask("vip/chapterBelong", "chapterId", "103").get("belong").getAsInt());

        JobRun.open(WeChatPay.answer(-2));
        // After the -2 answer the order must become 订单已取消. The query is retried inside waitFor,
        // and a failed request surfaces as an AssertionError.
        assertTrue(JobRun.waitFor(() -> {
            try {
                return "订单已取消".equals(JobRun.ask("order/doQuery", "orderNum", orderNum).get("msg").getAsString());
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }));
        // After the failed and cancelled payments, the result page must still list the chapter and
        // show no 加载失败 text.
        List<String> after = JobRun.texts(againPage);
        assertTrue(after.toString(), after.contains("听孩子把话说完") && !after.contains("加载失败"));
    }
}
