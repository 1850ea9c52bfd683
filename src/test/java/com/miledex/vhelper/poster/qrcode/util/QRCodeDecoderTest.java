/*
 * Encodes a link as a 250 px QR code with QRCodeUtil.createQRCode and reads it back with
 * QRCodeDecoder.syncDecodeQRCode, expecting the same string; an all-white bitmap holds no code, so
 * it decodes to null.
 */
package com.miledex.vhelper.poster.qrcode.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A typed link becomes a QR code and is read back from the picture (ContentQrcodeActivity's check). */
@RunWith(RobolectricTestRunner.class)
public class QRCodeDecoderTest {

    @Test
    public void encodedTextIsReadBackAndBlankPictureHasNone() {
        // The link mixes a port, query characters and non-ASCII text, so the round trip also
        // covers character encoding.
        String link = "https://web.example:81/shop?id=42&from=海报";
        assertEquals(link, QRCodeDecoder.syncDecodeQRCode(QRCodeUtil.createQRCode(link, 250)));

        Bitmap blank = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        blank.eraseColor(Color.WHITE);
        assertNull(QRCodeDecoder.syncDecodeQRCode(blank));
    }
}
