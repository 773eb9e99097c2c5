/*
 * Drives LoginActivity under Robolectric as a user would, with the server started through JobRun
 * before each test and stopped after it. A login requests an SMS code and reads the issued code
 * from StandInServer. It is then judged by the next started intent and by what UserStore holds.
 * Other tests check that an empty phone, a wrong code or an unticked agreement keep the user out.
 * They also check that the login prompts on the Home, Good-class and My tabs and in the widget
 * service open LoginActivity, and that a number picked from the country list carries its dialling
 * code into the login. fragmentView is package-private, so other tests in this package can call
 * it.
 */
package com.gardario.haofangfa.talkshow.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.gardario.haofangfa.standin.StandInServer;
import com.gardario.haofangfa.talkshow.JobRun;
import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.store.UserStore;
import com.gardario.haofangfa.talkshow.view.fragment.GoodClassFragment;
import com.gardario.haofangfa.talkshow.view.fragment.HomeFragment;
import com.gardario.haofangfa.talkshow.view.fragment.MainFragmentActivity;
import com.gardario.haofangfa.talkshow.view.fragment.MyFragment;
import com.gardario.haofangfa.talkshow.view.service.AkaxOneWidgeProviderService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The SMS-code login screen against the backend stand-in, as a user fills it in, reached from the login
 * prompts of the program.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * The same value keys the code lookup on StandInServer and is compared with the stored member
     * telephone.
     */
    private static final String PHONE = "13802000002";

    /**
     * Runs before every test; the paired tearDown stops the server after it, pass or fail.
     */
    @Before
    public void setUp() throws Exception {
        JobRun.startServer();
    }

    @After
    public void tearDown() {
        JobRun.stopServer();
    }

    @Test
    public void aCodeFromTheServerLogsTheMemberInAndOpensMain() throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.login_ac_phone_ed)).setText(PHONE);
        activity.findViewById(R.id.login_ac_request_phone_code_tv).performClick();
        // toastOnceShown must return the success text, so the code request has come back before
        // the code is looked up.
        assertEquals("验证码获取成功", JobRun.toastOnceShown("验证码获取成功"));
        // The code is read from the server side, as a user would read it from the SMS; null means
        // no code was issued for this number.
        String code = StandInServer.smsCode(PHONE);
        assertNotNull("the server made a code", code);

        ((EditText) activity.findViewById(R.id.login_ac_code_ed)).setText(code);
        activity.findViewById(R.id.tv_now_login).performClick();
        // Lets queued work run briefly before the latest toast is read, because this first login
        // tap is made without ticking the agreement.
        JobRun.idle(100);
        assertEquals("请勾选并阅读下方协议", ShadowToast.getTextOfLatestToast());
        // Ticks the agreement control; only after this does the next login tap go through.
        activity.findViewById(R.id.ll_chinse).performClick();
        activity.findViewById(R.id.tv_now_login).performClick();

        // Success starts MainFragmentActivity, and a non-empty token plus the member's telephone
        // in UserStore show the server's answer was stored.
        Intent next = JobRun.nextStarted(activity);
        assertEquals(MainFragmentActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(UserStore.getInstance().getToken().isEmpty());
        assertEquals(PHONE, UserStore.getInstance().getLoginBean().getMemberEntity().getTelephone());
    }

    @Test
    public void anEmptyPhoneOrAWrongCodeIsSaidAndKeepsTheGuest() throws Exception {
        // No phone has been entered, so the code request is refused with a toast.
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.findViewById(R.id.login_ac_request_phone_code_tv).performClick();
        assertEquals("手机号码不能为空", JobRun.toastOnceShown("手机号码不能为空"));

        ((EditText) activity.findViewById(R.id.login_ac_phone_ed)).setText(PHONE);
        ((EditText) activity.findViewById(R.id.login_ac_code_ed)).setText("000000");
        // The agreement is ticked here so the only thing left wrong is the code.
        activity.findViewById(R.id.ll_chinse).performClick();
        activity.findViewById(R.id.tv_now_login).performClick();
        assertEquals("验证码错误", JobRun.toastOnceShown("验证码错误"));
        // A refused login starts nothing and leaves the stored token an empty string.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("", UserStore.getInstance().getToken());
    }

    @Test
    public void theLoginPromptsOfHomeGoodMyAndAWidgetOpenTheLogin() throws Exception {
        // Starts the app logged out; each tab's login prompt is tapped in turn and must start
        // LoginActivity.
        MainFragmentActivity main = JobRun.startApp();
        View screen = main.getWindow().getDecorView();
        // The member icon on Home shows a login toast and then opens the login.
        fragmentView(main, HomeFragment.class).findViewById(R.id.iv_open_member).performClick();
        assertEquals("请先登录", JobRun.toastOnceShown("请先登录"));
        assertLogin(JobRun.nextStarted(main));

        // Tabs are switched by their visible text, and fragmentView waits until the tab's fragment
        // has a view before its controls are used.
        JobRun.clickText(screen, "好课");
        fragmentView(main, GoodClassFragment.class).findViewById(R.id.iv_home_history).performClick();
        assertLogin(JobRun.nextStarted(main));

        JobRun.clickText(screen, "我的");
        TextView login = fragmentView(main, MyFragment.class).findViewById(R.id.my_fragment_logout_tv);
        // Logged out, the My tab's logout control reads as a login prompt.
        assertEquals("立即登录", login.getText().toString());
        login.performClick();
        assertLogin(JobRun.nextStarted(main));

        // A tap on the now-playing widget while logged out: Main, then (started last, so taken first) the login
        // over a cleared task.
        Robolectric.buildService(AkaxOneWidgeProviderService.class, new Intent("APPWIDGE_MP3")).create()
                .startCommand(0, 1);
        Intent widgetLogin = JobRun.nextStarted(main);
        assertLogin(widgetLogin);
        // The widget's login must also clear the task, tested as a bit of the intent flags.
        assertTrue((widgetLogin.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertEquals(MainFragmentActivity.class.getName(), JobRun.nextStarted(main).getComponent().getClassName());
    }

    @Test
    public void anInternationalNumberPickedFromTheCountryListLogsIn() throws Exception {
        // The app is started first; the login screen is then built directly rather than reached by
        // a tap.
        JobRun.startApp();
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.findViewById(R.id.login_ac_phone_code_ll).performClick();
        // Tapping the country-code row starts SelectCountryActivity; this intent is kept so the
        // result can be handed back against it.
        Intent pick = JobRun.nextStarted(activity);
        SelectCountryActivity countries = JobRun.open(pick);
        JobRun.clickText(countries.getWindow().getDecorView(), "中国香港");
        // Picking a place ends with result code 100, and that result and its intent are passed to
        // the login screen through receiveResult.
        assertEquals(100, shadowOf(countries).getResultCode());
        shadowOf(activity).receiveResult(pick, 100, shadowOf(countries).getResultIntent());
        // The login screen now shows the dialling code of the place picked.
        assertEquals("+852", ((TextView) activity.findViewById(R.id.login_ac_phone_country_code)).getText());

        ((EditText) activity.findViewById(R.id.login_ac_phone_ed)).setText("61234567");
        activity.findViewById(R.id.login_ac_request_phone_code_tv).performClick();
        // The server keys the code by dialling code and local number joined, so 852 and 61234567
        // give 85261234567; waitFor returns true once that code exists.
        assertTrue("the server sent a code to +852 61234567",
                JobRun.waitFor(() -> StandInServer.smsCode("85261234567") != null));
        ((EditText) activity.findViewById(R.id.login_ac_code_ed)).setText(StandInServer.smsCode("85261234567"));
        activity.findViewById(R.id.ll_chinse).performClick();
        activity.findViewById(R.id.tv_now_login).performClick();
        assertEquals(MainFragmentActivity.class.getName(), JobRun.nextStarted(activity).getComponent().getClassName());
        // The member is stored, and known to the server, under that joined number, checked both in
        // UserStore and through vip/queryVipInfo.
        assertEquals("85261234567", UserStore.getInstance().getLoginBean().getMemberEntity().getTelephone());
        assertEquals("85261234567", JobRun.ask("vip/queryVipInfo").getAsJsonObject("memberEntity")
                .get("telephone").getAsString());
    }

    /**
     * Checks only the target class of the intent, not its extras or flags.
     */
    private static void assertLogin(Intent intent) {
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
    }

    /** The view of main's tab fragment of the given type, once the tab has made it. */
    static View fragmentView(MainFragmentActivity main, Class<? extends Fragment> type) throws Exception {
        // A one-element array lets the lambda hand out the fragment it finds, since a local
        // captured by a lambda must be effectively final.
        Fragment[] found = new Fragment[1];
        JobRun.waitFor(() -> {
            // Every fragment is scanned on each check; a match counts only once its view exists,
            // and a later match in the list overwrites an earlier one.
            for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
                if (type.isInstance(fragment) && fragment.getView() != null) {
                    found[0] = fragment;
                }
            }
            return found[0] != null;
        });
        // waitFor's result is ignored here; this assertion fails with the fragment's type name if
        // no view turned up.
        assertNotNull("the tab shows " + type.getSimpleName(), found[0]);
        return found[0].getView();
    }
}
