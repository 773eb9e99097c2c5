/*
 * Sends two kinds of signed request through the app to a LocalServer whose answer function, check,
 * recomputes each signature. AppModel.checkVersion sends a form-signed request.
 * TalkShowRepository2.loadByAuth sends a JSON payload in a biz field, with the sign and timestamp
 * in headers. setUp saves a login carrying a known token before each test; the listener stores the
 * callback result in outcome, which the tests wait on through idleUntil. tearDown stops the server
 * and clears the base URL setting.
 */
package com.gardario.haofangfa.talkshow.http;

import static org.junit.Assert.assertEquals;

import com.gardario.haofangfa.talkshow.bean.PhoneLoginBean;
import com.gardario.haofangfa.talkshow.listener.LoadListener;
import com.gardario.haofangfa.talkshow.model.AppModel;
import com.gardario.haofangfa.talkshow.model.TalkShowRepository2;
import com.gardario.haofangfa.talkshow.store.UserStore;
import com.gardario.haofangfa.talkshow.utils.SignUtils;
import com.google.gson.Gson;

import org.apache.commons.codec.digest.DigestUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URLEncoder;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Requests signed as the server checks them: a classic request's sign is the md5 hex of its
 * timestamp and the salt; a "biz" request's sign, in its headers, is the md5 hex of the encoded
 * JSON, the user id of the token it carries, the timestamp and the salt. The server here answers
 * errCode 0 only to a request whose sign it can recompute.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestSigningTest {

    /**
     * The saved login carries this token; check maps it to USER_ID and any other token to an empty
     * user id, so a biz request sent with a wrong or missing token fails the sign check.
     */
    private static final String TOKEN = "token-7";
    private static final String USER_ID = "7";

    private LocalServer server;
    /**
     * Null until a listener callback runs; idleUntil waits for it to become non-null.
     */
    private final AtomicReference<String> outcome = new AtomicReference<>();

    /** What the server would do: recompute the sign from the request alone. */
    private static String check(LocalServer.Request request) {
        try {
            String expected;
            String sign;
            if (request.form.containsKey("biz")) {
                String userId = TOKEN.equals(request.headers.get("token")) ? USER_ID : "";
                String timestamp = request.headers.get("timestamp");
                // The biz JSON is url-encoded first, then joined with the user id, the header
                // timestamp and the shared key, in that order, before hashing; any other order
                // gives a different hex string.
                expected = DigestUtils.md5Hex(URLEncoder.encode(request.form.get("biz"), "UTF-8")
                        + userId + timestamp + SignUtils.signKey);
                sign = request.headers.get("sign");
            } else {
                // A classic request signs only its form timestamp and the key, so the form fields
                // themselves are not covered by the sign.
                expected = DigestUtils.md5Hex(request.form.get("timestamp") + SignUtils.signKey);
                sign = request.form.get("sign");
            }
            // errCode 0 with version fields is the success body; errCode 3 with an error message
            // marks a sign mismatch, and the test then sees no "success" outcome.
            return expected.equals(sign)
                    ? "{\"errCode\":0,\"msg\":\"\",\"version\":\"2.1.0\",\"versionCode\":210,\"enforcement\":0}"
                    : "{\"errCode\":3,\"msg\":\"签名错误\"}";
        } catch (java.io.UnsupportedEncodingException e) {
            // Every JVM must support UTF-8, so this only turns the checked exception into a test
            // error.
            throw new AssertionError(e);
        }
    }

    private final LoadListener listener = new LoadListener() {
        @Override
        public void loadSuccess(int what, Object data) {
            // Records the request code, which the tests compare, e.g. "success 57".
            outcome.set("success " + what);
        }

        @Override
        public void loadFailure(int what, String message) {
            outcome.set("failure " + what + " " + message);
        }

        @Override
        public void loadComplete(int what) {
        }
    };

    @Before
    public void setUp() throws Exception {
        server = new LocalServer(RequestSigningTest::check);
        // Gson builds the login bean from JSON with userid 7 and TOKEN, matching the values check
        // expects.
        UserStore.getInstance().save(new Gson().fromJson(
                "{\"memberEntity\":{\"userid\":7,\"token\":\"" + TOKEN + "\"}}", PhoneLoginBean.class));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theVersionCheckIsSignedWithItsTimestamp() throws Exception {
        // checkVersion is expected to report request code 57 and to send the form field type=2.
        new AppModel().checkVersion(listener);
        LocalServer.idleUntil(() -> outcome.get() != null);
        assertEquals("success 57", outcome.get());
        assertEquals("2", server.last.form.get("type"));
    }

    @Test
    public void aBizRequestCarriesItsSignAndTimestampInHeaders() throws Exception {
        // Seconds since the epoch, the unit check combines into the sign.
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        String biz = "{\"pwd\":\"e10adc3949ba59abbe56e057f20f883e\"}";
        // The test signs with the same formula as check, so success shows the app passed sign,
        // timestamp and biz through unchanged and added the saved token.
        String sign = DigestUtils.md5Hex(URLEncoder.encode(biz, "UTF-8") + USER_ID + timestamp + SignUtils.signKey);
        new TalkShowRepository2().loadByAuth(listener, sign, biz, timestamp);
        LocalServer.idleUntil(() -> outcome.get() != null);
        assertEquals("success 111", outcome.get());
        // substring(1) drops the leading slash of the request path.
        assertEquals("member/addPassword", server.last.path.substring(1));
    }
}
