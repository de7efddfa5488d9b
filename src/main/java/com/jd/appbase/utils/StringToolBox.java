/*
 * Turns bytes into lowercase hex, two chars per byte with the high nibble first.
 */
package com.jd.appbase.utils;

/**
 * 字符串工具
 */
public class StringToolBox {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    /**
     * 字节数组转小写十六进制字符串
     */
    public static String getHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Masking with 0x0f undoes sign extension: byte -1 shifts to -1 and masks to 15, and
            // so does its low nibble, giving "ff".
            sb.append(HEX[(b >> 4) & 0x0f]).append(HEX[b & 0x0f]);
        }
        return sb.toString();
    }
}
