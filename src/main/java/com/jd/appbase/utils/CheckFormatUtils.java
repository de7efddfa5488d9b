/*
 * Validates user text: a pattern check for nicknames and a scan that treats any char outside a set
 * of accepted ranges as emoji.
 */
package com.jd.appbase.utils;

import android.text.TextUtils;

import java.util.regex.Pattern;

public class CheckFormatUtils {

    /**
     * 昵称只能由中文、字母、数字、下划线和减号组成
     */
    public static boolean checkNickName(String nickName) {
        if (TextUtils.isEmpty(nickName)) {
            return false;
        }
        return Pattern.matches("^[\\u4e00-\\u9fa5a-zA-Z0-9_\\-]+$", nickName);
    }

    /**
     * 是否含有表情字符
     */
    public static boolean containsEmoji(String source) {
        if (TextUtils.isEmpty(source)) {
            return false;
        }
        int len = source.length();
        for (int i = 0; i < len; i++) {
            char codePoint = source.charAt(i);
            // Example: in "ab" each char falls in 0x20-0x25FF and passes; a char from
            // 0xD800-0xDFFF lies between 0xD7FF and 0xE000, outside every range, so the method
            // returns true at it.
            if (!isNotEmojiCharacter(codePoint)) {
                return true;
            }
        }
        return false;
    }

    private static boolean isNotEmojiCharacter(char codePoint) {
        return (codePoint == 0x0) || (codePoint == 0x9) || (codePoint == 0xA) || (codePoint == 0xD)
                || ((codePoint >= 0x20) && (codePoint <= 0x25FF))
                || ((codePoint >= 0x2800) && (codePoint <= 0xD7FF))
                || ((codePoint >= 0xE000) && (codePoint <= 0xFFFD));
    }
}
