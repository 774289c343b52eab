/*
 * Encrypts and decrypts strings with AES-GCM, using the UTF-8 bytes of the key string directly as
 * the AES key. encrypt draws a fresh 12-byte IV and puts it ahead of the ciphertext and 128-bit
 * tag before Base64. decrypt splits the IV back off and lets GCM check the tag, so a wrong key or
 * altered data ends as null. No state is kept between calls.
 */
package com.torvinor.waykitimes.hash;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES 加解密：密钥为密码的 md5 十六进制串，密文为 Base64(iv + GCM 密文)
 */
public class AesCipher {

    private static final String TRANSFORMATION = "AES/GCM/NoPadding";
    private static final int IV_LENGTH = 12;
    private static final int TAG_BITS = 128;

    /**
     * 加密，失败时返回 null
     */
    public static String encrypt(String key, String plainText) {
        if (key == null || plainText == null) return null;
        try {
            byte[] iv = new byte[IV_LENGTH];
            // A fresh random IV per call keeps repeated texts from giving the same output. For
            // "abc", 3 bytes plus the 16-byte tag make 19, and the IV brings that to 31, which
            // Base64 turns into 44 characters.
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, keySpec(key), new GCMParameterSpec(TAG_BITS, iv));
            byte[] encrypted = cipher.doFinal(plainText.getBytes(StandardCharsets.UTF_8));
            byte[] out = new byte[iv.length + encrypted.length];
            System.arraycopy(iv, 0, out, 0, iv.length);
            System.arraycopy(encrypted, 0, out, iv.length, encrypted.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 解密，密钥不对（密码错误）或密文无效时返回 null
     */
    public static String decrypt(String key, String cipherText) {
        if (key == null || cipherText == null || cipherText.isEmpty()) return null;
        try {
            byte[] data = Base64.decode(cipherText, Base64.NO_WRAP);
            // Input of 12 bytes or less holds no ciphertext. Anything under 28 bytes (IV plus tag)
            // still fails in doFinal and returns null.
            if (data.length <= IV_LENGTH) return null;
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, keySpec(key), new GCMParameterSpec(TAG_BITS, data, 0, IV_LENGTH));
            byte[] plain = cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH);
            return new String(plain, StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    // The 32 hex characters of the md5 give a 256-bit key
    private static SecretKeySpec keySpec(String key) {
        // Cipher.init rejects a key that is not 16, 24 or 32 bytes long, and both callers catch
        // that and return null.
        return new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES");
    }
}
