/*
 * Symmetric encryption and decryption of byte arrays with DES in ECB mode and PKCS5 padding, the
 * key built from the UTF-8 bytes of a string. Any failure, such as an unusable key or corrupt
 * input, is printed and becomes a null result.
 */
package com.jd.appbase.utils;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES 加解密，密钥取字符串的前8个字节
 */
public class DES {

    private static SecretKey getKey(String key) throws Exception {
        // DESKeySpec uses the first 8 bytes and throws if there are fewer, which encrypt and
        // decrypt turn into null.
        DESKeySpec spec = new DESKeySpec(key.getBytes("UTF-8"));
        return SecretKeyFactory.getInstance("DES").generateSecret(spec);
    }

    /**
     * 加密，失败时返回null
     */
    public static byte[] encrypt(byte[] data, String key) {
        try {
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, getKey(key), new SecureRandom());
            return cipher.doFinal(data);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 解密，失败时返回null
     */
    public static byte[] decrypt(byte[] data, String key) {
        try {
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, getKey(key), new SecureRandom());
            return cipher.doFinal(data);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
