/*
 * Drives the app's two push receivers, MyMessageReceiver with JSON extras strings and
 * JPushReceiver with NotificationMessage objects, and checks which screen each tapped notification
 * opens. A JobRun server is started before each test and stopped after it; JobRun also starts the
 * app, logs in and opens activities. next takes the next intent from the shadow application's
 * started-activity queue and expect checks its target class. tap and aliyunTap build extras with a
 * type and a param, deliver them, and return the intent started in reply.
 */
package com.gardario.haofangfa.talkshow.jpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.gardario.haofangfa.talkshow.ECApplication;
import com.gardario.haofangfa.talkshow.JobRun;
import com.gardario.haofangfa.talkshow.store.UserStore;
import com.gardario.haofangfa.talkshow.view.activity.AccountTest;
import com.gardario.haofangfa.talkshow.view.activity.AnswerToIntegralActivity;
import com.gardario.haofangfa.talkshow.view.activity.BackgroundPlayMP3Activity;
import com.gardario.haofangfa.talkshow.view.activity.BindingPhoneOneActivity;
import com.gardario.haofangfa.talkshow.view.activity.ClassDetailsActivity;
import com.gardario.haofangfa.talkshow.view.activity.CouponActivity;
import com.gardario.haofangfa.talkshow.view.activity.LoginActivity;
import com.gardario.haofangfa.talkshow.view.activity.MyIntegralActivity;
import com.gardario.haofangfa.talkshow.view.activity.PromotionCenterInComeActivity;
import com.gardario.haofangfa.talkshow.view.activity.PromotionCenterInvitePeopleActivity;
import com.gardario.haofangfa.talkshow.view.activity.SplashActivity;
import com.gardario.haofangfa.talkshow.view.activity.TaskLineCompositionActivity;
import com.gardario.haofangfa.talkshow.view.fragment.MainFragmentActivity;
import com.gardario.haofangfa.talkshow.web.WebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.jpush.android.api.NotificationMessage;

/**
 * Push registration at the start, the alias set at login, and tapped notifications of each type the
 * receivers route, with the app running and not.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        JobRun.startServer();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        JobRun.stopServer();
    }

    @Test
    public void aliyunPushRegistersAtTheStartTakesTheAliasAtLoginAndATapOpensLoginOrMain() throws Exception {
        // After login the alias list is expected to hold the logged-in phone number; the callback
        // is read right after the call with no idling, so it must run synchronously.
        JobRun.startLoggedIn("13803300086");
        // A one-element array lets the anonymous callback store the result.
        String[] aliases = new String[1];
        PushServiceFactory.getCloudPushService().listAliases(new CommonCallback() {
            @Override
            public void onSuccess(String response) {
                aliases[0] = response;
            }

            @Override
            public void onFailed(String code, String message) {
                aliases[0] = "failed: " + message;
            }
        });
        assertEquals("13803300086", aliases[0]);

        // The app shows no screen of its own stack: the tapped course notice is kept, Main opens and goes on to it, once.
        MyMessageReceiver receiver = new MyMessageReceiver();
        // Type 1 is a course notice and param its id; Main receives it first and forwards it once.
        String course = "{\"type\":\"1\",\"param\":\"1\",\"key\":\"1\"}";
        receiver.onNotificationOpened(app, "新课上线", "好好说话", course, 1);
        MainFragmentActivity main = JobRun.open(expect(next(), MainFragmentActivity.class));
        // Main, once opened, starts the course screen with the id taken from param, here "1".
        assertEquals("1", expect(JobRun.nextStarted(main), ClassDetailsActivity.class).getStringExtra("id"));
        // A second Main opened later starts nothing even after 500 ms of idling, so the kept
        // notice is consumed by its first use.
        MainFragmentActivity later = JobRun.open(new Intent(app, MainFragmentActivity.class));
        JobRun.idle(500);
        assertNull(shadowOf(later).getNextStartedActivity());
        // Logged out, the login opens first.
        UserStore.getInstance().clear();
        receiver.onNotificationOpened(app, "新课上线", "好好说话", course, 1);
        expect(next(), LoginActivity.class);
    }

    @Test
    public void aliyunTapsWhileTheAppHoldsAScreenOpenTheScreenOfTheirType() throws Exception {
        JobRun.startApp();
        // A WeChat login of an account without a phone: the login screen enters the app's screen stack before
        // it opens the phone binding.
        LoginActivity login = AccountTest.weChatLogin("wxpush-1");
        // The login screen that opens the phone binding sits in activityStack, so the app counts
        // as holding a screen and taps open their screens directly.
        expect(JobRun.nextStarted(login), BindingPhoneOneActivity.class);
        assertEquals(1, ECApplication.getInstance().activityStack.size());

        MyMessageReceiver receiver = new MyMessageReceiver();
        Intent course = aliyunTap(receiver, "1", "2");
        expect(course, ClassDetailsActivity.class);
        // For type 1, param "2" becomes the integer extra classId 2.
        assertEquals(2, course.getIntExtra("classId", -1));
        // Type 3 opens the same details screen but with classType 2.
        assertEquals(2, expect(aliyunTap(receiver, "3", "3"), ClassDetailsActivity.class).getIntExtra("classType", -1));
        // Type 4 carries a URL in param, passed to the web screen as loadurl.
        assertEquals("https://h5.example/notice", expect(aliyunTap(receiver, "4", "https://h5.example/notice"),
                WebViewActivity.class).getStringExtra("loadurl"));
        expect(aliyunTap(receiver, "6", "0"), CouponActivity.class);
        expect(aliyunTap(receiver, "7", "0"), PromotionCenterInvitePeopleActivity.class);
        expect(aliyunTap(receiver, "8", "0"), PromotionCenterInComeActivity.class);
        expect(aliyunTap(receiver, "9", "0"), MainFragmentActivity.class);
        // Types 13 and 43 come after the plainer types 6 to 9, each of which maps to a screen with
        // no extra checked.
        expect(aliyunTap(receiver, "13", "101"), TaskLineCompositionActivity.class);
        expect(aliyunTap(receiver, "43", "0"), AnswerToIntegralActivity.class);
    }

    private Intent aliyunTap(MyMessageReceiver receiver, String type, String param) throws Exception {
        receiver.onNotificationOpened(app, "通知", "通知", "{\"type\":\"" + type + "\",\"param\":\"" + param
                + "\",\"key\":\"7\"}", 1);
        // Assumes the receiver starts the screen synchronously, so it is already queued when next
        // reads it.
        return next();
    }

    @Test
    public void jPushTapsOpenSplashOrMainFirstThenTheScreenOfTheirType() throws Exception {
        JobRun.startApp();
        JPushReceiver receiver = new JPushReceiver();
        // Not running yet (no notice kept): the splash for a guest.
        receiver.onNotifyMessageOpened(app, notice("22", "0"));
        expect(next(), SplashActivity.class);

        // Running: each type opens its screen.
        expect(tap(receiver, "1", "1"), ClassDetailsActivity.class);
        Intent packageDetails = tap(receiver, "3", "3");
        expect(packageDetails, ClassDetailsActivity.class);
        // Type 3 with param "3" gives classType 2 and classId 3, the id parsed from param.
        assertEquals(2, packageDetails.getIntExtra("classType", -1));
        assertEquals(3, packageDetails.getIntExtra("classId", -1));
        assertEquals("https://h5.example/notice", expect(tap(receiver, "4", "https://h5.example/notice"),
                WebViewActivity.class).getStringExtra("loadurl"));
        expect(tap(receiver, "6", "0"), CouponActivity.class);
        expect(tap(receiver, "7", "0"), PromotionCenterInvitePeopleActivity.class);
        expect(tap(receiver, "8", "0"), PromotionCenterInComeActivity.class);
        expect(tap(receiver, "9", "0"), MainFragmentActivity.class);
        // Type 13's param becomes the integer extra chapterId, e.g. "101" gives 101.
        assertEquals(101, expect(tap(receiver, "13", "101"), TaskLineCompositionActivity.class)
                .getIntExtra("chapterId", -1));
        expect(tap(receiver, "22", "0"), MyIntegralActivity.class);
        // Type 30's param becomes the integer id passed to the audio screen, here 202.
        assertEquals(202, expect(tap(receiver, "30", "202"), BackgroundPlayMP3Activity.class).getIntExtra("id", -1));
    }

    private Intent tap(JPushReceiver receiver, String type, String param) throws Exception {
        receiver.onNotifyMessageOpened(app, notice(type, param));
        return next();
    }

    private static NotificationMessage notice(String type, String param) {
        NotificationMessage message = new NotificationMessage();
        message.notificationId = 7;
        message.notificationContent = "通知";
        // The extras JSON repeats notificationId 7, matching the message field, next to type and
        // param.
        message.notificationExtras = "{\"type\":\"" + type + "\",\"param\":\"" + param + "\",\"notificationId\":7}";
        return message;
    }

    private Intent next() {
        // getNextStartedActivity removes the intent it returns, so each call sees the next one;
        // null means nothing was started.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertTrue("a screen is opened", intent != null);
        return intent;
    }

    private static Intent expect(Intent intent, Class<?> screen) {
        // Class names are compared because an intent's component holds names, not Class objects.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }
}
