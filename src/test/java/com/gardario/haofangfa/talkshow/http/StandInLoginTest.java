package com.gardario.haofangfa.talkshow.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import com.gardario.haofangfa.standin.StandInServer;
import com.gardario.haofangfa.talkshow.JobRun;
import com.gardario.haofangfa.talkshow.bean.PhoneLoginBean;
import com.gardario.haofangfa.talkshow.bean.SimpleBean;
import com.gardario.haofangfa.talkshow.bean.TalkShowHomeMemberBean;
import com.gardario.haofangfa.talkshow.http.retrofitInterface.TalkShowApi;
import com.gardario.haofangfa.talkshow.store.UserStore;
import com.gardario.haofangfa.talkshow.utils.SignUtils;
import com.tencent.mmkv.MMKV;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The SMS-code login, then Home's header, against the backend stand-in, through the app's HttpClient and
 * TalkShowApi: an SMS code, a login with it, the login kept as the app keeps it, and the Home tab's header asked
 * for with the kept token.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StandInLoginTest {

    private static final String MOBILE = "13800000001";

    @Before
    public void setUp() throws Exception {
        MMKV.initialize(RuntimeEnvironment.getApplication());
        JobRun.startServer();
    }

    @After
    public void tearDown() {
        JobRun.stopServer();
    }

    @Test
    public void aMemberLoggedInBySmsCodeIsKnownToTheHomeTab() throws Exception {
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        String sign = SignUtils.sign(timestamp);
        SimpleBean sent = HttpClient.getInstance().create(TalkShowApi.SendMessage.class)
                .sendMessage(sign, timestamp, MOBILE).execute().body();
        assertEquals(0, sent.getErrCode());

        PhoneLoginBean login = HttpClient.getInstance().create(TalkShowApi.Login.class)
                .login(sign, timestamp, MOBILE, StandInServer.smsCode(MOBILE)).execute().body();
        assertEquals(0, login.getErrCode());
        assertEquals(MOBILE, login.getMemberEntity().getTelephone());
        UserStore.getInstance().save(login);

        TalkShowHomeMemberBean home = HttpClient.getInstance().create(TalkShowApi.TalkshowHomepage.class)
                .loadTalkshowHomepage(UserStore.getInstance().getToken()).execute().body();
        assertEquals(0, home.getErrCode());
        // offered to a logged-in member who has not claimed it; a guest is offered nothing
        assertEquals(1, home.getData().getClaimFreeVipStatus());
        assertFalse(home.getData().getAdList().isEmpty());
    }
}
