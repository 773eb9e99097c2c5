/*
 * Robolectric tests of the app's launch against StandInServer, which each test starts in setUp and
 * stops in tearDown through JobRun. One test checks that the splash screen stores privacy consent
 * and opens MainFragmentActivity. The other opens the main screen, waits for each of its three
 * tabs to show text loaded from the server, prints those texts and saves a PNG of the screen.
 * Native graphics mode lets the views draw real pixels for that image.
 */
package com.gardario.haofangfa.talkshow;

import static com.gardario.haofangfa.talkshow.JobRun.clickText;
import static com.gardario.haofangfa.talkshow.JobRun.textsOnceShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.gardario.haofangfa.talkshow.utils.SettingsUtils;
import com.gardario.haofangfa.talkshow.view.fragment.MainFragmentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * The app's start as the system runs it, against the backend stand-in: ECApplication, the launcher
 * SplashActivity with its privacy notice, then MainFragmentActivity and its three tabs.
 * The README's start command runs this class; it prints what the main screen shows and writes
 * target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    @Before
    public void setUp() throws Exception {
        JobRun.startServer();
    }

    @After
    public void tearDown() {
        // stopServer also destroys the screens the test built, so none of them answers the next
        // test's events.
        JobRun.stopServer();
    }

    @Test
    public void splashAsksForPrivacyConsentThenOpensMain() throws Exception {
        Intent main = JobRun.startThroughSplash();
        assertEquals(MainFragmentActivity.class.getName(), main.getComponent().getClassName());
        // Consent is stored by the "同意" click that startThroughSplash performs on the privacy
        // notice.
        assertTrue(SettingsUtils.isPrivacyAccepted(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void mainShowsItsThreeTabsLoadedFromTheServer() throws Exception {
        MainFragmentActivity activity = JobRun.startApp();
        View screen = activity.getWindow().getDecorView();
        // textsOnceShown waits up to 20 s; on a timeout the assert below prints the full list it
        // found.
        List<String> home = textsOnceShown(screen, "睡前半小时的约定");
        System.out.println("Home tab shows: " + home);
        // The image is written before the assert, so it exists even when the home tab check fails;
        // the target folder must already exist.
        writePng(screen, new File("target/start.png"));
        assertTrue(home.toString(), home.contains("睡前半小时的约定"));

        // clickText clicks the nearest clickable ancestor of the tab label.
        clickText(screen, "好课");
        List<String> good = textsOnceShown(screen, "好好说话：亲子沟通课");
        System.out.println("Good-courses tab shows: " + good);
        assertTrue(good.toString(), good.contains("好好说话：亲子沟通课"));

        clickText(screen, "我的");
        List<String> my = textsOnceShown(screen, "我们的睡前约定");
        System.out.println("My tab shows: " + my);
        assertTrue(my.toString(), my.contains("我们的睡前约定"));
    }

    private static void writePng(View view, File file) throws Exception {
        // A view that has not been laid out has width or height 0, which createBitmap rejects, so
        // such a view yields a 1×1 image instead.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
