package com.gardario.haofangfa.talkshow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gardario.haofangfa.standin.StandInServer;
import com.gardario.haofangfa.talkshow.utils.SettingsUtils;
import com.gardario.haofangfa.talkshow.view.activity.SplashActivity;
import com.gardario.haofangfa.talkshow.view.fragment.MainFragmentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's start as the system runs it, against the backend stand-in: ECApplication, the launcher
 * SplashActivity with its privacy notice (J01), then MainFragmentActivity and its three tabs (J04).
 * The README's start command runs this class; it prints what the main screen shows and writes
 * target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    @Before
    public void setUp() throws Exception {
        System.setProperty(SettingsUtils.BASE_URL_PROPERTY, StandInServer.start(0));
    }

    @After
    public void tearDown() {
        StandInServer.stop();
        System.clearProperty(SettingsUtils.BASE_URL_PROPERTY);
    }

    @Test
    public void splashAsksForPrivacyConsentThenOpensMain() throws Exception {
        Intent main = startThroughSplash();
        assertEquals(MainFragmentActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(SettingsUtils.isPrivacyAccepted(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void mainShowsItsThreeTabsLoadedFromTheServer() throws Exception {
        MainFragmentActivity activity = Robolectric.buildActivity(MainFragmentActivity.class, startThroughSplash())
                .setup().get();
        View screen = activity.getWindow().getDecorView();
        List<String> home = textsOnceShown(screen, "睡前半小时的约定");
        System.out.println("Home tab shows: " + home);
        writePng(screen, new File("target/start.png"));
        assertTrue(home.toString(), home.contains("睡前半小时的约定"));

        clickable(findText(screen, "好课")).performClick();
        List<String> good = textsOnceShown(screen, "好好说话：亲子沟通课");
        System.out.println("Good-courses tab shows: " + good);
        assertTrue(good.toString(), good.contains("好好说话：亲子沟通课"));

        clickable(findText(screen, "我的")).performClick();
        List<String> my = textsOnceShown(screen, "我们的睡前约定");
        System.out.println("My tab shows: " + my);
        assertTrue(my.toString(), my.contains("我们的睡前约定"));
    }

    /** The texts the screen shows once the one expected from the server is among them (or after 20 s). */
    private static List<String> textsOnceShown(View screen, String expected) throws InterruptedException {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < 200 && !texts.contains(expected); i++) {
            waitForServer(100);
            texts.clear();
            collectTexts(screen, texts);
        }
        return texts;
    }

    private static View clickable(View view) {
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** Launches the splash, agrees to the privacy notice and returns the intent it starts Main with. */
    private Intent startThroughSplash() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        PopupWindow notice = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("the privacy notice is shown", notice);
        View agree = findText(notice.getContentView(), "同意");
        assertNotNull(agree);
        agree.performClick();
        Intent next = null;
        for (int i = 0; i < 200 && next == null; i++) {
            waitForServer(100);
            next = shadowOf(splash).getNextStartedActivity();
        }
        assertNotNull("the splash opens the next screen", next);
        return next;
    }

    private static void waitForServer(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    private static View findText(View view, String text) {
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

    private static void writePng(View view, File file) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
