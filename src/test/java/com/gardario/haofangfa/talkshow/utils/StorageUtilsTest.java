/*
 * Checks the two size formatters used for downloads: formatFileSize with one-letter units and
 * formatSize with two-letter units and two places.
 */
package com.gardario.haofangfa.talkshow.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The sizes the download screens show.
 */
@RunWith(RobolectricTestRunner.class)
public class StorageUtilsTest {

    @Test
    public void sizesKeepOneDecimalUpToAHundredUnits() {
        assertEquals("512 B", StorageUtils.formatFileSize(512));
        assertEquals("1.5 K", StorageUtils.formatFileSize(1536));
        assertEquals("5.5 M", StorageUtils.formatFileSize(5_767_168));
        // 157 286 400 bytes is exactly 150 M, and at 100 units or more the decimal is dropped,
        // while 5.5 M keeps it.
        assertEquals("150 M", StorageUtils.formatFileSize(157_286_400));
        // 2 147 483 648 bytes is exactly 2 G and still shows 2.0, being under a hundred units.
        assertEquals("2.0 G", StorageUtils.formatFileSize(2_147_483_648L));
    }

    @Test
    public void byteCountsRoundHalfUpToTwoPlaces() {
        // A negative size shows 0KB.
        assertEquals("0KB", StorageUtils.formatSize(-1));
        assertEquals("512.0B", StorageUtils.formatSize(512));
        assertEquals("1.50KB", StorageUtils.formatSize(1536));
        // 1 055 000 / 1 048 576 is about 1.0061, which rounds half up to 1.01; plain bytes show
        // one place, as in 512.0B.
        assertEquals("1.01MB", StorageUtils.formatSize(1_055_000));
    }
}
