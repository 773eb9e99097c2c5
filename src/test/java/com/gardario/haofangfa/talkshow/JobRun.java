package com.gardario.haofangfa.talkshow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.gardario.haofangfa.standin.StandInServer;
import com.gardario.haofangfa.talkshow.ECApplication;
import com.gardario.haofangfa.talkshow.http.HttpClient;
import com.gardario.haofangfa.talkshow.store.UserStore;
import com.gardario.haofangfa.talkshow.utils.SettingsUtils;
import com.gardario.haofangfa.talkshow.utils.SignUtils;
import com.gardario.haofangfa.talkshow.utils.StorageUtils;
import com.gardario.haofangfa.talkshow.utils.ToastUtils;
import com.gardario.haofangfa.talkshow.view.activity.LoginActivity;
import com.gardario.haofangfa.talkshow.view.activity.SplashActivity;
import com.gardario.haofangfa.talkshow.view.fragment.MainFragmentActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.greenrobot.eventbus.EventBus;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

/**
 * What the job tests share: the backend stand-in (one port for the whole run, as ApiUrls reads the base URL once
 * per JVM; a fresh store for each test), the program's start (ECApplication, SplashActivity with its privacy
 * notice, MainFragmentActivity), the SMS-code login as a user fills it in, and waiting for what the server answers.
 */
public final class JobRun {

    private static final String URL_PROPERTY = "talkshow.test.serverUrl";

    /**
     * The screens a test built. stopServer destroys them, so that none stays registered on the app's EventBus
     * and answers a later test's events with requests to that test's server.
     */
    private static final List<ActivityController<?>> built = new ArrayList<>();

    private JobRun() {
    }

    /**
     * Starts the stand-in with a fresh store on this run's port and points the app at it; its base URL. The app
     * gets a fresh EventBus too: screens of earlier tests, never destroyed, stay registered on the old one and
     * would answer this test's events.
     */
    public static String startServer() throws Exception {
        // The app's CrashHandler ends the process; here the process is the whole test run, which a thread of an
        // earlier test's screen must not end: a crash is printed instead.
        Thread.setDefaultUncaughtExceptionHandler((thread, crash) -> crash.printStackTrace());
        // the toast ToastUtils keeps belongs to the application of the test before
        Field toast = ToastUtils.class.getDeclaredField("current");
        toast.setAccessible(true);
        toast.set(null, null);
        // so do the screens still subscribed to the EventBus: a fresh bus for this test
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        // StorageUtils fixes the app's folders under the external files folder of the run's first test, and
        // FileProvider caches the roots it read, while Robolectric gives each test new folders: the external storage
        // root is that first folder and FileProvider reads its roots anew, as on a device where the folder never moves.
        // Storage is mounted, as on a device, and Robolectric deletes that test's folders when it ends, so they are
        // made again, as each start of the app does.
        if (RuntimeEnvironment.getApplication() instanceof ECApplication) {
            ShadowEnvironment.setExternalStorageDirectory(new File(StorageUtils.rootDir).getParentFile().toPath());
            ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
            StorageUtils.createDirs();
            Field roots = FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((Map<?, ?>) roots.get(null)).clear();
        }
        String url = System.getProperty(URL_PROPERTY);
        if (url == null) {
            url = StandInServer.start(0);
            System.setProperty(URL_PROPERTY, url);
        } else {
            StandInServer.start(new URL(url).getPort());
        }
        System.setProperty(SettingsUtils.BASE_URL_PROPERTY, url);
        return url;
    }

    /**
     * Ends the requests still running and those this test's screens still start on their way out (a logout's
     * reloads, sent from Rx threads), until none has come for a while: they belong to this test (their answers to a
     * later test's server would end that test's session). Then stops the stand-in.
     */
    public static void stopServer() {
        try {
            Method client = HttpClient.class.getDeclaredMethod("getOkHttpClient");
            client.setAccessible(true);
            Dispatcher dispatcher = ((OkHttpClient) client.invoke(null)).dispatcher();
            for (int i = 0, quiet = 0; i < 200 && quiet < 10; i++) {
                dispatcher.cancelAll();
                quiet = dispatcher.runningCallsCount() + dispatcher.queuedCallsCount() == 0 ? quiet + 1 : 0;
                idle(50);
            }
        } catch (ReflectiveOperationException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
        for (ActivityController<?> screen : built) {
            try {
                screen.pause().stop().destroy();
            } catch (RuntimeException alreadyGone) {
                // a screen that finished or failed on its way stays as it is
            }
        }
        built.clear();
        StandInServer.stop();
    }

    private static <T extends Activity> T build(Class<T> type, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(type, intent);
        built.add(screen);
        return screen.setup().get();
    }

    /** Launches the splash, agrees to the privacy notice and returns the intent it opens the next screen with. */
    public static Intent startThroughSplash() throws Exception {
        // A screen an earlier test opened and left unread (a login prompt after its session ended) is not this start's.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        SplashActivity splash = build(SplashActivity.class, null);
        PopupWindow notice = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("the privacy notice is shown", notice);
        View agree = findText(notice.getContentView(), "同意");
        assertNotNull(agree);
        agree.performClick();
        return nextStarted(splash);
    }

    /** The program's start as the system runs it, up to the main screen. */
    public static MainFragmentActivity startApp() throws Exception {
        Intent main = startThroughSplash();
        assertEquals(MainFragmentActivity.class.getName(), main.getComponent().getClassName());
        return build(MainFragmentActivity.class, main);
    }

    /**
     * The start, then the SMS-code login with the code the server sent to phone, as from a login prompt; the main
     * screen the login opens.
     */
    public static MainFragmentActivity startLoggedIn(String phone) throws Exception {
        startApp();
        LoginActivity login = build(LoginActivity.class, null);
        ((EditText) login.findViewById(R.id.login_ac_phone_ed)).setText(phone);
        login.findViewById(R.id.login_ac_request_phone_code_tv).performClick();
        assertTrue("the server sent a code", waitFor(() -> StandInServer.smsCode(phone) != null));
        ((EditText) login.findViewById(R.id.login_ac_code_ed)).setText(StandInServer.smsCode(phone));
        login.findViewById(R.id.ll_chinse).performClick();
        login.findViewById(R.id.tv_now_login).performClick();
        Intent main = nextStarted(login);
        assertEquals(MainFragmentActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(!UserStore.getInstance().getToken().isEmpty());
        // The login finished itself: destroyed as the system would, it no longer answers events.
        built.get(built.size() - 1).pause().stop().destroy();
        built.remove(built.size() - 1);
        return build(MainFragmentActivity.class, main);
    }

    /** Builds and shows the activity that intent starts, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) throws Exception {
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return build(type, intent);
    }

    /** Recreates a screen opened here, as a rotation does; the new instance. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T recreate(T activity) {
        for (ActivityController<?> screen : built) {
            if (screen.get() == activity) {
                return (T) screen.recreate().get();
            }
        }
        throw new IllegalArgumentException("not opened here: " + activity);
    }

    /** Closes activity as the system does once it is left: paused, stopped and destroyed. */
    public static void close(Activity activity) {
        for (ActivityController<?> screen : built) {
            if (screen.get() == activity) {
                screen.pause().stop().destroy();
                built.remove(screen);
                return;
            }
        }
        throw new IllegalArgumentException("not opened here: " + activity);
    }

    /** The next activity that activity starts, waiting for the server's answer that leads to it. */
    public static Intent nextStarted(Activity activity) throws InterruptedException {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertNotNull("the next screen is opened", next[0]);
        return next[0];
    }

    /** Runs the main looper until condition holds (true) or 20 s have passed (false). */
    public static boolean waitFor(Supplier<Boolean> condition) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            if (condition.get()) {
                return true;
            }
            idle(100);
        }
        return condition.get();
    }

    /** Runs the main looper for millis, letting network callbacks arrive. */
    public static void idle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    /** Waits until the latest toast says text; the latest toast's text. */
    public static String toastOnceShown(String text) throws InterruptedException {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        return ShadowToast.getTextOfLatestToast();
    }

    /** The visible texts of screen once expected is among them (or after 20 s). */
    public static List<String> textsOnceShown(View screen, String expected) throws InterruptedException {
        List<String> texts = new ArrayList<>();
        waitFor(() -> {
            texts.clear();
            collectTexts(screen, texts);
            return texts.contains(expected);
        });
        return texts;
    }

    /** Clicks the clickable view that shows text, once it is shown. */
    public static void clickText(View screen, String text) throws InterruptedException {
        View[] found = new View[1];
        waitFor(() -> (found[0] = findText(screen, text)) != null);
        assertNotNull("shown: " + text, found[0]);
        clickable(found[0]).performClick();
    }

    /**
     * Types keys on the payment-password keyboard (R.id.KeyboardView_pay) under screen, as a user taps them: digits,
     * and '<' for the delete key.
     */
    public static void typePayPassword(View screen, String digits) {
        ViewGroup keyboard = screen.findViewById(R.id.KeyboardView_pay);
        assertNotNull("the payment-password keyboard is shown", keyboard);
        for (char digit : digits.toCharArray()) {
            int position = digit == '<' ? 11 : digit == '0' ? 10 : digit - '1';
            ((ViewGroup) keyboard.getChildAt(position / 3)).getChildAt(position % 3).performClick();
        }
    }

    /** The content of the popup window shown last. */
    public static View latestPopup() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("a popup is shown", popup);
        return popup.getContentView();
    }

    public static View clickable(View view) {
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** The visible text view under view that shows text, or null. */
    public static View findText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collectTexts(view, texts);
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /**
     * What the server holds, asked as the app asks: a signed form POST to path with the logged-in member's token
     * and the given fields (name, value, ...); the answer's JSON.
     */
    public static JsonObject ask(String path, String... fields) throws Exception {
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        StringBuilder form = new StringBuilder("token=" + enc(UserStore.getInstance().getToken())
                + "&timestamp=" + timestamp + "&sign=" + SignUtils.sign(timestamp));
        for (int i = 0; i + 1 < fields.length; i += 2) {
            form.append('&').append(enc(fields[i])).append('=').append(enc(fields[i + 1]));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(SettingsUtils.getBaseUrl(null) + path)
                .openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream()
                : connection.getErrorStream();
        try (InputStream body = in) {
            return JsonParser.parseString(new String(body.readAllBytes(), StandardCharsets.UTF_8))
                    .getAsJsonObject();
        }
    }

    private static String enc(String value) throws Exception {
        return URLEncoder.encode(value, "UTF-8");
    }
}
