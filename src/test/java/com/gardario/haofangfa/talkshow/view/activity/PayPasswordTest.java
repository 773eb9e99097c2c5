/*
 * Checks the payment password's three flows end to end: setting it, changing it and resetting it
 * through an SMS code. One logged-in member goes through the set, modify and forget screens in
 * turn, each opened through Navigator and typed into with JobRun.typePayPassword. Every step waits
 * for the toast the screen shows. The server flag and a final failed change check that each step
 * really changed the stored password, so the steps must run in this order.
 */
package com.gardario.haofangfa.talkshow.view.activity;

import static com.gardario.haofangfa.talkshow.JobRun.ask;
import static com.gardario.haofangfa.talkshow.JobRun.toastOnceShown;
import static com.gardario.haofangfa.talkshow.JobRun.typePayPassword;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.gardario.haofangfa.standin.StandInServer;
import com.gardario.haofangfa.talkshow.JobRun;
import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.config.Navigator;
import com.gardario.haofangfa.talkshow.view.fragment.MainFragmentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The payment password (the "biz" signed requests): set it, change it (a wrong old password is refused) and
 * reset it with the SMS code sent to the member's phone.
 */
@RunWith(RobolectricTestRunner.class)
public class PayPasswordTest {

    /**
     * All three flows run as this one member, so the password set in the first flow is the one the
     * later flows change and reset.
     */
    private static final String PHONE = "13802700002";

    @Before
    public void setUp() throws Exception {
        JobRun.startServer();
    }

    @After
    public void tearDown() {
        JobRun.stopServer();
    }

    @Test
    public void setChangeAndResetThePaymentPassword() throws Exception {
        MainFragmentActivity main = JobRun.startLoggedIn(PHONE);
        // Before anything is set, the server's hasPassword field reads 1; it reads 0 once a
        // password exists.
        assertEquals(1, ask("member/hasPassword").get("password").getAsInt());

        Navigator.openSetPassword(main);
        Activity set = JobRun.open(JobRun.nextStarted(main));
        View screen = set.getWindow().getDecorView();
        // The set screen asks for the password twice; a second entry that differs from the first
        // is refused.
        typePayPassword(screen, "123456");
        typePayPassword(screen, "654321");
        assertEquals("两次密码不一致", toastOnceShown("两次密码不一致"));
        // after the mismatch a new password is asked for twice
        typePayPassword(screen, "111111");
        typePayPassword(screen, "111111");
        assertEquals("设置密码成功", toastOnceShown("设置密码成功"));
        // The server now reports the other hasPassword value, so setting the password reached the
        // server and not only the screen.
        assertEquals(0, ask("member/hasPassword").get("password").getAsInt());

        Navigator.openModifyPassword(main);
        Activity modify = JobRun.open(JobRun.nextStarted(main));
        screen = modify.getWindow().getDecorView();
        // A wrong old password is refused, and the screen stays on the old-password step.
        typePayPassword(screen, "123456");
        assertEquals("支付密码错误", toastOnceShown("支付密码错误"));
        // The right old password ("111111" from the set flow) moves the screen to the new-password
        // step, which shows in the title changing.
        typePayPassword(screen, "111111");
        TextView title = modify.findViewById(R.id.tv_password_title);
        assertTrue(JobRun.waitFor(() -> "请设置铜钱支付密码，用于支付验证".contentEquals(title.getText())));
        // The new password "222222" is typed once here and accepted.
        typePayPassword(screen, "222222");
        assertEquals("修改密码成功", toastOnceShown("修改密码成功"));

        Navigator.openForgetPassword(main);
        Activity forget = JobRun.open(JobRun.nextStarted(main));
        screen = forget.getWindow().getDecorView();
        // Opening the forget screen sends an SMS code to the member's phone at once.
        assertEquals("验证码发送成功", toastOnceShown("验证码发送成功"));
        // The typed code is chosen so it can never equal the one the server issued: "111111" if
        // that code is "000000", otherwise "000000".
        typePayPassword(screen, "000000".equals(StandInServer.smsCode(PHONE)) ? "111111" : "000000");
        assertEquals("验证码错误", toastOnceShown("验证码错误"));
        // This time the text typed ends with the real code the server recorded for this phone, so
        // the check passes.
        typePayPassword(screen, "<<<<<<" + StandInServer.smsCode(PHONE));
        TextView forgetTitle = forget.findViewById(R.id.tv_password_title);
        // After a correct code the title switches to asking for the new password.
        assertTrue(JobRun.waitFor(() -> "请设置铜钱支付密码，用于支付验证".contentEquals(forgetTitle.getText())));
        typePayPassword(screen, "333333");
        assertEquals("重置密码成功", toastOnceShown("重置密码成功"));

        Navigator.openModifyPassword(main);
        modify = JobRun.open(JobRun.nextStarted(main));
        // After the reset to "333333", the earlier password "222222" is refused, which proves the
        // reset replaced it on the server.
        typePayPassword(modify.getWindow().getDecorView(), "222222");
        assertEquals("支付密码错误", toastOnceShown("支付密码错误"));
    }
}
