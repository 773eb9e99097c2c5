/*
 * Runs the account flows end to end against the backend that JobRun starts before each test and
 * stops after it. Each test starts the app or logs in, then taps through real activities that
 * JobRun opens from the intents each screen starts, checking toasts, views and the server's own
 * answers through JobRun.ask. WeChat's side is played by weChatAnswers, which sends a SendAuth
 * response through the SDK's MMessageActV2 so that WXEntryActivity receives it. SMS codes are read
 * back from StandInServer by phone number. The helpers share state only through UserStore and the
 * application's queue of started activities, which is why drainStarted runs before a new flow
 * looks for its next screen.
 */
package com.gardario.haofangfa.talkshow.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.gardario.haofangfa.standin.StandInServer;
import com.gardario.haofangfa.talkshow.JobRun;
import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.bean.PhoneLoginBean;
import com.gardario.haofangfa.talkshow.store.UserStore;
import com.gardario.haofangfa.talkshow.view.fragment.MainFragmentActivity;
import com.gardario.haofangfa.talkshow.view.fragment.MyFragment;
import com.gardario.haofangfa.talkshow.view.service.BackgroundPlayMp3Service;
import com.gardario.haofangfa.talkshow.widget.PayEdit.PayEditText;
import com.gardario.haofangfa.talkshow.wxapi.WXEntryActivity;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The account jobs (the SMS-code login is LoginActivityTest), from the program's start against
 * the backend stand-in. WeChat's own part, starting the app's callback activity with its answer, is played with
 * the WeChat SDK's message classes.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @Before
    public void setUp() throws Exception {
        JobRun.startServer();
    }

    @After
    public void tearDown() {
        JobRun.stopServer();
    }

    /** WeChat login of an account with no phone binds one, then logs straight in. */
    @Test
    public void weChatLoginOfAnAccountWithoutAPhoneBindsOneThenLogsStraightIn() throws Exception {
        String phone = "13802000011";
        JobRun.startApp();
        // wxmom-1 here and wxmom-2 below share the WeChat account before the dash, so the second
        // login is the same account arriving with a new code.
        LoginActivity login = weChatLogin("wxmom-1");
        BindingPhoneOneActivity oneClick = JobRun.open(expect(JobRun.nextStarted(login), BindingPhoneOneActivity.class));
        // The carrier stand-in has no one-click sign-in: the screen falls back to binding by SMS code.
        BindingPhoneActivity binding = JobRun.open(expect(JobRun.nextStarted(oneClick), BindingPhoneActivity.class));
        assertTrue(JobRun.toastOnceShown("no carrier sign-in available请选择其他方式绑定").endsWith("请选择其他方式绑定"));
        BindPhoneCodeActivity code = JobRun.open(expect(askCodeFor(binding, phone), BindPhoneCodeActivity.class));
        assertEquals("验证码获取成功", JobRun.toastOnceShown("验证码获取成功"));
        // The right code completes the binding: the main screen opens, the session holds the phone
        // and the server reports WeChat as bound.
        type(code, StandInServer.smsCode(phone));
        expect(JobRun.nextStarted(code), MainFragmentActivity.class);
        assertEquals(phone, UserStore.getInstance().getLoginBean().getMemberEntity().getTelephone());
        JsonObject weChat = JobRun.ask("member/getUserWx");
        assertTrue(weChat.toString(), weChat.get("wxFlag").getAsBoolean());

        // With the session ended on the server and UserStore cleared, the second WeChat login has
        // to find the bound phone by itself, and it skips the binding screens.
        JobRun.ask("member/logout");
        UserStore.getInstance().clear();
        LoginActivity again = weChatLogin("wxmom-2");
        expect(JobRun.nextStarted(again), MainFragmentActivity.class);
        assertEquals(phone, UserStore.getInstance().getLoginBean().getMemberEntity().getTelephone());
    }

    /** A wrong code is said; a phone bound to another WeChat is unbound from UnBindingPhoneActivity first. */
    @Test
    public void bindingAPhoneOfAnotherWeChatUnbindsItFirst() throws Exception {
        String phone = "13802000013";
        JobRun.startApp();
        // Before the app's own WeChat login, another WeChat account is bound to the phone directly
        // through the server, and its nickname is kept to find it on the unbind screen.
        String otherName = bindThroughTheServer(phone, "wxdad-1");
        LoginActivity login = weChatLogin("wxgran-1");
        BindingPhoneOneActivity oneClick = JobRun.open(expect(JobRun.nextStarted(login), BindingPhoneOneActivity.class));
        BindingPhoneActivity binding = JobRun.open(expect(JobRun.nextStarted(oneClick), BindingPhoneActivity.class));
        BindPhoneCodeActivity code = JobRun.open(expect(askCodeFor(binding, phone), BindPhoneCodeActivity.class));
        assertEquals("验证码获取成功", JobRun.toastOnceShown("验证码获取成功"));

        // A wrong code keeps the code screen open and replaces the phone line with an error text.
        type(code, "000000");
        assertEquals("验证码错误", JobRun.toastOnceShown("验证码错误"));
        assertEquals("验证码已发送错误请重新填写", ((TextView) code.findViewById(R.id.tv_phone)).getText().toString());

        type(code, StandInServer.smsCode(phone));
        // The right code now meets the phone's other binding; the dialog's 查看 button opens the
        // unbind screen with the phone in the tel extra.
        assertEquals("您的手机号已被其它微信绑定", JobRun.toastOnceShown("您的手机号已被其它微信绑定"));
        JobRun.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "查看");
        Intent unbindIntent = expect(JobRun.nextStarted(code), UnBindingPhoneActivity.class);
        assertEquals(phone, unbindIntent.getStringExtra("tel"));
        UnBindingPhoneActivity unbind = JobRun.open(unbindIntent);
        JobRun.textsOnceShown(unbind.getWindow().getDecorView(), otherName);
        unbind.findViewById(R.id.tv_un_binding).performClick();
        JobRun.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认解绑");
        assertEquals("解绑成功", JobRun.toastOnceShown("解绑成功"));
        assertTrue(unbind.isFinishing());
        // After unbinding, the server's lookup of WeChat by this phone answers errCode 4.
        assertEquals(4, JobRun.ask("member/getUserWxByTel", "tel", phone).get("errCode").getAsInt());

        // A new code is requested and typed, and this time the binding succeeds with the new
        // WeChat account, not the other one.
        code.findViewById(R.id.tv_get_code).performClick();
        assertEquals("验证码获取成功", JobRun.toastOnceShown("验证码获取成功"));
        type(code, StandInServer.smsCode(phone));
        expect(JobRun.nextStarted(code), MainFragmentActivity.class);
        JsonObject weChat = JobRun.ask("member/getUserWx");
        assertTrue(weChat.get("wxFlag").getAsBoolean());
        assertFalse(otherName.equals(weChat.get("wxnikename").getAsString()));
    }

    /** The one-click login, started by intent; the carrier stand-in has none, so the SMS-code login opens. */
    @Test
    public void oneClickLoginWithoutACarrierSignInOpensTheCodeLogin() throws Exception {
        JobRun.startApp();
        LoginOneActivity one = JobRun.open(new Intent(RuntimeEnvironment.getApplication(), LoginOneActivity.class));
        expect(JobRun.nextStarted(one), LoginActivity.class);
        assertTrue(one.isFinishing());
    }

    /** My -> Settings -> 账号与安全 shows the account from the server; WeChat bound, then unbound. */
    @Test
    public void accountPageShowsTheAccountAndBindsAndUnbindsWeChat() throws Exception {
        // The phone shows masked, keeping its first three and last four digits.
        MainFragmentActivity main = JobRun.startLoggedIn("13802000031");
        AccountBindingStatusActivity account = openAccountPage(main);
        assertEquals("138****0031", ((TextView) account.findViewById(R.id.tv_account_phone)).getText().toString());
        View screen = account.getWindow().getDecorView();
        JobRun.textsOnceShown(screen, "未绑定");
        // With no password set, the set-password entry shows and the change-password entry is
        // hidden; waitFor covers the server's answer arriving.
        assertTrue(JobRun.waitFor(() -> account.findViewById(R.id.tv_set_password).getVisibility() == View.VISIBLE
                && account.findViewById(R.id.tv_modifi_password).getVisibility() == View.GONE));
        assertEquals(View.VISIBLE, account.findViewById(R.id.tv_cannel_account).getVisibility());

        // Binding goes through a popup, then a dialog, then WeChat's answer for wxaunt-1.
        account.findViewById(R.id.ll_account_wechat).performClick();
        JobRun.clickText(popup(), "绑定微信");
        JobRun.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "绑定");
        weChatAnswers("wxaunt-1");
        assertEquals("绑定微信成功", JobRun.toastOnceShown("绑定微信成功"));
        JsonObject weChat = JobRun.ask("member/getUserWx");
        assertTrue(weChat.get("wxFlag").getAsBoolean());
        JobRun.textsOnceShown(screen, weChat.get("wxnikename").getAsString());
        // Once WeChat is bound, the server's nickname is shown and the unbound status view is
        // hidden.
        assertEquals(View.GONE, account.findViewById(R.id.tv_account_wechat_statue).getVisibility());

        JobRun.idle(1000);
        account.findViewById(R.id.ll_account_wechat).performClick();
        JobRun.clickText(popup(), "解除绑定");
        JobRun.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定解绑");
        assertEquals("解绑成功", JobRun.toastOnceShown("解绑成功"));
        assertFalse(JobRun.ask("member/getUserWx").get("wxFlag").getAsBoolean());
        JobRun.textsOnceShown(screen, "未绑定");
    }

    /** The old phone's code checked (a wrong one said), then the new phone kept by the server. */
    @Test
    public void changingThePhoneChecksTheOldOneAndKeepsTheNewOne() throws Exception {
        String phone = "13802000051";
        String newPhone = "13802000052";
        MainFragmentActivity main = JobRun.startLoggedIn(phone);
        AccountBindingStatusActivity account = openAccountPage(main);
        account.findViewById(R.id.ll_account_phone).performClick();
        JobRun.clickText(popup(), "更换手机号");
        JobRun.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "立即验证");
        // The check screen fills in the session's current phone by itself.
        CheckedPhoneActivity check = JobRun.open(expect(JobRun.nextStarted(account), CheckedPhoneActivity.class));
        assertEquals(phone, ((EditText) check.findViewById(R.id.binding_ac_phone_ed)).getText().toString());
        // The login's own 验证码获取成功 is forgotten, so that the wait below is for this code's answer
        ShadowToast.reset();
        check.findViewById(R.id.binding_request_phone_code_tv).performClick();
        // The code's answer comes first, so that its toast can't follow the wrong code's
        assertEquals("验证码获取成功", JobRun.toastOnceShown("验证码获取成功"));
        ((EditText) check.findViewById(R.id.binding_ac_code_ed)).setText("000000");
        check.findViewById(R.id.binding_login_btn).performClick();
        assertEquals("验证码错误", JobRun.toastOnceShown("验证码错误"));
        ((EditText) check.findViewById(R.id.binding_ac_code_ed)).setText(StandInServer.smsCode(phone));
        check.findViewById(R.id.binding_login_btn).performClick();

        ChangePhoneActivity change = JobRun.open(expect(JobRun.nextStarted(check), ChangePhoneActivity.class));
        ((EditText) change.findViewById(R.id.binding_ac_phone_ed)).setText(newPhone);
        change.findViewById(R.id.binding_request_phone_code_tv).performClick();
        assertTrue(JobRun.waitFor(() -> StandInServer.smsCode(newPhone) != null));
        ((EditText) change.findViewById(R.id.binding_ac_code_ed)).setText(StandInServer.smsCode(newPhone));
        change.findViewById(R.id.binding_login_btn).performClick();
        expect(JobRun.nextStarted(change), MainFragmentActivity.class);
        // The account page, still open underneath, shows the new phone masked, and both the
        // session and the server hold the new number.
        assertEquals("138****0052", ((TextView) account.findViewById(R.id.tv_account_phone)).getText().toString());
        assertEquals(newPhone, UserStore.getInstance().getLoginBean().getMemberEntity().getTelephone());
        assertEquals(newPhone, JobRun.ask("vip/queryVipInfo").getAsJsonObject("memberEntity")
                .get("telephone").getAsString());
    }

    /** A session the server ended sends the app to the login over a cleared task; a blocked phone to the
     * blacklist screen; logout from Settings and from My ends the session on the server. */
    @Test
    public void anEndedSessionABlockedPhoneAndTheLogoutsEndInTheLogin() throws Exception {
        MainFragmentActivity main = JobRun.startLoggedIn("13802000071");
        // The session is ended on the server only; the app learns of it from the request made when
        // My is opened.
        JobRun.ask("member/logout");
        JobRun.clickText(main.getWindow().getDecorView(), "我的");
        Intent login = expect(JobRun.nextStarted(main), LoginActivity.class);
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertEquals("", UserStore.getInstance().getToken());
        drainStarted();

        // 13802000099 is the phone the server treats as blocked, so logging in with it opens the
        // blacklist screen and leaves no session.
        LoginActivity blocked = JobRun.open(new Intent(main, LoginActivity.class));
        ((EditText) blocked.findViewById(R.id.login_ac_phone_ed)).setText("13802000099");
        blocked.findViewById(R.id.login_ac_request_phone_code_tv).performClick();
        assertTrue(JobRun.waitFor(() -> StandInServer.smsCode("13802000099") != null));
        ((EditText) blocked.findViewById(R.id.login_ac_code_ed)).setText(StandInServer.smsCode("13802000099"));
        // ll_chinse ticks the agreement, which has to happen before the login button is pressed.
        blocked.findViewById(R.id.ll_chinse).performClick();
        blocked.findViewById(R.id.tv_now_login).performClick();
        expect(JobRun.nextStarted(blocked), UserBlackListActivity.class);
        assertEquals("", UserStore.getInstance().getToken());

        main = logIn("13802000072");
        JobRun.clickText(main.getWindow().getDecorView(), "我的");
        LoginActivityTest.fragmentView(main, MyFragment.class).findViewById(R.id.my_fragment_edit_iv).performClick();
        UserSettingActivity settings = JobRun.open(expect(JobRun.nextStarted(main), UserSettingActivity.class));
        // The session is kept before logout so that askAs can later show the server refusing it
        // with errCode 1.
        PhoneLoginBean session = UserStore.getInstance().getLoginBean();
        JobRun.clickText(settings.getWindow().getDecorView(), "退出登录");
        JobRun.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        expect(JobRun.nextStarted(settings), LoginActivity.class);
        assertEquals("", UserStore.getInstance().getToken());
        assertEquals(1, askAs(session, "vip/queryVipInfo").get("errCode").getAsInt());

        main = logIn("13802000073");
        JobRun.clickText(main.getWindow().getDecorView(), "我的");
        View my = LoginActivityTest.fragmentView(main, MyFragment.class);
        session = UserStore.getInstance().getLoginBean();
        JobRun.clickText(my, "退出登录");
        JobRun.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        // Logout from My is checked through the emptied token rather than a started screen.
        assertTrue(JobRun.waitFor(() -> UserStore.getInstance().getToken().isEmpty()));
        assertEquals(1, askAs(session, "vip/queryVipInfo").get("errCode").getAsInt());
    }

    /** A code sent by member id (a wrong one said), the cancellation kept by the server, playback stopped. */
    @Test
    public void cancellingTheAccountIsRecordedAndStopsPlayback() throws Exception {
        String phone = "13802000081";
        MainFragmentActivity main = JobRun.startLoggedIn(phone);
        PhoneLoginBean session = UserStore.getInstance().getLoginBean();
        AccountBindingStatusActivity account = openAccountPage(main);
        assertTrue(JobRun.waitFor(() -> account.findViewById(R.id.tv_cannel_account).getVisibility() == View.VISIBLE));
        account.findViewById(R.id.tv_cannel_account).performClick();
        CannelAccountActivity cancel = JobRun.open(expect(JobRun.nextStarted(account), CannelAccountActivity.class));
        cancel.findViewById(R.id.tv_yes).performClick();
        CannelAccountSureActivity sure = JobRun.open(expect(JobRun.nextStarted(cancel), CannelAccountSureActivity.class));
        // Opening the confirm screen already sent a code for the member, so one is on record for
        // the phone.
        assertNotNull(StandInServer.smsCode(phone));
        JobRun.textsOnceShown(sure.getWindow().getDecorView(), "验证码以发送至138****0081");

        type(sure, "000000");
        assertEquals("验证码错误", JobRun.toastOnceShown("验证码错误"));
        type(sure, StandInServer.smsCode(phone));
        assertEquals("注销成功", JobRun.toastOnceShown("注销成功"));
        assertEquals("", UserStore.getInstance().getToken());
        // Success finishes the whole chain of account screens and stops the background play
        // service.
        assertTrue(sure.isFinishing() && cancel.isFinishing() && account.isFinishing());
        Intent stopped = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService();
        assertEquals(BackgroundPlayMp3Service.class.getName(), stopped.getComponent().getClassName());
        assertEquals(1, askAs(session, "vip/queryVipInfo").get("errCode").getAsInt());

        // Logged in again, the account page shows the cancellation recorded: no second cancel entry.
        main = logIn(phone);
        // After the cancellation, the server's status answer is 0, and the account page then hides
        // its cancel entry.
        assertEquals(0, JobRun.ask("member/cancellation/show/status").get("data").getAsInt());
        AccountBindingStatusActivity again = JobRun.open(new Intent(main, AccountBindingStatusActivity.class));
        assertTrue(JobRun.waitFor(() -> again.findViewById(R.id.tv_cannel_account).getVisibility() == View.GONE));
    }

    // The routes and WeChat's part

    /** The SMS-code login again, later in a test that started the app: the main screen it opens. */
    private static MainFragmentActivity logIn(String phone) throws Exception {
        // Starting from an empty queue makes sure the intent found below is the main screen that
        // this login opened.
        drainStarted();
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = controller.get();
        ((EditText) login.findViewById(R.id.login_ac_phone_ed)).setText(phone);
        login.findViewById(R.id.login_ac_request_phone_code_tv).performClick();
        assertTrue(JobRun.waitFor(() -> StandInServer.smsCode(phone) != null));
        ((EditText) login.findViewById(R.id.login_ac_code_ed)).setText(StandInServer.smsCode(phone));
        login.findViewById(R.id.ll_chinse).performClick();
        login.findViewById(R.id.tv_now_login).performClick();
        Intent main = expect(JobRun.nextStarted(login), MainFragmentActivity.class);
        // The login activity is taken through pause, stop and destroy before the main screen is
        // opened.
        controller.pause().stop().destroy();
        return JobRun.open(main);
    }

    /** Forgets the screens started so far (the next one looked for is one started after this). */
    private static void drainStarted() throws Exception {
        // Half a second of idle lets pending starts happen first; then each queued start is taken
        // off until none is left.
        JobRun.idle(500);
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            continue;
        }
    }

    /** My -> Settings -> 账号与安全, as the user taps it. */
    private static AccountBindingStatusActivity openAccountPage(MainFragmentActivity main) throws Exception {
        JobRun.clickText(main.getWindow().getDecorView(), "我的");
        LoginActivityTest.fragmentView(main, MyFragment.class).findViewById(R.id.my_fragment_edit_iv).performClick();
        UserSettingActivity settings = JobRun.open(expect(JobRun.nextStarted(main), UserSettingActivity.class));
        JobRun.clickText(settings.getWindow().getDecorView(), "账号与安全");
        return JobRun.open(expect(JobRun.nextStarted(settings), AccountBindingStatusActivity.class));
    }

    /** The login screen's WeChat button tapped (agreement ticked), and WeChat's answer carrying code. */
    public static LoginActivity weChatLogin(String code) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.ll_chinse).performClick();
        JobRun.idle(900);
        login.findViewById(R.id.login_ac_wechat_login_iv).performClick();
        weChatAnswers(code);
        return login;
    }

    /**
     * WeChat's part of a sign-in: it starts the app's callback activity with an accepted SendAuth answer carrying
     * code (the stand-in's WeChat account is the part of code before its "-").
     */
    private static void weChatAnswers(String code) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = code;
        resp.state = "com.gardario.haofangfa.talkshow.login";
        resp.errCode = 0;
        Bundle bundle = new Bundle();
        // The response is packed into a Bundle together with the SDK's token entry, the form the
        // SDK's message classes expect.
        resp.toBundle(bundle);
        bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        // The target is the app's wxapi.WXEntryActivity under its own package name.
        args.targetClassName = app.getPackageName() + ".wxapi.WXEntryActivity";
        args.bundle = bundle;
        args.content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
        // send must report that it started the activity; the started intent is then opened, and
        // WXEntryActivity must have finished itself after handling the answer.
        assertTrue(MMessageActV2.send(app, args));
        Intent answer = shadowOf(app).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), answer.getComponent().getClassName());
        WXEntryActivity entry = JobRun.open(answer);
        assertTrue(entry.isFinishing());
    }

    /** The phone typed on the binding screen, the agreement ticked and 获取验证码 tapped: the code screen. */
    private static Intent askCodeFor(BindingPhoneActivity binding, String phone) throws Exception {
        ((EditText) binding.findViewById(R.id.binding_ac_phone_ed)).setText(phone);
        binding.findViewById(R.id.login_ac_user_agreement_iv).performClick();
        binding.findViewById(R.id.tv_get_phone_code).performClick();
        return JobRun.nextStarted(binding);
    }

    /** A six-digit code typed on a screen's number pad. */
    private static void type(Activity screen, String code) {
        PayEditText digits = screen.findViewById(R.id.PayEditText_pay);
        // Six removes empty the pad first, so a wrong code typed earlier does not stay in front of
        // the new digits.
        for (int i = 0; i < 6; i++) {
            digits.remove();
        }
        for (char c : code.toCharArray()) {
            digits.add(String.valueOf(c));
        }
    }

    /** A WeChat account bound to phone through the stand-in, as WeChat and the binding screen do it; its nickname. */
    private static String bindThroughTheServer(String phone, String code) throws Exception {
        // The same steps the binding flow takes, done directly: send an SMS code, exchange
        // WeChat's code for a token, then bind with newWxRegister, which must answer errCode 0.
        JobRun.ask("send/sendMessage", "mobile", phone);
        JsonObject token = JobRun.ask("access_token", "code", code, "grant_type", "authorization_code");
        JsonObject bound = JobRun.ask("member/newWxRegister", "mobile", phone, "code", StandInServer.smsCode(phone),
                "accessToken", token.get("access_token").getAsString(), "openId", token.get("openid").getAsString(),
                "tokenId", token.get("unionid").getAsString());
        assertEquals(bound.toString(), 0, bound.get("errCode").getAsInt());
        String openId = token.get("openid").getAsString();
        // The nickname is 微信用户 plus the last four characters of the openid; for example, an openid
        // ending in a1b2 gives 微信用户a1b2.
        return "微信用户" + openId.substring(openId.length() - 4);
    }

    /** What the server answers path for the session of an earlier login (bean), which the app no longer holds. */
    private static JsonObject askAs(PhoneLoginBean bean, String path) throws Exception {
        // The old session is saved for this one request only and cleared in finally even if ask
        // throws, so the app is left with no session.
        UserStore.getInstance().save(bean);
        try {
            return JobRun.ask(path);
        } finally {
            UserStore.getInstance().clear();
        }
    }

    private static View popup() {
        // The latest popup window shown in the app; callers tap texts in it right after opening
        // it.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    private static Intent expect(Intent intent, Class<?> screen) {
        // Fails the test unless the intent targets the given activity, and returns it so it can be
        // passed straight to JobRun.open.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }
}
