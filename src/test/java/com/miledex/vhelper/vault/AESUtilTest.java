/*
 * Checks AESUtil.encode and decode as they are used for hidden file names. The same key goes into
 * both key arguments. The name must be deterministic, safe as a file name and shorter than 255
 * characters, and decode must return null rather than throw on anything that encode did not
 * produce.
 */
package com.miledex.vhelper.vault;

import com.miledex.vhelper.utils.AESUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The hidden files' names: the original path encrypted, fit for a file name, and back. */
@RunWith(RobolectricTestRunner.class)
public class AESUtilTest {
    private static final String KEY = "YOUR_AES_KEY_16B";

    @Test
    public void nameIsFileSafeDeterministicAndDecodesBack() {
        String path = "/storage/emulated/0/DCIM/Camera/相册 2020/IMG_0001.jpg";
        String name = AESUtil.encode(path, KEY, KEY);
        // Only letters, digits, '_' and '-' may appear, so the name needs no escaping; the path
        // has non-ASCII characters and a space to exercise this.
        assertTrue(name, name.matches("[A-Za-z0-9_-]+"));
        assertTrue(name.length() < 255);
        // The same path and key always give the same name, so a hidden file's name can be worked
        // out again.
        assertEquals(name, AESUtil.encode(path, KEY, KEY));
        assertEquals(path, AESUtil.decode(name, KEY, KEY));
        // really encrypted: another key gives another name
        assertNotEquals(name, AESUtil.encode(path, "AES_KEY_16_BYTES", "AES_KEY_16_BYTES"));
    }

    @Test
    public void decodeOfBadInputIsNull() {
        assertNull(AESUtil.decode(null, KEY, KEY));
        assertNull(AESUtil.decode("", KEY, KEY));
        assertNull(AESUtil.decode("IMG_0001.jpg", KEY, KEY));   // a plain file in the folder
        assertNull(AESUtil.decode("abc", KEY, KEY));             // not a whole block
        String name = AESUtil.encode("/sdcard/a.jpg", KEY, KEY);
        // A valid name with its last four characters cut off must also decode to null.
        assertNull(AESUtil.decode(name.substring(0, name.length() - 4), KEY, KEY));
    }
}
