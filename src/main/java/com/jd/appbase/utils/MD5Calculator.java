/*
 * Hashes the UTF-8 bytes of a string with MD5 and returns the 16-byte digest as 32 lowercase hex
 * chars through StringToolBox; calculateMD5 makes the same call.
 */
package com.jd.appbase.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 计算，结果为32位小写十六进制
 */
public class MD5Calculator {

    public static String calculateMD5(String source) {
        return MD5(source);
    }

    public static String MD5(String source) {
        // A null source gives null rather than a hash.
        if (source == null) {
            return null;
        }
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            return StringToolBox.getHexString(md.digest(source.getBytes("UTF-8")));
        } catch (NoSuchAlgorithmException e) {
            // Both checked exceptions are rethrown unchecked, since MD5 and UTF-8 are required on
            // every Java platform.
            throw new IllegalStateException(e);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
