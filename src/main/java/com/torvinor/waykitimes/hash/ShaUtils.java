/*
 * Computes SHA-512, SHA-1 and SHA-256 digests of a string and returns them as lowercase hex via
 * toHex. Each method creates its own MessageDigest, so calls share no state. If the algorithm is
 * unavailable, the exception is swallowed and null is returned.
 */
package com.torvinor.waykitimes.hash;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 安全散列算法(SHA), 一种密码散列函数
 */
public class ShaUtils {

    public static String sha512Hex(String source) {
        // getBytes() uses the platform default charset, so the digest of non-ASCII text depends on
        // the device's default encoding.
        byte[] defaultBytes = source.getBytes();
        MessageDigest algorithm = null;
        String sha1Result = null;
        try {
            algorithm = MessageDigest.getInstance("SHA-512");
            algorithm.update(defaultBytes);
            byte messageDigest[] = algorithm.digest();
            sha1Result = toHex(messageDigest);
        } catch (NoSuchAlgorithmException nsae) {
        }
        return sha1Result;
    }

    public static String sha1Hex(String source) {
        byte[] defaultBytes = source.getBytes();
        MessageDigest algorithm = null;
        String sha1Result = null;
        try {
            algorithm = MessageDigest.getInstance("SHA-1");
            algorithm.update(defaultBytes);
            byte messageDigest[] = algorithm.digest();
            sha1Result = toHex(messageDigest);
        } catch (NoSuchAlgorithmException nsae) {
        }
        return sha1Result;
    }

    public static String sha256Hex(String source) {
        byte[] defaultBytes = source.getBytes();
        MessageDigest algorithm = null;
        String sha1Result = null;
        try {
            algorithm = MessageDigest.getInstance("SHA-256");
            algorithm.update(defaultBytes);
            byte messageDigest[] = algorithm.digest();
            sha1Result = toHex(messageDigest);
        } catch (NoSuchAlgorithmException nsae) {
        }
        return sha1Result;
    }

    public static String toHex(byte[] bytes) {
        // Built by string concatenation, one or two pieces per byte; an empty array yields "".
        String result = "";
        String tmp = null;
        for (int i = 0; i < bytes.length; i++) {
            //将每个字节与0xFF进行与运算，然后转化成十六进制字符串
            tmp = Integer.toHexString(0xFF & bytes[i]);
            // toHexString drops leading zeros, so byte 0x05 gives "5" and is padded to "05". Every
            // byte therefore contributes two characters, e.g. 128 for SHA-512.
            if (tmp.length() == 1) {
                result += "0";
            }
            result += tmp;
        }
        return result;
    }

}
