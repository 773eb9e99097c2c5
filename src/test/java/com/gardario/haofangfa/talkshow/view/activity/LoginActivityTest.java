package com.gardario.haofangfa.talkshow.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.gardario.haofangfa.standin.StandInServer;
import com.gardario.haofangfa.talkshow.JobRun;
import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.store.UserStore;
import com.gardario.haofangfa.talkshow.view.fragment.MainFragmentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * J10: the SMS-code login screen against the backend stand-in, as a user fills it in.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private static final String PHONE = "13900000002";

    private LoginActivity activity;

    @Before
    public void setUp() throws Exception {
        JobRun.startServer();
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        JobRun.stopServer();
    }

    @Test
    public void aCodeFromTheServerLogsTheMemberInAndOpensMain() throws Exception {
        ((EditText) activity.findViewById(R.id.login_ac_phone_ed)).setText(PHONE);
        activity.findViewById(R.id.login_ac_request_phone_code_tv).performClick();
        assertEquals("验证码获取成功", JobRun.toastOnceShown("验证码获取成功"));
        String code = StandInServer.smsCode(PHONE);
        assertNotNull("the server made a code", code);

        ((EditText) activity.findViewById(R.id.login_ac_code_ed)).setText(code);
        activity.findViewById(R.id.tv_now_login).performClick();
        JobRun.idle(100);
        assertEquals("请勾选并阅读下方协议", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.ll_chinse).performClick();
        activity.findViewById(R.id.tv_now_login).performClick();

        Intent next = JobRun.nextStarted(activity);
        assertEquals(MainFragmentActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(UserStore.getInstance().getToken().isEmpty());
        assertEquals(PHONE, UserStore.getInstance().getLoginBean().getMemberEntity().getTelephone());
    }

    @Test
    public void aWrongCodeKeepsTheGuest() throws Exception {
        ((EditText) activity.findViewById(R.id.login_ac_phone_ed)).setText(PHONE);
        ((EditText) activity.findViewById(R.id.login_ac_code_ed)).setText("000000");
        activity.findViewById(R.id.ll_chinse).performClick();
        activity.findViewById(R.id.tv_now_login).performClick();
        JobRun.idle(1500);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("", UserStore.getInstance().getToken());
    }
}
