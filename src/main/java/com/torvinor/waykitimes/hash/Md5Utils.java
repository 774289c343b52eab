/*
 * Computes MD5 digests of strings, byte arrays and files and renders them as hex text. String
 * input takes one of two routes. stringMd5Upper uses a fresh MessageDigest over UTF-8 bytes and
 * returns uppercase hex. md5Hex uses the shared static digest over default-charset bytes and
 * returns lowercase hex through toHex. Files are read either as a stream or as a memory map
 * depending on the SDK version, and both routes end in toHex. Failures are printed and turn into
 * an empty string or null instead of an exception.
 */
package com.torvinor.waykitimes.hash;

import com.torvinor.waykitimes.util.DeviceUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要工具：对字符串、字节数组和文件计算MD5
 */
public class Md5Utils {

    /**
     * Used only by updateDigest. It is set once in the static block and stays null if MD5 cannot
     * be created there.
     */
    protected static MessageDigest digest = null;
    protected static char HEX_DIGITS[] = {'0', '1', '2', '3', '4', '5', '6',
            '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
    static {
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    /**
     * 计算字符串(UTF-8)的MD5，返回大写十六进制，失败时返回空串
     */
    public static String stringMd5Upper(String input) {
        final String encType = "MD5";
        // Stays empty when encoding or digest creation throws, so callers get "" instead of an
        // exception.
        String result = "";
        try {
            MessageDigest digest = MessageDigest.getInstance(encType);
            byte[] mdBytes = digest.digest(input.getBytes("UTF-8"));
            // 转成16进制
            result = bytesToHexUpper(mdBytes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String bytesToHexUpper(byte[] bytes) {
        StringBuffer sb = new StringBuffer();
        int n;
        for (int i = 0; i < bytes.length; i++) {
            // Bytes are signed, so negative values are shifted into 0..255: byte -1 becomes 255,
            // which gives "ff" and finally "FF".
            n = bytes[i];
            if (n < 0) {
                n = 256 + n;
            }
            // Pads single-digit values so that each byte yields exactly two characters, e.g. 10
            // becomes "0a" rather than "a".
            if (n < 16) sb.append("0");
            sb.append(Integer.toHexString(n));
        }
        return sb.toString().toUpperCase();
    }

    /**
     * 计算文件的MD5码，SDK版本低于11时按流读取，否则使用内存映射
     */
    public static String fileMd5(File file) {
        MessageDigest md5 = null;
        try {
            md5 = MessageDigest.getInstance("MD5");
            // Below SDK 11 the file is read in chunks through a stream; otherwise the whole file
            // is mapped read-only. Either helper returns null when reading fails.
            if (DeviceUtils.getSdkVersion() < 11) {
                return streamFileDigest(md5, file);
            } else {
                return mappedFileDigest(md5, file);
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Reached only when getInstance throws NoSuchAlgorithmException.
        return null;
    }

    /**
     * 使用共享的MessageDigest计算指定bytes的MD5码
     */
    public static synchronized String updateDigest(byte[] buffer) {
        // Synchronized because the digest is shared static state. digest() also resets it, so
        // consecutive calls do not mix their inputs.
        digest.update(buffer);
        return toHex(digest.digest());
    }

    /**
     * 按流读取整个文件内容做md5运算
     */
    private static String streamFileDigest(MessageDigest md5, File file) {
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            // The buffer size only bounds each read. Every byte still reaches the digest in order,
            // because update is given the count actually read.
            byte[] buffer = new byte[1024];
            int numRead = 0;
            while ((numRead = in.read(buffer)) != -1) {
                // update由md5来得出最终的摘要码
                md5.update(buffer, 0, numRead);
            }
            return toHex(md5.digest());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * 采用mmap的方式（内存映射）来计算文件摘要
     */
    private static String mappedFileDigest(MessageDigest md5, File file) {
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            // The mapping spans 0 to file.length(), so the whole file is hashed in a single update
            // call. The stream is closed in finally on both success and failure.
            MappedByteBuffer byteBuffer = in.getChannel().map(FileChannel.MapMode.READ_ONLY,
                    0, file.length());
            md5.update(byteBuffer);
            return toHex(md5.digest());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * 计算字符串(默认编码)的MD5，返回小写十六进制
     */
    public static String md5Hex(String md5Source) {
        // Uses the platform default charset and lowercase hex, so for non-ASCII text the result
        // can differ from stringMd5Upper by more than letter case.
        return updateDigest(md5Source.getBytes());
    }

    /**
     * 验证字符串的md5值
     *
     * @param md5Source 源字符串
     * @param md5Target 期望的md5值
     * @return true：一致；false：不一致
     */
    public static boolean md5Matches(String md5Source, String md5Target) {
        // The comparison is exact and case-sensitive, so an uppercase expected value never
        // matches.
        return md5Hex(md5Source).equals(md5Target);
    }

    private static String toHex(byte bytes[]) {
        return toHexRange(bytes, 0, bytes.length);
    }

    private static String toHexRange(byte bytes[], int start, int len) {
        // Capacity is two characters per byte, which is exactly what appendHex adds.
        StringBuffer buf = new StringBuffer(len * 2);
        int end = start + len;
        for (int i = start; i < end; i++)
            appendHex(bytes[i], buf);
        return buf.toString();
    }

    private static void appendHex(byte b, StringBuffer sb) {
        // Splits a byte into its high and low nibbles: 0xAB selects HEX_DIGITS[10] and
        // HEX_DIGITS[11], giving "ab".
        sb.append(HEX_DIGITS[(b & 0xf0) >> 4]).append(HEX_DIGITS[b & 0xf]);
    }

}
