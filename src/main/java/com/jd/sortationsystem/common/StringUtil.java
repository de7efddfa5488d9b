/*
 * Static string helpers. They cover null-safe trimming and truncation, re-decoding text between
 * GB2312/GBK, ISO-8859-1 and UTF-8, hex and MD5 digests, HTML escaping and stripping, and "&#x"
 * hex code encoding and decoding. They also parse numbers with defaults, split file names, and
 * read resource strings and style Android spannable text. length, countSpace and gsubstring share
 * one width rule from isLetter: an ASCII character counts 1 and any other character counts 2. Many
 * helpers return "" or a default on null input or on an exception, but several dereference their
 * argument directly.
 */
package com.jd.sortationsystem.common;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;

import com.jd.appbase.utils.DLog;
import com.jd.sortationsystem.R;
import com.jd.sortationsystem.SSApplication;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 字符串工具类
 */

public class StringUtil {

    /**
     * The literal text "null", in any case and with surrounding spaces, is treated like null and
     * gives "".
     */
    public static String StrTrim(String in) {
        if (in == null || "null".equalsIgnoreCase(in.trim())) {
            return "";
        } else {
            return in.trim();
        }
    }

    /**
     * Unlike the String overload, this one keeps the text "null"; a String argument resolves to
     * the other overload.
     */
    public static String StrTrim(Object in) {
        if (in == null) {
            return "";
        } else {
            return in.toString().trim();
        }
    }

    /**
     * Keeps at most the first 10 characters of the trimmed text, the length of a yyyy-MM-dd value;
     * shorter text is returned trimmed.
     */
    public static String StrTrimDate(Object in) {
        if (in == null) {
            return "";
        } else if (in.toString().trim().length() > 10) {
            return in.toString().trim().substring(0, 10);
        } else {
            return in.toString().trim();
        }
    }

    /**
     * Keeps at most the first 19 characters of the trimmed text, the length of a yyyy-MM-dd
     * HH:mm:ss value.
     */
    public static String StrTrimTime(Object in) {
        if (in == null) {
            return "";
        } else if (in.toString().trim().length() > 19) {
            return in.toString().trim().substring(0, 19);
        } else {
            return in.toString().trim();
        }
    }

    /**
     * Encodes the text as GB2312 and reads those bytes back as ISO-8859-1, one char per byte, so
     * each Chinese character becomes two chars. Any exception gives "".
     */
    public static String StrTrimAndTransFromGBToISO(String in) {

        try {
            if (in == null || "null".equalsIgnoreCase(in.trim()))
                return "";
            else
                return new String(in.trim().getBytes("gb2312"), "ISO8859_1");
        } catch (Exception err) {
            err.printStackTrace();
            return "";
        }
    }

    /**
     * Reverse of the GB-to-ISO step: it takes each char's low byte and decodes the bytes as
     * GB2312. Unlike the String overload, this one does not trim.
     */
    public static String StrTrimAndTransFromISOToGB(Object in) {
        try {
            if (in == null)
                return "";
            else
                return new String(in.toString().getBytes("ISO8859_1"), "gb2312");
        } catch (Exception err) {
            err.printStackTrace();
            return "";
        }
    }

    public static String StrTrimAndTransFromGBToISO(Object in) {

        try {
            if (in == null)
                return "";
            else
                return new String(in.toString().getBytes("gb2312"), "ISO8859_1");
        } catch (Exception err) {
            err.printStackTrace();
            return "";
        }
    }

    /**
     * ASCII text comes back unchanged, because both charsets encode ASCII as the same single
     * bytes.
     */
    public static String StrTrimAndTransFromGBToUTF8(Object in) {
        try {
            if (in == null)
                return "";
            else
                return new String(in.toString().getBytes("gb2312"), "utf-8");
        } catch (Exception err) {
            err.printStackTrace();
            return "";
        }
    }

    /**
     * MD5摘要
     *
     * @param origin 要计算摘要的字符串
     * @return 摘要的十六进制字符串
     */
    public static String MD5Encode(String origin) {
        // getBytes uses the platform default charset. A null origin makes new String throw, and
        // the catch returns null.
        String resultString = null;
        try {
            resultString = new String(origin);
            resultString = byteArrayToHexString(MessageDigest.getInstance("MD5").digest(resultString.getBytes()));
        } catch (Exception err) {
            err.printStackTrace();
            return null;
        }
        return resultString;
    }

    /**
     * Each byte becomes two lowercase hex digits; "& 0xff" turns a signed byte such as -1 into
     * 255. For example, 0x0A gives "0a" and 0xFF gives "ff".
     */
    public static String byteArrayToHexString(byte b[]) {
        StringBuffer resultSb = new StringBuffer(b.length * 2);
        for (int i = 0; i < b.length; i++) {
            if ((b[i] & 0xff) < 0x10)
                resultSb.append("0");
            resultSb.append(Long.toString(b[i] & 0xff, 16));
        }
        return resultSb.toString();
    }

    /**
     * A '%' goes before every byte at an even index, so hex pairs become URL escapes that are then
     * decoded as GBK. For example, "4142" becomes "%41%42" and then "AB". Input that does not form
     * valid escapes makes decode throw, and the method returns "".
     */
    public static String formatASCII(String in) {
        StringBuffer str = new StringBuffer();
        byte[] bytes = in.getBytes();
        for (int i = 0; i < bytes.length; i++) {
            if (i % 2 == 0) {
                str.append('%');
            }
            str.append((char) bytes[i]);
        }
        try {
            return URLDecoder.decode(str.toString(), "GBK");
        } catch (Exception er) {
            return "";
        }
    }

    /**
     * On failure the text is returned as it was passed in; null stays null.
     */
    public static String toGBK(String str) {
        if (str != null)
            try {
                str = new String(str.getBytes("ISO-8859-1"), "gb2312");
            } catch (Exception e) {
                System.out.println("toGBK Exception:" + e.getMessage());
                System.out.println("The String is:" + str);
            }
        return str;
    }

    public static String toGBK(String str, String coding) {
        if (str != null && coding != null)
            try {
                str = new String(str.getBytes(coding), "gb2312");
            } catch (Exception e) {
                System.out.println("toGBK Exception:" + e.getMessage());
                System.out.println("The String is:" + str);
            }
        return str;
    }

    public static void testStringCharset(String str) {
        try {
            System.out.println("[ISO8859-1]:  " + new String(str.getBytes("ISO8859-1"), "gb2312"));
            System.out.println("[ISO-8859-1]:  " + new String(str.getBytes("ISO-8859-1"), "gb2312"));
            System.out.println("[UTF8]:  " + new String(str.getBytes("UTF8"), "gb2312"));
            System.out.println("[UTF-8]:  " + new String(str.getBytes("UTF-8"), "gb2312"));
            System.out.println("[GB2312]:  " + new String(str.getBytes("GB2312"), "gb2312"));
            System.out.println("[GBK]:  " + new String(str.getBytes("GBK"), "gb2312"));
            System.out.println("[BIG5]:  " + new String(str.getBytes("BIG5"), "gb2312"));
            System.out.println("[UNICODE]:  " + new String(str.getBytes("UNICODE"), "gb2312"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    // 将超过指定长度的字符截断，后面加"."，len表示指定的长度，截断后的字符串长度为len+1
    public static String cutString(String str, int len) {
        if (len > 0)
            if (str.length() > len) {
                return (str.substring(0, len)) + ".";
            } else {
                return str;
            }
        else
            return str;
    }

    // 根据文件名区文件的类型
    public static String getFileType(String str) {
        // Returns the text after the last '.': "a.tar.gz" gives "gz", a name ending in '.' gives
        // "", and a name with no dot gives "file".
        String filetype;
        if (str.contains("."))
            filetype = str.substring(str.lastIndexOf(".") + 1, str.length());
        else
            filetype = "file";
        return filetype;
    }

    // 将String 输出到网页上
    public static String toHTMLString(String str) {
        StringBuffer retStr = new StringBuffer();
        char oneChar;
        // A null str gives "". Every space becomes &nbsp;, not only repeated ones.
        for (int i = 0; str != null && i < str.length(); i++) {
            oneChar = str.charAt(i);

            if (oneChar == '\'')
                retStr.append("&#039;");
            else if (oneChar == '\"')
                retStr.append("&#034;");
            else if (oneChar == '<')
                retStr.append("&lt;");
            else if (oneChar == '>')
                retStr.append("&gt;");
            else if (oneChar == '&')
                retStr.append("&amp;");
            else if (oneChar == ' ')
                retStr.append("&nbsp;");
            else if (oneChar == '\n')
                retStr.append("<br/>");
            else
                retStr.append(oneChar);
        }
        return retStr.toString();
    }

    /**
     * Only partly reverses toHTMLString: "&nbsp;" is removed rather than turned back into a space,
     * and "<br/>" is stripped like any other tag.
     */
    public static String toTxtString(String str) {
        str = StrTrim(str);
        // Strips anything between < and >, then removes only &nbsp;. Other entities stay encoded.
        str = str.replaceAll("<([^<>]+)>", "");
        str = str.replace("&nbsp;", "");
        return str;
    }

    /**
     * Writes a 4-byte big-endian length prefix followed by the bytes of codeUnicode's output.
     * IOException is rethrown unchecked.
     */
    public static void writeUnicode(DataOutputStream out, String str) {
        try {
            byte[] unicodeBytes = codeUnicode(str).getBytes();
            int nChars = unicodeBytes.length;
            System.out.println("Data Length is: " + nChars);
            System.out.println("Data is: " + str);
            out.writeInt(nChars);
            out.write(unicodeBytes, 0, nChars);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public static String codeUnicode(String StrIn) {
        char[] chars = StrIn.toCharArray();
        String StrOut = "";
        for (int i = 0; i < chars.length; i++) {
            String strHex = Integer.toHexString(chars[i]);
            // Example: 'A' (0x41) gives "&#x0041;" and 0x4E2D gives "&#x4e2d;". Only one- and
            // two-digit codes are padded, so 0x100 gives "&#x100;".
            if (strHex.length() <= 2) {
                StrOut += "&#x00" + strHex + ";";
            } else {
                StrOut += "&#x" + strHex + ";";
            }
        }
        return StrOut;
    }

    private static void gbEncoding(String gbString) {
        System.out.println(gbString + "unicodeBytes is: ");
        System.out.println(codeUnicode(gbString));
    }

    /**
     * The text is trimmed, and "null" becomes "". " 42 " gives 42, while "4.2", "" or null return
     * defaultIn.
     */
    public static int parseStrToInt(String strIn, int defaultIn) {
        try {
            return (new Integer(StrTrim(strIn))).intValue();
        } catch (Exception ex) {
            return defaultIn;
        }
    }

    /**
     * Same trimming as parseStrToInt; the int default is widened to a boxed Long.
     */
    public static Long parseStrToLong(String strIn, int defaultIn) {
        try {
            return (new Long(StrTrim(strIn)));
        } catch (Exception ex) {
            return new Long(defaultIn);
        }
    }

    /**
     * No StrTrim here, but Double parsing itself ignores surrounding whitespace; null or text that
     * does not parse returns defaultIn boxed.
     */
    public static Double parseStrToDouble(String strIn, double defaultIn) {
        try {
            return (new Double(strIn));
        } catch (Exception ex) {
            return (new Double(defaultIn));
        }
    }

    public static double getdoubleValue(String str, double indefault) {
        return StringUtil.parseStrToDouble(str, indefault);
    }

    /**
     * Expects input shaped like codeUnicode output: it starts with "&#x" and every code ends with
     * ';'. Example: "&#x0041;&#x0042;" gives "AB". Empty input throws.
     */
    public static String decodeUnicode(String StrUnicode) {
        StringBuffer StrOut = new StringBuffer();
        int iOld = 0;
        int iNew = 0;
        while (iNew > -1) {
            // Searching from iOld + 2 skips the "&#x" that starts at iOld. Each code then runs
            // from iOld + 3 up to, but not including, the ';' just before the next marker, or
            // before the final character when no marker remains.
            iNew = StrUnicode.indexOf("&#x", iOld + 2);
            String StrTmp;
            if (iNew == -1) {
                StrTmp = StrUnicode.substring(iOld + 3, StrUnicode.length() - 1);
            } else {
                StrTmp = StrUnicode.substring(iOld + 3, iNew - 1);
            }
            char c = (char) Integer.parseInt(StrTmp, 16);
            StrOut.append(new Character(c).toString());
            iOld = iNew;
        }
        return (StrOut.toString());
    }

    /**
     * Gives the same output as byteArrayToHexString.
     */
    public static final String encodeHex(byte bt[]) {
        StringBuffer resultSb = new StringBuffer(bt.length * 2);
        for (int i = 0; i < bt.length; i++) {
            if ((bt[i] & 0xff) < 0x10)
                resultSb.append("0");
            resultSb.append(Long.toString(bt[i] & 0xff, 16));
        }
        return resultSb.toString();
    }

    public static void printCode(String[] str, String cmd) {
        if (str == null || str.length <= 0 || cmd == null)
            return;
        for (int i = 0; i < str.length; i++) {
            System.out.println(cmd.replaceAll("@var", str[i]));
        }

    }

    /**
     * Keeps only ASCII digits from the trimmed text: "a1-2b3" gives "123". A null argument throws.
     */
    public static String getNumberStr(String in) {
        String res = "";
        in = in.trim();
        for (int i = 0; i < in.length(); i++) {
            if (in.charAt(i) >= '0' && in.charAt(i) <= '9') {
                res += in.charAt(i);
            }
        }
        return res;
    }

    /**
     * Each ';'-separated part becomes one clause: "a;b'c" gives " or hs='a'  or hs='b''c' ". split
     * drops trailing empty parts, so "a;" yields one clause, and null or "" gives "".
     */
    public static String getSql(String str) {
        String result = "";

        if (str != null && !"".equals(str)) {
            String[] tmp = str.split(";");

            for (int i = 0; i < tmp.length; i++) {
                // 单引号转义，防止拼接出的SQL被篡改
                result += " or hs='" + tmp[i].replace("'", "''") + "' ";
            }
        }

        return result;
    }

    /**
     * Quotes each character and joins them with commas: "abc" gives "'a','b','c'". Blank text or
     * "null" gives "".
     */
    public static String getCommaStr(String StrIn) {
        String StrOut = "";
        StrIn = StrTrim(StrIn);
        char[] chars = StrIn.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            StrOut = StrOut + "'" + chars[i] + "',";
        }
        if (StrOut.endsWith(",")) {
            StrOut = StrOut.substring(0, StrOut.length() - 1);
        }
        return StrOut;
    }

    /**
     * The whole text must match. The local part starts with a letter and ends with a letter or
     * digit, and the address ends with a dot and a letter-only suffix such as ".com".
     */
    public static boolean isEmail(String email) {

        Pattern p = Pattern.compile("^[a-zA-Z][\\w\\.-]*[a-zA-Z0-9]@[a-zA-Z0-9][\\w\\.-]*[a-zA-Z0-9]\\.[a-zA-Z][a-zA-Z\\.]*[a-zA-Z]$");
        Matcher m = p.matcher(email);
        return m.matches();
    }

    /**
     * Matches an optional '-', digits, at most one '.' and more optional digits. "12." and "-3.5"
     * match; ".5", "+1" and "" do not.
     */
    public static boolean isNumeric(String str) {
        if (str == null)
            return false;
        Pattern pattern = Pattern.compile("-?[0-9]+\\.?[0-9]*");
        Matcher isNum = pattern.matcher(str);
        return isNum.matches();
    }

    /**
     * True only for "JD" in any letter case. A null argument throws.
     */
    public static boolean checkBagCode(String bagCode) {
        if (bagCode.equals("JD")) {
            return true;
        } else if (bagCode.equals("jd")) {
            return true;
        } else if (bagCode.equals("Jd")) {
            return true;
        } else if (bagCode.equals("jD")) {
            return true;
        }
        return false;
    }

    /**
     * digitGroups is the whole part of log base 1024 of the size. For "1536",
     * log10(1536)/log10(1024) is about 1.06, so the group is 1 and 1536/1024 formats as "1.5 KB".
     * "1023" gives "1,023 B". Empty or non-digit text is returned unchanged and "0" gives "0". A
     * value too large for a long, or 1024^5 and above (no unit left), is caught and gives "".
     */
    public static String readableFileSize(String size) {
        try {
            if (TextUtils.isEmpty(size) || !TextUtils.isDigitsOnly(size))
                return size;

            long lSize = Long.parseLong(size);
            if (lSize <= 0L)
                return "0";
            final String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
            int digitGroups = (int) (Math.log10(lSize) / Math.log10(1024));
            StringBuilder sb = new StringBuilder();
            DecimalFormat df = new DecimalFormat("#,##0.#");
            sb.append(df.format(lSize / Math.pow(1024, digitGroups))).append(" ").append(units[digitGroups]);
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * "a.txt" gives "txt". A name with no dot, or one that ends with '.', is returned whole.
     */
    public static String getFileExtName(String fileFullName) {
        if (null == fileFullName || fileFullName.length() <= 0)
            return fileFullName;

        int index = fileFullName.lastIndexOf('.');
        if (index > -1 && index < (fileFullName.length() - 1)) {
            return fileFullName.substring(index + 1);
        }

        return fileFullName;
    }

    /**
     * Cuts at the last dot: "a.txt" gives "a", "a." gives "a", ".cfg" gives "", and a name with no
     * dot is returned whole.
     */
    public static String getFileNameNoExt(String fileFullName) {
        if (null == fileFullName || fileFullName.length() <= 0)
            return fileFullName;

        int index = fileFullName.lastIndexOf('.');
        if (index > -1 && index < (fileFullName.length())) {
            return fileFullName.substring(0, index);
        }

        return fileFullName;
    }

    /**
     * 根据resId获取string.
     */
    public static String getString(int resId) {
        return SSApplication.getInstance().getResources().getString(resId);
    }

    /**
     * 根据resId，填充字符串.
     */
    public static String getString(int resId, String... arg) {
        return SSApplication.getInstance().getResources().getString(resId, arg);
    }

    /**
     * 改变一段字符的大小.
     */
    public static void changeStringSize(SpannableString sStr, int start,
                                        float proportion) {
        // end is only checked against start in the overload it calls; the span always runs from
        // start to the end of the text.
        changeStringSize(sStr, start, sStr.length() - 1, proportion);
    }

    /***
     * 改变一段字符的大小
     */
    public static void changeStringSize(SpannableString sStr, int start,
                                        int end, float proportion) {
        // Empty text, a negative start or a start after end is logged and left unstyled.
        // EXCLUSIVE_INCLUSIVE lets the span grow over text inserted at its end.
        if (TextUtils.isEmpty(sStr) || start < 0 || start > end) {
            DLog.e("jingming", "arg is error when change string size!");
            return;
        }

        sStr.setSpan(new RelativeSizeSpan(proportion), start, sStr.length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
    }

    /**
     * 从start位置一直改变到结束的字体大小
     */
    public static void changeStringSize(SpannableString sStr, int start,
                                        int size) {
        // Resolves to the int-size overload, which applies an absolute size in pixels instead of a
        // proportion.
        changeStringSize(sStr, start, sStr.length() - 1, size);
    }

    /**
     * 改变一段字符的大小
     */
    public static void changeStringSize(SpannableString sStr, int start,
                                        int end, int size) {
        if (TextUtils.isEmpty(sStr) || start < 0 || start > end) {
            DLog.e("jingming", "arg is error when change string size!");
            return;
        }

        sStr.setSpan(new AbsoluteSizeSpan(size), start, sStr.length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
    }

    /**
     * 将“2016-09-08”格式转换为“09.08”的格式，格式不符时返回空字符串
     */
    public static String changeDateType(String str) {
        // Only the second and third '-' parts are used, so "a-b-c-d" gives "b.c". A null argument
        // throws.
        String dateStr = "";
        String[] strings = str.split("-");
        if (strings.length < 3)
            return dateStr;

        dateStr = strings[1] + "." + strings[2];
        return dateStr;
    }

    /**
     * 按“• ”添加。
     */
    public static SpannableStringBuilder getErrorHint(ArrayList<String> errorHints) {
        SpannableStringBuilder res;

        // A null or empty list returns null, not an empty builder.
        int len = null == errorHints ? 0 : errorHints.size();
        if (0 == len) {
            return null;
        }

        res = new SpannableStringBuilder();

        int index = 0;
        for (String hint : errorHints) {
            if (TextUtils.isEmpty(hint)) {
                ++index;
                continue;
            }

            res = res.append("\u2022 ");
            res.append(hint);

            // index also counts the empty hints that were skipped, so a newline is left off only
            // when the hint is the last list element. For example, ["a", "b", ""] gives "• a\n•
            // b\n", with a trailing newline.
            if (index < len - 1) {
                res = res.append("\n");
            }

            ++index;
        }

        return res;
    }


    /**
     * 获取在字符串前添加“[称重]”变红的 SpannableString
     *
     * @param name String
     * @return SpannableString
     */
    public static SpannableString getSpan(String name) {
        SpannableString spannableString;

        // 设置字符高亮显示
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(
                SSApplication.getInstance().getResources().getColor(R.color.txt_color_red));
        spannableString = new SpannableString("[称重]" + name);
        // "[称重]" is 4 chars, so range 0 to 4 colors exactly that prefix red.
        spannableString.setSpan(foregroundColorSpan, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableString;
    }

    /**
     * 获取在 start 后添加变红的“[称重]”的 SpannableString
     *
     * @param start String
     * @param name  String
     * @return SpannableString
     */
    public static SpannableString getSpanStart(String start, String name) {
        SpannableString spannableString;

        // 设置字符高亮显示
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(
                SSApplication.getInstance().getResources().getColor(R.color.txt_color_red));
        spannableString = new SpannableString(start + "[称重]" + name);
        // The red range starts right after start's text and covers the 4-char tag.
        spannableString.setSpan(foregroundColorSpan, start.length(),
                start.length() + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableString;
    }

    /**
     * 按 name 的字节长度重复添加 addSym。
     *
     * @param name   String
     * @param addSym String
     * @return String
     */
    public static String countSpace(String name, String addSym) {
        // Uses the width from length(): "ab中" counts 4, so addSym is repeated 4 times. A null name
        // gives "".
        int length = length(name);
        StringBuilder res = new StringBuilder();
        for (int i = 0; i < length; i++) {
            res.append(addSym);
        }

        return res.toString();
    }

    /**
     * @param str     原字符串
     * @param maxLength 超过某值截断
     * @param append  截断时追加的后缀，长度不足时用于补齐
     * @param excess  超过、截断的 String （外部）
     * @return String 新字符串
     * @throws UnsupportedEncodingException
     * @Description: 按字节截取字符串，如果字符串按字节小于maxLength 用 append 补齐.
     */
    public static String gsubstring(String str, int maxLength, String append, StringBuilder excess)
            throws UnsupportedEncodingException {
        if (TextUtils.isEmpty(str))
            return str;

        StringBuilder sb = new StringBuilder();
        String oneChar;
        // Truncation applies only when the text's GBK byte length exceeds a positive maxLength.
        // Each char then adds 1 if it is one UTF-8 byte and 2 otherwise. With str "ab中文" and
        // maxLength 4, the count reaches exactly 4 at '中', so the result is "ab中" without the
        // suffix and excess receives "文". With maxLength 3, '中' would push the count to 4, so the
        // result is "ab" plus append, and excess receives "中文".
        if (maxLength > 0 && maxLength < str.getBytes("GBK").length) {
            int byteCount = 0;
            int charEnd = 0;
            while (byteCount < maxLength * 2) {
                charEnd++;
                oneChar = str.substring(charEnd - 1, charEnd);

                int charByteCount;
                charByteCount = oneChar.getBytes("utf-8").length;
                if (charByteCount == 1) {
                    byteCount++;
                } else {
                    byteCount += 2;
                }

                if (byteCount > maxLength) {
                    sb.append(append);

                    // 将超出部分，放在 excess 中。
                    if (null != excess) {
                        excess.append(str.substring(charEnd - 1));
                    }
                    break;
                } else if (byteCount != maxLength) {
                    sb.append(oneChar);
                } else {
                    sb.append(oneChar);

                    // 将超出部分，放在 excess 中。
                    if (null != excess) {
                        excess.append(str.substring(charEnd));
                    }

                    break;
                }
            }
            str = sb.toString();
        } else if (maxLength > str.getBytes("GBK").length) {
            StringBuffer buffer = new StringBuffer();
            buffer.append(str);
            int len = maxLength - length(buffer.toString());
            for (int i = 0; i < len; i++) {
                buffer.append(append);
            }

            str = buffer.toString();
        }
        return str;
    }

    /**
     * @param str 源字符串
     * @return int 字符串按字节长度
     * @Description: 计算字符串按字节长度
     */
    public static int length(String str) {
        int len = 0;
        if (str == null)
            return 0;
        else {
            char[] chars = str.toCharArray();
            // "a中" counts 3. A character outside the BMP is two chars in Java and counts 4.
            for (char ch : chars) {
                len++;
                if (!isLetter(ch)) {
                    len++;
                }
            }
        }

        return len;
    }

    /**
     * 是否是单字节字符(ASCII)，直接通过字符的编码范围来判断
     *
     * @param Char 字符
     * @return 是否是ASCII字符
     */
    public static boolean isLetter(char Char) {
        // True for code units 0 to 127, which includes digits, spaces and control characters, not
        // only letters.
        return Char / 128 == 0;
    }


    /**
     * 是否是emoji表情。
     * <p>
     * 0x0 ~ 0xffff
     *
     * @param codePoint
     * @return
     */
    public static boolean isEmojiCharacter(char codePoint) {
        // True for control characters other than NUL, tab, LF and CR, for code units 0xD800 to
        // 0xDFFF, and for 0xFFFE and 0xFFFF. This includes the surrogate halves that emoji use in UTF-16.
        return !((codePoint == 0x0) ||
                (codePoint == 0x9) ||
                (codePoint == 0xA) ||
                (codePoint == 0xD) ||
                ((codePoint >= 0x20) && (codePoint <= 0xD7FF)) ||
                ((codePoint >= 0xE000) && (codePoint <= 0xFFFD)) ||
                ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF)));
    }
}
