/*
 * Encodes a link that has a query and non-ASCII text into a 430x430 QR bitmap with QrCodeUtils. It
 * then reads the raw pixels back with ZXing's QRCodeReader, so the test passes only if the image
 * decodes at that size and the text survives unchanged.
 */
package com.gardario.haofangfa.talkshow.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.graphics.Bitmap;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The share posters carry their link as a QR code that a phone can read back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class QrCodeUtilsTest {

    @Test
    public void thePosterCodeReadsBackAsItsLink() throws Exception {
        String link = "https://example.invalid/share?inviteId=42&chapter=中文";
        Bitmap code = QrCodeUtils.createQrCode(link, 430, 430);
        assertEquals(430, code.getWidth());

        int[] pixels = new int[430 * 430];
        code.getPixels(pixels, 0, 430, 0, 0, 430, 430);
        // RGBLuminanceSource takes the packed ARGB ints exactly as getPixels filled them, with row
        // stride 430, and HybridBinarizer turns them into black and white for the reader.
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(430, 430, pixels)));
        assertEquals(link, new QRCodeReader().decode(image).getText());

        // Empty content gives null instead of a bitmap.
        assertNull(QrCodeUtils.createQrCode("", 430, 430));
    }
}
