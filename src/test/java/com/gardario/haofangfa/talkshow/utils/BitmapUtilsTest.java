/*
 * Round-trips a small bitmap through BitmapUtils' Base64 text and back, checking its size and
 * chosen pixels. It also checks that empty or null text gives a null bitmap rather than an
 * exception.
 */
package com.gardario.haofangfa.talkshow.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The widgets keep the chapter cover as Base64 text in MMKV and in the play log's JSON, and draw it
 * from that text.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class BitmapUtilsTest {

    @Test
    public void aCoverComesBackFromItsTextPixelForPixel() {
        // A 4x3 white bitmap with two opposite corners recoloured, so swapped width and height or
        // a flipped image would fail the pixel checks below.
        Bitmap cover = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
        cover.eraseColor(Color.WHITE);
        cover.setPixel(0, 0, Color.RED);
        cover.setPixel(3, 2, Color.BLUE);

        String text = BitmapUtils.bitmapToString(cover);
        // The text goes back to bytes through decodeBase64, and decodeBitmap then builds the image
        // from those bytes.
        Bitmap back = BitmapUtils.decodeBitmap(BitmapUtils.decodeBase64(text));

        assertEquals(4, back.getWidth());
        assertEquals(3, back.getHeight());
        assertEquals(Color.RED, back.getPixel(0, 0));
        assertEquals(Color.BLUE, back.getPixel(3, 2));
        assertEquals(Color.WHITE, back.getPixel(1, 1));
    }

    @Test
    public void noStoredCoverDrawsNothing() {
        // Empty text and null text both lead to a null bitmap, and toCircleBitmap also returns
        // null for what decodeBase64 gives on empty text.
        assertNull(BitmapUtils.decodeBitmap(BitmapUtils.decodeBase64("")));
        assertNull(BitmapUtils.decodeBitmap(BitmapUtils.decodeBase64(null)));
        assertNull(BitmapUtils.toCircleBitmap(BitmapUtils.decodeBase64("")));
    }
}
