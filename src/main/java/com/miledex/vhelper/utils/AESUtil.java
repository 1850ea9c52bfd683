/*
 * Both directions build a fresh Cipher per call through getCipher, so the class keeps no state
 * between calls. The key and IV strings are turned into bytes as UTF-8.
 */
package com.miledex.vhelper.utils;

import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES 加解密（AES/CBC/PKCS5Padding），用于加密文件的文件名：
 * 原路径加密后按 URL 安全的 Base64（无换行、无补位）输出，只含 A-Z a-z 0-9 - _，可直接作文件名。
 * 同样的 key/iv 加密结果固定，decode 为 encode 的逆运算；输入不合法时 decode 返回 null。
 */
public class AESUtil {

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final int FLAGS = Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING;
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * 加密
     *
     * @param content 明文
     * @param key     16 位密钥
     * @param iv      16 位向量
     * @return 密文（文件名安全的 Base64），失败返回 null
     */
    public static String encode(String content, String key, String iv) {
        if (content == null) {
            return null;
        }
        try {
            Cipher cipher = getCipher(Cipher.ENCRYPT_MODE, key, iv);
            // Text is encoded as UTF-8 and decode rebuilds it as UTF-8, so non-ASCII paths
            // round-trip.
            byte[] bytes = cipher.doFinal(content.getBytes(UTF_8));
            return Base64.encodeToString(bytes, FLAGS);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 解密
     *
     * @param content encode 得到的密文
     * @return 明文，密文不合法或密钥不对时返回 null
     */
    public static String decode(String content, String key, String iv) {
        if (content == null || content.length() == 0) {
            return null;
        }
        try {
            // Must use the same flags as encode. Malformed Base64, a wrong key or bad padding all
            // throw, and the catch turns them into a silent null, whereas encode prints the stack
            // trace.
            byte[] bytes = Base64.decode(content, FLAGS);
            Cipher cipher = getCipher(Cipher.DECRYPT_MODE, key, iv);
            return new String(cipher.doFinal(bytes), UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private static Cipher getCipher(int mode, String key, String iv) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        // Lengths are counted in UTF-8 bytes, not characters. AES accepts 16, 24 or 32 key bytes
        // and CBC needs a 16-byte IV; anything else makes init throw.
        cipher.init(mode, new SecretKeySpec(key.getBytes(UTF_8), "AES"),
                new IvParameterSpec(iv.getBytes(UTF_8)));
        return cipher;
    }
}
