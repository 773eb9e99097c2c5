/*
 * Checks, under Robolectric with a plain Application, that turning on the mobile-download switch
 * of LimitSettingActivity writes true under the is34GDownload key of the private preferences file
 * named after the package. It also checks that a second screen, built only after that write,
 * starts with the switch already on. The first screen is closed by try-with-resources before the
 * preference is read, so the check covers both the write and the reading of the saved value on
 * setup.
 */
package com.gardario.haofangfa.talkshow.view.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import androidx.appcompat.widget.SwitchCompat;

import com.gardario.haofangfa.talkshow.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The playback-limit screen keeps "downloads over 2G/3G/4G" where the download list reads it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LimitSettingActivityTest {

    @Test
    public void theSwitchKeepsMobileDownloadsInTheSettingTheDownloadListReads() {
        Application app = RuntimeEnvironment.getApplication();
        try (ActivityController<LimitSettingActivity> screen = Robolectric.buildActivity(LimitSettingActivity.class).setup()) {
            SwitchCompat mobileDownload = screen.get().findViewById(R.id.switch_mobile_download);
            // The switch starts off, so the click below turns it on rather than back off.
            assertFalse(mobileDownload.isChecked());
            mobileDownload.performClick();
        }
        // Reads the preference with a default of false, so a missing key fails the check.
        assertTrue(app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE)
                .getBoolean("is34GDownload", false));
        try (ActivityController<LimitSettingActivity> again = Robolectric.buildActivity(LimitSettingActivity.class).setup()) {
            assertTrue(((SwitchCompat) again.get().findViewById(R.id.switch_mobile_download)).isChecked());
        }
    }
}
