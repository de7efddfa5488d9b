/*
 * Static string helpers that keep no mutable state. They cover null-tolerant trimming and number
 * parsing with fallback defaults, and charset re-interpretation that re-encodes text to bytes in
 * one charset and decodes them in another. They also do MD5 and hex output, HTML escaping and tag
 * stripping, &#x..; entity encoding and decoding, and file-name splitting. The Android helpers
 * read string resources through the application instance or apply size spans to a SpannableString.
 * Several parsers call StrTrim first, so null and the literal "null" become "" and then fail over
 * to the caller's default. The methods are independent and can be called in any order.
 */
package com.jd.appbase.utils;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.RelativeSizeSpan;

import com.jd.appbase.app.BaseApplication;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.regex.Pattern;

public class StringUtil {

    /**
     * Treats null and the text "null" in any letter case, even with surrounding spaces, as empty;
     * e.g. " NULL " gives "" and " a " gives "a".
     */
    public static String StrTrim(String str) {
        if (str == null || "null".equalsIgnoreCase(str.trim())) {
            return "";
        }
        return str.trim();
    }

    /**
     * Unlike the String overload, an object whose text is "null" stays "null"; Java picks this
     * overload only when the argument's static type is not String.
     */
    public static String StrTrim(Object obj) {
        if (obj == null) {
            return "";
        }
        return obj.toString().trim();
    }

    /**
     * Keeps at most the first 10 characters of the trimmed text, the length of a yyyy-MM-dd
     * prefix; e.g. a 19-character timestamp is cut to its first 10.
     */
    public static String StrTrimDate(Object obj) {
        if (obj == null) {
            return "";
        }
        if (obj.toString().trim().length() > 10) {
            return obj.toString().trim().substring(0, 10);
        }
        return obj.toString().trim();
    }

    /**
     * Same as StrTrimDate but keeps 19 characters, the length of a date followed by a space and
     * hh:mm:ss.
     */
    public static String StrTrimTime(Object obj) {
        if (obj == null) {
            return "";
        }
        if (obj.toString().trim().length() > 19) {
            return obj.toString().trim().substring(0, 19);
        }
        return obj.toString().trim();
    }

    /**
     * Encodes the trimmed text as GB2312 and reads those bytes back as ISO-8859-1, so each byte
     * becomes one char; null, "null" or a caught encoding error gives "".
     */
    public static String StrTrimAndTransFromGBToISO(String str) {
        String result = "";
        try {
            if (str == null || "null".equalsIgnoreCase(str.trim())) {
                return "";
            }
            result = new String(str.trim().getBytes("gb2312"), "ISO8859_1");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Reverses the GB-to-ISO step: each char is taken back as one ISO-8859-1 byte and the bytes
     * are decoded as GB2312; the text is not trimmed.
     */
    public static String StrTrimAndTransFromISOToGB(Object obj) {
        String result = "";
        try {
            if (obj == null) {
                return "";
            }
            result = new String(obj.toString().getBytes("ISO8859_1"), "gb2312");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Object overload of the GB-to-ISO conversion; unlike the String overload it neither trims nor
     * maps "null" to empty.
     */
    public static String StrTrimAndTransFromGBToISO(Object obj) {
        String result = "";
        try {
            if (obj == null) {
                return "";
            }
            result = new String(obj.toString().getBytes("gb2312"), "ISO8859_1");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * ASCII text passes through unchanged, because GB2312 and UTF-8 encode it as the same single
     * bytes.
     */
    public static String StrTrimAndTransFromGBToUTF8(Object obj) {
        String result = "";
        try {
            if (obj == null) {
                return "";
            }
            result = new String(obj.toString().getBytes("gb2312"), "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * Hashes the platform-default-charset bytes of str and returns 32 lowercase hex characters;
     * any exception, including the NullPointerException from a null str, is caught and null is
     * returned.
     */
    public static String MD5Encode(String str) {
        MessageDigest md = null;
        String result = null;
        try {
            md = MessageDigest.getInstance("MD5");
            result = byteArrayToHexString(md.digest(str.getBytes()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Each byte is masked with 0xff to get 0..255, and values under 0x10 get a leading zero so
     * every byte gives exactly two hex digits; e.g. 0x0A gives "0a" and -1 gives "ff".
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
     * Reads str as pairs of hex digits, putting '%' before every even-indexed byte, then
     * URL-decodes the result as GBK; e.g. "41" becomes "%41" and decodes to "A". An odd length
     * leaves a lone trailing digit, decoding then fails, and "" is returned.
     */
    public static String formatASCII(String str) {
        StringBuffer buffer = new StringBuffer();
        byte[] bytes = str.getBytes();
        for (int i = 0; i < bytes.length; i++) {
            if (i % 2 == 0) {
                buffer.append('%');
            }
            buffer.append((char) bytes[i]);
        }
        try {
            return URLDecoder.decode(buffer.toString(),
                    "GBK");
        } catch (Exception e) {
        }

        return "";
    }

    /**
     * 将ISO-8859-1编码的字符串转为gb2312
     *
     * @param str 需要转化的String
     * @return String
     */

    public static String toGBK(String str) {
        // On failure str is returned unchanged, and the printed value is still the input.
        try {
            if (str != null) {
                str = new String(str.getBytes("ISO-8859-1"), "gb2312");
            }
        } catch (Exception e) {
            System.out.println("toGBK Exception:" + e.getMessage());
            System.out.println("The String is:" + str);
        }
        return str;
    }

    /**
     * Generalises toGBK: codedStr names the charset used to turn str back into bytes before they
     * are decoded as GB2312; a null str or charset name returns str unchanged.
     */
    public static String toGBK(String str, String codedStr) {
        try {
            if (str != null && codedStr != null) {
                str = new String(str.getBytes(codedStr), "gb2312");
            }
        } catch (Exception e) {
            System.out.println("toGBK Exception:" + e.getMessage());
            System.out.println("The String is:" + str);
        }
        return str;
    }

    /**
     * 打印字符串按各编码转为gb2312后的结果
     *
     * @param str 需要显示的String
     */
    public static void testStringCharset(String str) {
        // Each line decodes the string's bytes from a different charset as GB2312, so the printed
        // lines can be compared to see which one reads correctly; the first unsupported charset
        // name stops the remaining lines.
        try {
            System.out.println("[ISO8859-1]:  "
                    + new String(str.getBytes("ISO8859-1"), "gb2312"));

            System.out.println("[ISO-8859-1]:  "
                    + new String(str.getBytes("ISO-8859-1"), "gb2312"));

            System.out.println("[UTF8]:  "
                    + new String(str.getBytes("UTF8"), "gb2312"));
            System.out.println("[UTF-8]:  "
                    + new String(str.getBytes("UTF-8"), "gb2312"));
            System.out.println("[GB2312]:  "
                    + new String(str.getBytes("GB2312"), "gb2312"));
            System.out.println("[GBK]:  "
                    + new String(str.getBytes("GBK"), "gb2312"));
            System.out.println("[BIG5]:  "
                    + new String(str.getBytes("BIG5"), "gb2312"));
            System.out.println("[UNICODE]:  "
                    + new String(str.getBytes("UNICODE"), "gb2312"));

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * 截取前size个字符并追加"."
     *
     * @param str  原字符串
     * @param size 截取长度，大于0时才截取
     * @return String 截取后的字符串，未超长时返回原字符串
     */
    public static String cutString(String str, int size) {
        // A non-positive size disables cutting, and a null str throws; e.g. ("abcdef", 3) gives
        // "abc.".
        if (size > 0 && str.length() > size) {
            return str.substring(0, size) + ".";
        }
        return str;
    }

    /**
     * Returns the text after the last dot, which is empty for a name ending in '.', and "file"
     * when there is no dot; e.g. "a.tar.gz" gives "gz".
     */
    public static String getFileType(String str) {
        if (str.contains(".")) {
            return str.substring(str.lastIndexOf(".") + 1);
        }
        return "file";
    }

    public static String toHTMLString(String str) {
        StringBuffer buffer = new StringBuffer();
        char ch;
        // Null is tested in the loop condition, so a null str yields "" rather than throwing.
        for (int i = 0; str != null && i < str.length(); i++) {
            ch = str.charAt(i);
            // Each char is examined once and its replacement is appended without being re-scanned,
            // so the order of these cases does not matter and '&' inside an added entity is never
            // escaped again.
            if (ch == '\'')
                buffer.append("&#039;");
            else if (ch == '\"')
                buffer.append("&#034;");
            else if (ch == '<')
                buffer.append("&lt;");
            else if (ch == '>')
                buffer.append("&gt;");
            else if (ch == '&')
                buffer.append("&amp;");
            else if (ch == ' ')
                buffer.append("&nbsp;");
            else if (ch == '\n')
                buffer.append("<br/>");
            else
                buffer.append(ch);
        }
        return buffer.toString();
    }

    /**
     * 去除HTML标签及&nbsp;
     */
    public static String toTxtString(String str) {
        // StrTrim makes null safe before the regex. The pattern removes any <...> with no nested
        // angle brackets, and entities other than &nbsp; stay as they are, so this is not the
        // inverse of toHTMLString: <br/> is removed rather than turned back into a newline.
        str = StrTrim(str);
        str = str.replaceAll("<([^<>]+)>", "");
        return str.replace("&nbsp;", "");
    }

    /**
     * Writes a 4-byte big-endian length, then the entity-encoded bytes. An IOException is
     * rethrown unchecked, and the stream may be left partly written.
     */
    public static void writeUnicode(DataOutputStream out, String inpStr) {
        try {
            String temp = codeUnicode(inpStr);
            byte[] tempData = temp.getBytes();
            int dataLength = tempData.length;
            System.out.println("Data Length is: " + dataLength);
            System.out.println("Data is: " + inpStr);
            out.writeInt(dataLength);
            out.write(tempData, 0, dataLength);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 将字符串编码为&#x....;形式
     */
    public static String codeUnicode(String theString) {
        // Each UTF-16 char becomes &#x, its lowercase hex and ;. Hex of one or two digits is
        // prefixed with "00", so 'A' (0x41) gives &#x0041; and a tab gives &#x009;, while
        // three-digit values such as 0x3a9 stay unpadded. A surrogate pair is written as two
        // separate entities.
        char aChar;
        char[] aInputChars = theString.toCharArray();
        String result = "";
        String temp = "";
        for (int i = 0; i < aInputChars.length; i++) {
            aChar = aInputChars[i];
            temp = Integer.toHexString(aChar);
            if (temp.length() <= 2) {
                temp = "00" + temp;
            }
            result += "&#x" + temp + ";";
        }
        return result;
    }

    /**
     * Prints the entity form of gbString to stdout.
     */
    private static void gbEncoding(String gbString) {
        System.out.println(gbString + "unicodeBytes is: ");
        System.out.println(codeUnicode(gbString));
    }

    /**
     * StrTrim turns null or "null" into "", which fails to parse and returns defaultValue; e.g. "
     * 42 " gives 42 and "4.2" gives defaultValue.
     */
    public static int parseStrToInt(String str, int defaultValue) {
        try {
            return new Integer(StringUtil.StrTrim(str));
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * Same fallback rule as parseStrToInt, widening the int default to a Long.
     */
    public static Long parseStrToLong(String str, int defaultValue) {
        try {
            return new Long(StringUtil.StrTrim(str));
        } catch (Exception e) {
            return new Long(defaultValue);
        }
    }

    /**
     * No StrTrim here: the Double constructor's parsing itself ignores leading and trailing
     * whitespace, and a null str throws NullPointerException, which is caught and gives the
     * default.
     */
    public static Double parseStrToDouble(String str, double defaultValue) {
        try {
            return new Double(str);
        } catch (Exception e) {
            return new Double(defaultValue);
        }
    }

    /**
     * Unboxes the result of parseStrToDouble, which both of its branches construct, so it is never
     * null here.
     */
    public static double getdoubleValue(String str, double defaultValue) {
        return parseStrToDouble(str, defaultValue);
    }

    /**
     * Expects input shaped like codeUnicode output: it must start with &#x, and each entity ends
     * in exactly one ';'. Each pass parses the hex from i+3 up to the char before the next &#x, or
     * before the last char; e.g. "&#x0041;&#x0042;" gives "AB". Input in any other form throws
     * from substring or parseInt.
     */
    public static String decodeUnicode(String str) {
        int i = 0;
        StringBuffer buffer = new StringBuffer();
        int end = 0;
        while (i > -1) {
            end = str.indexOf("&#x", i + 2);
            String charStr = "";
            if (end == -1) {
                charStr = str.substring(i + 3, str.length() - 1);
            } else {
                charStr = str.substring(i + 3, end - 1);
            }
            char letter = (char) Integer.parseInt(charStr, 16);
            buffer.append(new Character(letter).toString());
            i = end;
        }
        return buffer.toString();
    }

    /**
     * Lowercase hex digit table indexed by values 0..15.
     */
    private static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5',
            '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    /**
     * Same output as byteArrayToHexString: two lowercase hex digits per byte.
     */
    public final static String encodeHex(byte bytes[]) {
        StringBuffer buf = new StringBuffer(bytes.length * 2);
        int i;
        for (i = 0; i < bytes.length; i++) {
            if ((bytes[i] & 0xff) < 0x10) {
                buf.append("0");
            }
            buf.append(Long.toString(bytes[i] & 0xff, 16));
        }
        return buf.toString();
    }

    public static void printCode(String[] strArray, String tempCode) {
        if (strArray == null || strArray.length <= 0 || tempCode == null) {
            return;
        }
        int len = strArray.length;
        for (int i = 0; i < len; i++) {
            System.out.println(tempCode.replaceAll("@var", strArray[i]));
        }
    }

    /**
     * 只保留字符串中的0-9
     */
    public static String getNumberStr(String str) {
        // A null str throws on trim; e.g. "a1-2b3" gives "123".
        String outString = "";
        str = str.trim();
        for (int i = 0; i < str.length(); i++) {
            if (str.charAt(i) >= '0' && str.charAt(i) <= '9') {
                outString += str.charAt(i);
            }
        }
        return outString;
    }

    /**
     * Builds one OR clause on column hs for each ';'-separated value, each starting with " or " so
     * it can follow an existing condition; e.g. "a;b" gives " or hs='a'  or hs='b' ". Null or
     * empty input gives "".
     */
    public static String getSql(String hss) {
        String sql = "";
        if (hss == null || "".equals(hss)) return sql;
        String[] hs = hss.split(";");
        for (int i = 0; i < hs.length; i++) {
            // 转义单引号，避免拼接的SQL被注入
            sql += " or hs='" + hs[i].replace("'", "''") + "' ";
        }
        return sql;
    }

    /**
     * Wraps each character of the trimmed text in single quotes and joins them with commas; e.g.
     * "ab" gives "'a','b'", and null or empty input gives "".
     */
    public static String getCommaStr(String str) {
        str = StringUtil.StrTrim(str);
        char[] strArray = str.toCharArray();
        String newStr = "";
        for (int i = 0; i < strArray.length; i++) {
            newStr += "'" + strArray[i] + "',";
        }
        if (newStr.endsWith(",")) {
            newStr = newStr.substring(0, newStr.length() - 1);
        }
        return newStr;
    }

    public static boolean isEmail(String str) {
        String regex = "^[a-zA-Z][\\w\\.-]*[a-zA-Z0-9]@[a-zA-Z0-9][\\w\\.-]*[a-zA-Z0-9]\\.[a-zA-Z][a-zA-Z\\.]*[a-zA-Z]$";
        return Pattern.compile(regex).matcher(str).matches();
    }

    public static boolean isNumeric(String str) {
        if (str == null) return false;
        // Optional minus, at least one digit, then an optional single dot and optional digits:
        // "-12", "3." and "3.5" match, while ".5" and "+1" do not.
        String regex = "-?[0-9]+\\.?[0-9]*";
        return Pattern.compile(regex).matcher(str).matches();
    }

    /**
     * Accepts the two-letter code in any letter case; null input throws.
     */
    public static boolean checkBagCode(String thisCode) {
        if (thisCode.equals("JD")) {
            return true;
        } else if (thisCode.equals("jd")) {
            return true;
        } else if (thisCode.equals("Jd")) {
            return true;
        } else if (thisCode.equals("jD")) {
            return true;
        }
        return false;
    }

    /**
     * Empty or non-digit input is returned as is. Otherwise the unit index is
     * floor(log1024(size)); e.g. "1536" gives about 1.05, so index 1, and 1536/1024 = 1.5 gives
     * "1.5 KB". Values of 1024^5 or more index past "TB", and numbers too long for a long fail to
     * parse; both are caught and return "".
     */
    public static String readableFileSize(final String size) {
        try {
            if (TextUtils.isEmpty(size) || !TextUtils.isDigitsOnly(size)) {
                return size;
            } else {
                final long fileSize = Long.parseLong(size);
                if (fileSize <= 0) {
                    return "0";
                }
                final String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
                int digitGroups = (int) (Math.log10(fileSize) / Math.log10(1024));
                return new StringBuilder().append(new DecimalFormat("#,##0.#").format(fileSize / Math.pow(1024, digitGroups))).append(" ").append(units[digitGroups]).toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Returns the text after the last dot; a name with no dot or a trailing dot, and null or empty
     * input, come back unchanged, e.g. "a.txt" gives "txt" and "a." gives "a.".
     */
    public static String getFileExtName(String filename) {
        if (filename != null && filename.length() > 0) {
            int dot = filename.lastIndexOf('.');
            if (dot > -1 && dot < filename.length() - 1) {
                return filename.substring(dot + 1);
            }
        }
        return filename;
    }

    /**
     * Cuts at the last dot; the second check always holds for a found dot, so "a." gives "a" and
     * ".cfg" gives "", while a name with no dot comes back unchanged.
     */
    public static String getFileNameNoExt(String filename) {
        if (filename != null && filename.length() > 0) {
            int dot = filename.lastIndexOf('.');
            if (dot > -1 && (dot) < (filename.length())) {
                return filename.substring(0, dot);
            }
        }
        return filename;
    }

    /*****************
     * 获取资源中的字符串
     * @param resId 字符串的ID
     */
    public static String getString(int resId){
        // Needs the BaseApplication instance to exist; an unknown id throws
        // Resources.NotFoundException.
        return BaseApplication.getInstance().getResources().getString(resId);
    }

    public static String getString(int resId, String...args){
        // args are passed as the format arguments of Resources.getString.
        return BaseApplication.getInstance().getResources().getString(resId, args);
    }
    /*******************************************************************************************
     * 改变字符串的大小baseSize后的字符串大小是baseSize前的proportion(float类型)倍
     * @param spanStr 需要改变的字符串
     * @param baseSize 改变字符串大小基数
     * @param proportion 基数后方字符串相对前方的大小比例，如1.3f代表后方是前方的1.3倍
     */
    public static void changeStringSize(SpannableString spanStr, int baseSize, float proportion){
        // endSize defaults to the last index, so the guard only rejects empty text or a baseSize
        // outside 0..length-1.
        changeStringSize(spanStr, baseSize, spanStr.length()-1, proportion);
    }
    public static void changeStringSize(SpannableString spanStr, int baseSize, int endSize, float proportion){
        // endSize takes part only in this guard; the span always runs from baseSize to the end of
        // the text, e.g. "12.50" with baseSize 2 and 0.7f shows ".50" at 70% size. The inclusive
        // end flag also covers text inserted at the span's end.
        if(TextUtils.isEmpty(spanStr) || baseSize<0 || baseSize >endSize){
            return;
        }
        RelativeSizeSpan sizeSpan = new RelativeSizeSpan(proportion);
        spanStr.setSpan(sizeSpan,baseSize,spanStr.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
    }
    /******************************************************************************************
     * 将baseSize后的字符串设为固定大小proportion(像素)
     * @param spanStr 需要改变的字符串
     * @param baseSize 改变字符串大小基数
     * @param proportion 基数后方字符串的大小(像素)
     */
    public static void changeStringSize(SpannableString spanStr, int baseSize, int proportion){
        // Int overload: proportion is a size in pixels for AbsoluteSizeSpan, not a ratio; a float
        // argument selects the relative overload instead.
        changeStringSize(spanStr, baseSize, spanStr.length()-1, proportion);
    }
    public static void changeStringSize(SpannableString spanStr, int baseSize, int endSize, int proportion){
        if(TextUtils.isEmpty(spanStr) || baseSize<0 || baseSize >endSize){
            return;
        }
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(proportion);
        spanStr.setSpan(sizeSpan,baseSize,spanStr.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
    }
    /********************************************
     * 将日期转化为月.日
     * @param dateStr 未转化前日期 格式yyyy-mm-dd
     * @return 格式mm.dd的日期
     */
    public static String changeDateType(String dateStr){
        // Only the second and third '-' fields are used, e.g. "a-b-c" gives "b.c". Fewer than
        // three fields give "", and any text after the day stays in the last field.
        String[] strs = dateStr.split("-");
        if(strs.length<3){
            return "";
        }
        return strs[1] + "." +strs[2];
    }

    /*************************************************************************************
     *
     * @param errorList 错误提示的集合
     * @return SpannableStringBuilder
     */
    public static SpannableStringBuilder getErrorHint(ArrayList<String> errorList) {
        // Returns null for a null or empty list. Empty hints are skipped, but count still
        // advances, so a kept hint gets a newline unless it is the last list element; e.g. ["x",
        // ""] gives "• x\n" with a trailing newline.
        int size = errorList == null ? 0 : errorList.size();
        if (size == 0) {
            return null;
        }
        int count = 0;
        SpannableStringBuilder sb = new SpannableStringBuilder();
        for (String hint : errorList) {
            if (!TextUtils.isEmpty(hint)) {
                sb = sb.append("\u2022 ");
                sb.append(hint);
                if (count < size - 1) {
                    sb = sb.append("\n");
                }
            }
            count++;
        }
        return sb;
    }

    /**
     * 鉴别是否是表情符
     * @param codePoint
     */
    public static boolean isEmojiCharacter(char codePoint) {
        // True for control characters other than NUL, tab, LF and CR, for surrogate halves (how
        // emoji beyond the BMP appear in a char) and for 0xFFFE and 0xFFFF. Full-width
        // punctuation such as '，' (0xFF0C) is text.
        return (codePoint != 0x0) && (codePoint != 0x9) && (codePoint != 0xA) &&
                (codePoint != 0xD) && ((codePoint < 0x20) || (codePoint > 0xD7FF))
                && ((codePoint < 0xE000) || (codePoint > 0xFFFD))
                || ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF));
    }

}
