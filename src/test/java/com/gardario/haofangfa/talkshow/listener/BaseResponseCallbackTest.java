/*
 * Drives one real Retrofit request through HttpClient to a LocalServer that replies with whatever
 * the test put in answer. It records in result what the BaseResponseCallback passed on: the body
 * on success or the error text. setUp starts the server and saves a logged-in user with token
 * token-7, so each request carries that token, and tearDown stops the server. Each test sets
 * answer before calling checkVersion. It then runs the main looper until either result is filled
 * or an activity has been started, because the callback arrives asynchronously.
 */
package com.gardario.haofangfa.talkshow.listener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.gardario.haofangfa.talkshow.bean.PhoneLoginBean;
import com.gardario.haofangfa.talkshow.bean.VersionBean;
import com.gardario.haofangfa.talkshow.http.HttpClient;
import com.gardario.haofangfa.talkshow.http.LocalServer;
import com.gardario.haofangfa.talkshow.http.retrofitInterface.VersionApi;
import com.gardario.haofangfa.talkshow.store.UserStore;
import com.gardario.haofangfa.talkshow.utils.SignUtils;
import com.gardario.haofangfa.talkshow.view.activity.LoginActivity;
import com.gardario.haofangfa.talkshow.view.activity.UserBlackListActivity;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The answer rules every request rests on, through a real HttpClient call to a local server:
 * errCode 0 succeeds, 1 and 2 end the session and open login, 97 opens the blacklist screen, any
 * other code reports the server's message.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseResponseCallbackTest {

    /**
     * Written by the test thread and read by the server's thread when it answers, hence volatile;
     * it must be set before checkVersion is called.
     */
    private volatile String answer;
    private LocalServer server;
    /**
     * Holds the body or the error text handed to the callback; it stays null when the callback
     * calls neither method, which the session and blacklist tests rely on.
     */
    private final AtomicReference<Object> result = new AtomicReference<>();

    @Before
    public void setUp() throws Exception {
        // The handler ignores the request and returns the current answer, so one server serves
        // every test with whatever reply it sets.
        server = new LocalServer(request -> answer);
        // A saved session makes the request carry a token header, which the errCode 0 test checks,
        // and gives the errCode 1/2 test something to see cleared.
        UserStore.getInstance().save(new Gson().fromJson(
                "{\"errCode\":0,\"memberEntity\":{\"userid\":7,\"token\":\"token-7\"}}", PhoneLoginBean.class));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void checkVersion() {
        // The timestamp is in whole seconds, for example 1700000000123 ms becomes "1700000000",
        // and it is sent both plainly and signed by SignUtils.
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        HttpClient.getInstance().create(VersionApi.VersionService.class)
                .checkVersion(SignUtils.sign(timestamp), timestamp, "2")
                .enqueue(new BaseResponseCallback<VersionBean>() {
                    @Override
                    public void onSuccess(Call<VersionBean> call, Response<VersionBean> response) {
                        result.set(response.body());
                    }

                    @Override
                    public void onError(String error) {
                        result.set(error);
                    }
                });
    }

    private Intent nextStartedActivity() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // Runs main-looper work until some activity has been started, then takes that start off
        // the queue, so a later call sees only newer starts.
        LocalServer.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void errCode0ReachesOnSuccessWithTheBodyAndTheRequestCarriesTheToken() throws Exception {
        answer = "{\"errCode\":0,\"msg\":\"\",\"version\":\"2.1.0\",\"versionCode\":210,\"enforcement\":0}";
        checkVersion();
        LocalServer.idleUntil(() -> result.get() != null);
        assertEquals("2.1.0", ((VersionBean) result.get()).getVersion());
        // The token header comes from the session saved in setUp; the path is compared without its
        // leading slash.
        assertEquals("token-7", server.last.headers.get("token"));
        assertEquals("ad/androidVersion", server.last.path.substring(1));
    }

    @Test
    public void errCode1Or2EndsTheSessionAndOpensLogin() throws Exception {
        for (int code : new int[]{1, 2}) {
            // The session is saved again on each pass because the previous code cleared it.
            UserStore.getInstance().save(new Gson().fromJson(
                    "{\"memberEntity\":{\"userid\":7,\"token\":\"token-7\"}}", PhoneLoginBean.class));
            answer = "{\"errCode\":" + code + ",\"msg\":\"登录已失效\"}";
            checkVersion();
            Intent opened = nextStartedActivity();
            assertEquals(LoginActivity.class.getName(), opened.getComponent().getClassName());
            // After the session ends, the token and user id read back as empty strings, not null.
            assertEquals("", UserStore.getInstance().getToken());
            assertEquals("", UserStore.getInstance().getUserId());
            // Codes 1 and 2 reach neither onSuccess nor onError, so result stays null across both
            // passes.
            assertNull("no callback for code " + code, result.get());
        }
    }

    @Test
    public void errCode97OpensTheBlacklistScreen() throws Exception {
        answer = "{\"errCode\":97,\"msg\":\"账号异常\"}";
        checkVersion();
        Intent opened = nextStartedActivity();
        assertEquals(UserBlackListActivity.class.getName(), opened.getComponent().getClassName());
        // Unlike codes 1 and 2, code 97 leaves the saved session in place.
        assertEquals("token-7", UserStore.getInstance().getToken());
        assertNull(result.get());
    }

    @Test
    public void anyOtherCodeReportsTheServersMessage() throws Exception {
        answer = "{\"errCode\":3,\"msg\":\"签名错误\"}";
        checkVersion();
        // Any code other than 0, 1, 2 and 97 goes to onError with the server's msg, here code 3.
        LocalServer.idleUntil(() -> result.get() != null);
        assertEquals("签名错误", result.get());
    }
}
