/*
 * Drives the promotion centre screens end to end under Robolectric, against the server JobRun
 * starts for each test. Every test logs in, opens the My tab, taps the promotion entry and follows
 * further taps. Each screen is read by waiting for a marker text with textsOnceShown or waitFor.
 * Each tap must come before the matching nextStarted on the tapped screen, whose intent
 * JobRun.open then launches. The poster test also decodes the QR bitmaps with ZXing and checks the
 * dialog that confirms a save.
 */
package com.gardario.haofangfa.talkshow.view.activity;

import static com.gardario.haofangfa.talkshow.JobRun.clickText;
import static com.gardario.haofangfa.talkshow.JobRun.nextStarted;
import static com.gardario.haofangfa.talkshow.JobRun.textsOnceShown;
import static com.gardario.haofangfa.talkshow.JobRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.gardario.haofangfa.talkshow.JobRun;
import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.store.UserStore;
import com.gardario.haofangfa.talkshow.view.fragment.AddInComeRankingFragment;
import com.gardario.haofangfa.talkshow.view.fragment.MainFragmentActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The promotion centre, from the program's start with a member who invited two friends (one opened a
 * membership, 15 days) while another inviter of the data file invited three: the promotion home from My,
 * earnings, invitees and the two rankings, the invitation posters and the earning guide.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PromotionCenterTest {

    /**
     * Login used by most tests; theTopInviterSeesPlaceOne logs in with another number to see the
     * ranking from the top inviter's side.
     */
    private static final String PHONE = "13803100001";

    @Before
    public void setUp() throws Exception {
        // Cleared before the server starts so that no user from an earlier test is left in the
        // store; the poster test later reads the logged-in user id from it.
        UserStore.getInstance().clear();
        JobRun.startServer();
    }

    @After
    public void tearDown() {
        // Each test starts its own server in setUp, so the one from this test is stopped here.
        JobRun.stopServer();
    }

    /** Start, login, My tab, "会员推广中心": the promotion home the server filled. */
    private PromotionCenterActivity openPromotionHome() throws Exception {
        return openPromotionHome(PHONE);
    }

    /**
     * The promotion row is waited for because it may not exist right after the tab click, and
     * clicking before then would hit a null view. The screen that the click starts is taken from
     * main's next started intent and launched.
     */
    private PromotionCenterActivity openPromotionHome(String phone) throws Exception {
        MainFragmentActivity main = JobRun.startLoggedIn(phone);
        View screen = main.getWindow().getDecorView();
        clickText(screen, "我的");
        assertTrue(waitFor(() -> screen.findViewById(R.id.ll_promotion) != null));
        screen.findViewById(R.id.ll_promotion).performClick();
        return JobRun.open(nextStarted(main));
    }

    @Test
    public void promotionHomeShowsTheMembersInvitationsAndTheTopInviters() throws Exception {
        PromotionCenterActivity home = openPromotionHome();
        View screen = home.getWindow().getDecorView();
        TextView days = home.findViewById(R.id.tv_pro_center_mine_coin);
        // The days field is checked first because the server data loads while the test runs; the
        // 3人 text then shows that the top-inviter list has arrived too.
        assertTrue(waitFor(() -> days.getText().toString().equals("15")));
        List<String> texts = textsOnceShown(screen, "3人");
        System.out.println("promotion home shows: " + texts);
        // This member has two invitees, and the ranking slots put 用户0002 ahead of 用户0001, with the
        // third slot showing a count of 1人.
        assertEquals("2", ((TextView) home.findViewById(R.id.tv_pro_center_mine_people)).getText().toString());
        assertEquals("用户0002", ((TextView) home.findViewById(R.id.tv_name_one)).getText().toString());
        assertEquals("用户0001", ((TextView) home.findViewById(R.id.tv_name_two)).getText().toString());
        assertEquals("1人", ((TextView) home.findViewById(R.id.tv_coin_three)).getText().toString());
    }

    @Test
    public void earningsInviteesAndRankings() throws Exception {
        PromotionCenterActivity home = openPromotionHome();
        // Waiting for the ranking text makes sure home has loaded before its tiles are clicked,
        // since every later screen is started from home.
        textsOnceShown(home.getWindow().getDecorView(), "3人");

        // Each child screen is opened from home, not from the previous child, so nextStarted(home)
        // returns the intent for the tile just clicked.
        home.findViewById(R.id.ll_pro_center_coin).performClick();
        PromotionCenterInComeActivity income = JobRun.open(nextStarted(home));
        List<String> earned = textsOnceShown(income.getWindow().getDecorView(), "开通【年度会员】");
        System.out.println("earnings show: " + earned);
        // The earnings list masks the invitee's number and shows the days earned for the one
        // membership; tv_num carries the total of 15.
        assertTrue(earned.toString(), earned.contains("好友：138****0021"));
        assertTrue(earned.contains("15天"));
        assertEquals("15", ((TextView) income.findViewById(R.id.tv_num)).getText().toString());

        home.findViewById(R.id.ll_pro_center_people).performClick();
        PromotionCenterInvitePeopleActivity people = JobRun.open(nextStarted(home));
        List<String> invited = textsOnceShown(people.getWindow().getDecorView(), "好友：138****0022");
        System.out.println("invitees show: " + invited);
        assertTrue(invited.toString(), invited.contains("好友：138****0021"));
        assertTrue(invited.contains("注册时间：2026-06-10 20:15:00"));
        assertEquals("2", ((TextView) people.findViewById(R.id.tv_num)).getText().toString());

        home.findViewById(R.id.tv_pro_center_ranking).performClick();
        PromotionCenterRankingActivity ranking = JobRun.open(nextStarted(home));
        List<Fragment> tabs = new ArrayList<>();
        // The ranking screen may hold other fragments, so only the AddInComeRankingFragment tabs
        // are kept, and index 0 is taken as the days tab and index 1 as the count tab.
        for (Fragment tab : ranking.getSupportFragmentManager().getFragments()) {
            if (tab instanceof AddInComeRankingFragment) {
                tabs.add(tab);
            }
        }
        assertEquals(2, tabs.size());
        // Each tab is read from its own fragment view because both tabs use the same row ids; the
        // texts passed are markers that show each list has loaded.
        List<String> byDays = textsOnceShown(tabs.get(0).getView(), "30天");
        List<String> byCount = textsOnceShown(tabs.get(1).getView(), "3人");
        System.out.println("rankings show: " + byDays + " / " + byCount);
        assertTrue(byDays.toString(), byDays.contains("用户0002") && byDays.contains("15天"));
        assertTrue(byCount.toString(), byCount.contains("2人") && byCount.contains("1人"));
        // tv_info_mine holds the member's own place in the days ranking; this member is second,
        // behind the inviter with more days.
        TextView mine = tabs.get(0).getView().findViewById(R.id.tv_info_mine);
        assertTrue(waitFor(() -> mine.getText().toString().equals("2")));
        // Rotated, the ranking comes back.
        JobRun.recreate(ranking);
    }

    /** The member who extended the most days sees place 1 above the ranking. */
    @Test
    public void theTopInviterSeesPlaceOne() throws Exception {
        // Logs in as the inviter with the most days, so the same tv_info_mine view should read 1.
        PromotionCenterActivity home = openPromotionHome("13803100002");
        home.findViewById(R.id.tv_pro_center_ranking).performClick();
        PromotionCenterRankingActivity ranking = JobRun.open(nextStarted(home));
        // findFirst takes the first AddInComeRankingFragment, the days tab that
        // earningsInviteesAndRankings reads at index 0.
        Fragment byDays = ranking.getSupportFragmentManager().getFragments().stream()
                .filter(tab -> tab instanceof AddInComeRankingFragment).findFirst().get();
        TextView mine = byDays.getView().findViewById(R.id.tv_info_mine);
        // Passing the shown text as the message reports the place actually displayed if the wait
        // runs out.
        assertTrue(mine.getText().toString(), waitFor(() -> mine.getText().toString().equals("1")));
    }

    @Test
    public void postersCarryTheInviteLinkAndSaveToTheGallery() throws Exception {
        // Storage and media permissions are granted before any poster opens, since this test saves
        // an image twice.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO);
        PromotionCenterActivity home = openPromotionHome();
        textsOnceShown(home.getWindow().getDecorView(), "3人");
        // The QR link of each poster must end with this query, built from the id UserStore holds
        // after login.
        String inviteId = "inviteId=" + UserStore.getInstance().getUserId();

        home.findViewById(R.id.iv_pro_center_share).performClick();
        SharePosterInviteMemberActivity poster = JobRun.open(nextStarted(home));
        TextView count = poster.findViewById(R.id.tv_num);
        // The count text ends with a space, so the compared string has to keep it.
        assertTrue(waitFor(() -> count.getText().toString().equals("已邀请2人 ")));
        List<String> texts = textsOnceShown(poster.getWindow().getDecorView(), "138****0001");
        System.out.println("invite poster shows: " + texts);
        assertTrue(texts.contains("每邀请1位好友开通年卡会员，你的会员期延长15天"));
        // Only the poster pager is searched for a code; this poster's link must end with the
        // invitePage route.
        String link = qrText(poster.findViewById(R.id.vp_invite));
        assertTrue(link, link.endsWith("/#/invitePage?" + inviteId));
        // The share button is tapped before saving, but only the save confirmation is checked.
        poster.findViewById(R.id.share_to_wechat_friend).performClick();
        poster.findViewById(R.id.linear_savepic).performClick();
        assertSaved();
        // Rotated, the poster leaves no receiver of the old screen behind.
        long receivers = shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().size();
        JobRun.recreate(poster);
        assertEquals(receivers, shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().size());

        // The earning guide opens from home again, and its bottom share button starts the poster
        // that carries only the member's own code.
        home.findViewById(R.id.tv_get_money).performClick();
        PromotionCenterGetMoneyActivity guide = JobRun.open(nextStarted(home));
        guide.findViewById(R.id.iv_pro_center_share_botoom).performClick();
        SharePosterOnlyActivity only = JobRun.open(nextStarted(guide));
        List<String> onlyTexts = textsOnceShown(only.getWindow().getDecorView(), "138****0001");
        System.out.println("own poster shows: " + onlyTexts);
        // Here the whole window is searched, and this link uses the root route rather than
        // invitePage, with the same inviteId query.
        String onlyLink = qrText(only.getWindow().getDecorView());
        assertTrue(onlyLink, onlyLink.endsWith("/#/?" + inviteId));
        only.findViewById(R.id.linear_savepic).performClick();
        assertSaved();
    }

    /** The text of the first QR code shown under view, once one is shown. */
    private static String qrText(View view) throws Exception {
        // codes is emptied on each poll so bitmaps from an earlier attempt do not pile up; the
        // wait ends as soon as any code bitmap is present.
        List<Bitmap> codes = new ArrayList<>();
        waitFor(() -> {
            codes.clear();
            collectCodes(view, codes);
            return !codes.isEmpty();
        });
        // The result of waitFor above is ignored, so this assert supplies the failure when no code
        // ever appears.
        assertTrue("a QR code is shown", !codes.isEmpty());
        Bitmap code = codes.get(0);
        // ZXing takes the ARGB pixels as an int array of width times height; for example, a 300 by
        // 300 code fills 90000 ints, row by row.
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        // HybridBinarizer turns luminance into black and white before QRCodeReader decodes; decode
        // throws if it finds no code, which fails the test.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)))).getText();
    }

    /**
     * Depth-first walk that adds a bitmap only for an ImageView with either QR id that holds a
     * BitmapDrawable, in tree order, so codes.get(0) is the first such view.
     */
    private static void collectCodes(View view, List<Bitmap> codes) {
        if (view instanceof ImageView && (view.getId() == R.id.iv_code || view.getId() == R.id.iv_qr)
                && ((ImageView) view).getDrawable() instanceof BitmapDrawable) {
            codes.add(((BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap());
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collectCodes(((android.view.ViewGroup) view).getChildAt(i), codes);
            }
        }
    }

    /**
     * Passes once the latest dialog is showing the saved text, then dismisses it so a second call
     * in the same test cannot pass on the old dialog.
     */
    private static void assertSaved() throws Exception {
        assertTrue(waitFor(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog.isShowing()
                    && JobRun.findText(dialog.getWindow().getDecorView(), "图片已保存") != null;
        }));
        ShadowDialog.getLatestDialog().dismiss();
    }
}
