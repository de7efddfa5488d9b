/*
 * Shared static helpers for the picking app. Store, cover, user and Bluetooth details are kept in
 * static fields that load lazily from JSON in SharedPreferences; paired write and clean methods
 * keep the memory copy and the stored copy in step. Other helpers build request URLs with session
 * parameters (user pin, token, a sid taken from the stored cookie string, the stored device-id
 * MD5, mobile and storeId). The rest format times and numbers, build spannable text, draw QR
 * bitmaps, recycle bitmaps, handle files and URIs, and style badge views. setUUIDMD5 must run
 * before getUUIDMD5, buildUrl or initDeviceInfoStr can see a non-empty device id.
 */
package com.jd.sortationsystem.common;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import cn.jpush.android.api.JPushInterface;

import com.chanven.lib.cptr.utils.PtrLocalDisplay;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.jd.appbase.app.BaseApplication;
import com.jd.appbase.network.RequestEntity;
import com.jd.appbase.utils.Base64Utils;
import com.jd.appbase.utils.DES;
import com.jd.appbase.utils.DPPXUtils;
import com.jd.appbase.utils.DevicesUtils;
import com.jd.appbase.utils.GsonUtil;
import com.jd.appbase.utils.LogUtils;
import com.jd.appbase.utils.MD5Calculator;
import com.jd.appbase.utils.SharePreferencesUtils;
import com.jd.appbase.utils.StatisticsReportUtil;
import com.jd.sortationsystem.R;
import com.jd.sortationsystem.SSApplication;
import com.jd.sortationsystem.entity.GetCoverEntity;
import com.jd.sortationsystem.entity.PickedOrders;
import com.jd.sortationsystem.entity.StoreInfo;
import com.jd.sortationsystem.entity.UserInfo;
import com.jd.sortationsystem.entity.UserInfomation;
import com.jd.stockmanager.print.BlueToothEntity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 公共的方法
 */
public class CommonUtils {

    /**
     * Viewed-item record kept for the life of the process. Each string is stored as both key and
     * value, and only the keys are checked; clearAlreadyLook empties it.
     */
    private static HashMap<String,String> alreadyLook = new HashMap<String,String>();
    /**
     * Cache for the selected store. Null means it has not been loaded yet or was cleared;
     * getSelectedStoreInfo fills it from "key_store_info".
     */
    private static StoreInfo storeInfo = null;
    /**
     * Cache for the cover entity, filled by getCoverInfo from "key_conver_entity" and reset by
     * cleanCoverInfo.
     */
    private static GetCoverEntity coverInfo = null;
    /**
     * Public cache of the current user, so other code can also set or reset it; getUserInfo
     * decrypts and loads it when it is null.
     */
    public static UserInfo userInfo;
    public final static String picfolderName = "pic";
    /**
     * Empty until the first isPda call, which stores Build.MODEL cut to 12 chars; after that the
     * device model is read only once.
     */
    static String deviceModel = "";

    /***
     * 清除已浏览记录
     */
    public static void clearAlreadyLook(){
        // putInAllreadyLook recreates the map when it is null, so this check only keeps the clear
        // call from failing.
        if (alreadyLook!=null){
            alreadyLook.clear();
        }
    }

    /**
     *
     * 放入已浏览记录
     * @param str
     */

    public static void putInAllreadyLook(String str ){
        if (alreadyLook==null){
            alreadyLook=new HashMap<String,String>();
        }
        // A repeated string just overwrites its own entry, so duplicates never grow the map.
        alreadyLook.put(str, str);
    }


    /**
     * 检查是否已浏览
     * @param str
     * @return
     */
    public static boolean isExitInAllreadyLook(String str){
        return alreadyLook!=null && alreadyLook.containsKey(str);
    }

    /**
     * Upper-cases the key returned by MyJNI. getUserInfo and writeUserInfo both use it as the DES
     * key, so data written with one key value can only be read back with the same one.
     */
    public static String getSignKey(){
        return MyJNI.getKey().toUpperCase();
    }

    /**
     * 按缩放系数调整宽度，系数为1时加10
     * @param wi
     * @return
     */
    public static float getWidth(float wi) {
        // A SCREEN_DENSITY of 0 leaves the width unchanged, exactly 1 adds 10, and any other value
        // scales it: with a density of 2, a width of 50 becomes 100.
        if (PtrLocalDisplay.SCREEN_DENSITY != 0) {
            if (PtrLocalDisplay.SCREEN_DENSITY == 1) {
                wi += 10;
            } else if (PtrLocalDisplay.SCREEN_DENSITY != 1) {
                wi = wi * PtrLocalDisplay.SCREEN_DENSITY;
            }

        }
        return wi;
    }

    /**
     * 设置极光标签
     */
    public static void setJpushTag() {
        // JPushInterface.setTags replaces the whole tag set, so when neither condition holds an
        // empty set is sent and earlier tags are dropped.
        Set<String> tags = new HashSet<>();
        if (SharePreferencesUtils.readBooleanConfig("key_is_working", false, BaseApplication.getInstance())) {
            tags.add("working");
        }
        if (CommonUtils.getSelectedStoreInfo() != null) {
            tags.add(CommonUtils.getSelectedStoreInfo().stationNo);
        }
        JPushInterface.setTags(BaseApplication.getInstance(), tags, null);

    }

    /**
     * double类型保留2位小数点之后
     *
     * @param number
     * @return
     */
    public static String formatNumber2Point(double number) {
        // String.format uses the default locale and rounds half-up, so 3.456 gives "3.46", and
        // some locales print a comma as the decimal separator.
        return String.format("%.2f", number);
    }

    /**
     * float类型保留2位小数点之后
     *
     * @param number
     * @return
     */
    public static String formatNumber2Point(float number) {
        return String.format("%.2f", number);
    }

    /**
     * 根据秒计算
     *
     * @param cuttentSecond
     * @return
     */
    public static String formatPickTime(long cuttentSecond) {
        StringBuilder sb = new StringBuilder();
        // Only whole minutes are shown once the value reaches one minute, and the seconds are
        // dropped: 125 gives "2分钟" and 45 gives "45秒".
        long min = cuttentSecond / 60;
        long second = cuttentSecond % 60;

        if (min != 0) {//分钟
            sb.append(min + "分钟");
        } else {
            sb.append(second + "秒");
        }
        return sb.toString();
    }

    /**
     * 获取拣货模式，没有门店信息时为1
     */
    public static int getTypeMode() {

        // This local shadows the static field of the same name; the getter has already loaded the
        // cache if needed.
        StoreInfo storeInfo = getSelectedStoreInfo();
        if (storeInfo != null) {
            try {
                return storeInfo.pickMode;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // When no store is selected the mode falls back to 1, so isTaskType then returns false.
        return 1;
    }

    public static boolean isTaskType() {
        int type = getTypeMode();
        // Pick modes 3, 4 and 5 count as task-based picking; any other mode, including the default
        // 1, does not.
        if (type == 3 || type == 4 || type == 5) {
            return true;
        }
        return false;
    }

    /**
     * @param milliseconds
     */
    public static String getTimeText(long milliseconds) {
        // Milliseconds become whole minutes and leftover seconds: 125000 ms gives min 2 and second
        // 5, which the overload below renders as "<b>02</b>分钟".
        int min = (int) (milliseconds / 1000 / 60);
        int second = (int) (milliseconds / 1000 % 60);
        return getTimeText(min, second);
    }

    /***
     * 输出时间
     *number秒转换为  ***分钟  时间数字显示为加粗
     */
    private static String getTimeText(int min, int second) {
        if (min != 0) {//分钟
            // The number is zero-padded to two digits inside <b> markup, so 5 seconds gives
            // "<b>05</b>秒"; 100 or more minutes prints three digits.
            return "<b>" + String.format("%02d", min) + "</b>分钟";
        } else {
            return "<b>" + String.format("%02d", second) + "</b>秒";
        }
    }


    public static GetCoverEntity getCoverInfo(){
        // Parse errors are swallowed and coverInfo stays null, so every later call reads and
        // parses the stored JSON again until it succeeds.
        if(coverInfo==null){
            String json = SharePreferencesUtils.readStrConfig("key_conver_entity", BaseApplication.getInstance().getApplicationContext(), "");
            if(!TextUtils.isEmpty(json)){
                try {
                    coverInfo = GsonUtil.jsonToObject(GetCoverEntity.class, json);

                }catch (Exception exception){

                }
            }
        }
        return coverInfo;
    }

    /**
     * 获取当前操作的门店信息
     *
     * @return
     */
    public static StoreInfo getSelectedStoreInfo() {

        // As with the cover cache, a missing or unparsable JSON string leaves storeInfo null, and
        // the next call retries the read.
        if (storeInfo == null) {
            String storeInfoJson = SharePreferencesUtils.readStrConfig("key_store_info", BaseApplication.getInstance().getApplicationContext(), "");
            if (!TextUtils.isEmpty(storeInfoJson)) {
                try {
                    storeInfo = GsonUtil.jsonToObject(StoreInfo.class, storeInfoJson);

                }catch (Exception exception){

                }
            }
        }
        return storeInfo;
    }

    /**
     * 获取SID
     * @param context
     * @return
     */
    public static String getSID(Context context){
        String cookieStr = "";
        try{
            // The stored cookie string is split on ';', and the first entry holding
            // "o2o_app_mobile_sid=" gives the text after its first '='. For
            // "a=1;o2o_app_mobile_sid=xyz" the result is "xyz". The result is an empty string when
            // no entry matches.
            String cookieStroe = SharePreferencesUtils.readStrConfig("KEY_COOKIE_STORE_NEW", context, "");
            String[] cookieArray = cookieStroe.split(";");

            for (int i = 0; i < cookieArray.length; i++) {

                if (cookieArray[i].contains("o2o_app_mobile_sid=")) {
                    int index = cookieArray[i].indexOf("=");
                    cookieStr = cookieArray[i].substring(index + 1);
                    return cookieStr;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return cookieStr;
    }

    /**
     * 清理门店信息
     *
     * @param
     * @return
     */
    public static void cleanStoreInfo() {
        // Both the memory cache and the stored JSON are removed; clearing only the field would let
        // the next getSelectedStoreInfo load the old store again.
        storeInfo = null;
        SharePreferencesUtils.removeConfig("key_store_info", BaseApplication.getInstance());
    }

    /**
     * 清理掉覆盖信息
     *
     * @param
     */
    public static void cleanCoverInfo() {
        // Clears memory and storage together for the same reason as cleanStoreInfo.
        coverInfo = null;
        SharePreferencesUtils.removeConfig("key_conver_entity", BaseApplication.getInstance());
    }

    /**
     * 获取当前用户信息
     *
     * @return
     */
    public static UserInfo getUserInfo() {
        // The stored value is Base64 of DES-encrypted JSON, as written by writeUserInfo. If
        // decryption gives null, the raw stored string is parsed as JSON instead. A missing value
        // or any exception caches an empty UserInfo, so later calls do not retry until userInfo is
        // reset to null.
        if (userInfo == null) {
            try {
                String userInfoJson = SharePreferencesUtils.readStrConfig("key_user_info", BaseApplication.getInstance().getApplicationContext());
                if (!TextUtils.isEmpty(userInfoJson)) {
                    byte[] res = DES.decrypt(Base64Utils.decode(userInfoJson), getSignKey());
                    if (res != null) {
                        userInfoJson = new String(res);
                    }
                    userInfo = GsonUtil.jsonToObject(UserInfo.class, userInfoJson);

                } else {
                    userInfo = new UserInfo();
                }
            } catch (Exception e) {
                e.printStackTrace();
                userInfo = new UserInfo();
            }
        }

        return userInfo;
    }

    private static Map<String, String> getParameString() {

        // Five fixed parameters. HashMap iteration order is not defined, so their order in a URL
        // built from this map is unspecified.
        Map<String, String> stringStringMap = new HashMap<String, String>(5);

        //用户pin
        stringStringMap.put("dadaId", getUserInfo().getDadaPin());
        stringStringMap.put("dadaToken", getUserInfo().userToken);

        stringStringMap.put("sid", getSID(SSApplication.getInstance()));
        stringStringMap.put("deviceId", getUUIDMD5());
        stringStringMap.put("mobile", CommonUtils.getUserInfo().phone);
        return stringStringMap;
    }

    /***
     *拼接公共参数，有参数为空时返回空串
     * @param url
     * @return
     */
    public static String buildUrl(String url) {
        // Appends '?' or '&' depending on whether the URL already has a query. Then each common
        // parameter is added, but a single null or empty value makes the whole method return ""
        // (for example before login, when the token is empty). Callers must treat "" as "could not
        // build".
        Map<String, String> mapString = getParameString();
        StringBuilder sb = new StringBuilder();
        if (null != url) {
            if (url.contains("?")) {
                sb.append(url.concat("&"));
            } else {
                sb.append(url.concat("?"));
            }
        }
        int size = mapString.size();
        if (size > 0) {
            Set<String> set = mapString.keySet();
            for (String key : set) {
                if (mapString.get(key) != null && (!"".equals(mapString.get(key)))) {
                    sb.append(key).append("=");
                    sb.append(mapString.get(key));
                    sb.append("&");
                } else {
                    return "";
                }
            }
        }

        // storeId is always appended, even when empty, so the URL ends with "storeId=" when no
        // store is selected.
        sb.append("storeId").append("=");
        sb.append(CommonUtils.getSelectedStoreInfo() == null || TextUtils.isEmpty(CommonUtils.getSelectedStoreInfo().stationNo) ? "" : CommonUtils.getSelectedStoreInfo().stationNo);
        sb.append("&");

        // The storeId block always leaves a trailing '&', so this removes exactly that character.
        // A full result looks like "…?dadaId=…&sid=…&storeId=12".
        sb.deleteCharAt(sb.length() - 1);//删除最后一个&

        return sb.toString();
    }

    /***
     *拼接地理位置、门店和用户名
     * @param
     * @return
     */
    public static String buildUrlAddLocation(String url, double latitude, double longitude) {
        // Unlike buildUrl, no session parameters are added here, and nothing makes this method
        // return "". Only latitude, longitude, storeId and userName are appended.
        StringBuilder sb = new StringBuilder();
        if (null != url) {
            if (url.contains("?")) {
                sb.append(url.concat("&"));
            } else {
                sb.append(url.concat("?"));
            }
        }
        sb.append("latitude").append("=");
        // Doubles use Java's default text form, so 39.9 is appended as "39.9" and very small
        // values can come out in E notation.
        sb.append(latitude);
        sb.append("&");
        sb.append("longitude").append("=");
        sb.append(longitude);
        sb.append("&");

        String userName = "";
        // The user name comes from separately stored "key_user_infomation" JSON; when that is
        // missing or has no userName, the parameter is sent empty.
        String userInfoMation = SharePreferencesUtils.readStrConfig("key_user_infomation",
                BaseApplication.getInstance().getApplicationContext(), "");

        if (!TextUtils.isEmpty(userInfoMation)) {
            UserInfomation userInfomation = GsonUtil.jsonToObject(UserInfomation.class,
                    userInfoMation);
            if (userInfomation != null) {
                String uName = userInfomation.userName;
                if (uName != null) {
                    try {
                        // URLEncoder uses form encoding, so a space becomes '+' and non-ASCII text
                        // becomes UTF-8 %XX escapes. If encoding throws, the name stays empty.
                        userName = URLEncoder.encode(uName, "utf-8");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        sb.append("storeId").append("=");
        sb.append(CommonUtils.getSelectedStoreInfo() == null || TextUtils.isEmpty(CommonUtils.getSelectedStoreInfo().stationNo) ? "" : CommonUtils.getSelectedStoreInfo().stationNo);
        sb.append("&");

        sb.append("userName").append("=");
        sb.append(userName);
        sb.append("&");
        sb.deleteCharAt(sb.length() - 1);//删除最后一个&

        return sb.toString();
    }

    /**
     * 写入用户信息
     *
     * @param info
     */
    public static void writeUserInfo(UserInfo info) throws UnsupportedEncodingException {
        // The cache is dropped first, so the next getUserInfo reloads from the stored, encrypted
        // copy. The chain is object to JSON, then UTF-8 bytes, then DES with getSignKey, then
        // Base64, which is the exact reverse of getUserInfo.
        userInfo = null;
        SharePreferencesUtils.writeStrConfig("key_user_info", Base64Utils.encode(DES.encrypt(GsonUtil.objectToJson(info).getBytes("utf-8"), getSignKey())),
                BaseApplication.getInstance().getApplicationContext());
    }

    /**
     * Parses "minutes:seconds" and returns milliseconds, not seconds: "2:05" gives (2*60+5)*1000 =
     * 125000. Null gives 0. Text with no ':' throws ArrayIndexOutOfBoundsException, and
     * non-numeric parts throw NumberFormatException.
     */
    public static int timeToSecond(String time) {
        if (time != null) {
            String minutes = time.split(":")[0];
            String seconds = time.split(":")[1];

            return (Integer.valueOf(minutes) * 60 + Integer.valueOf(seconds)) * 1000;
        } else {
            return 0;
        }


    }

    /**
     * 获取渠道号
     *
     * @return
     */
    public static String getChannelValue() {

        // The stored channel wins. Otherwise the "SSAChannel" manifest meta-data is read, but this
        // method does not store it; wirteChannelValue does that.
        String channel = SharePreferencesUtils.readStrConfig("key_channel_name", BaseApplication.getInstance().getApplicationContext(), "");
        if (TextUtils.isEmpty(channel)) {

            try {
                PackageManager packageManager = BaseApplication.getInstance().getPackageManager();
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(BaseApplication.getInstance().getPackageName(), PackageManager.GET_META_DATA);
                channel = applicationInfo.metaData.getString("SSAChannel");
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                return "";
            }
        }
        return channel;
    }

    public static void wirteChannelValue() {
        // Writes only when nothing is stored yet, so the first channel saved stays fixed across
        // later calls.
        String channel = SharePreferencesUtils.readStrConfig("key_channel_name", BaseApplication.getInstance().getApplicationContext(), "");
        if (TextUtils.isEmpty(channel)) {
            SharePreferencesUtils.writeStrConfig("key_channel_name", CommonUtils.getChannelValue(), BaseApplication.getInstance().getApplicationContext());
        }
    }

    /**
     * 写入APP版本号
     */
    public static void wirteAppVersion() {
        SharePreferencesUtils.writeStrConfig("key_version_name", StatisticsReportUtil.getSoftwareVersionName(), BaseApplication.getInstance().getApplicationContext());
    }

    /**
     * 初始化设备参数信息
     *
     * @param requestEntity
     */
    public static void initDeviceInfoStr(RequestEntity requestEntity) {
        // deviceId and deviceToken both carry the stored UUID MD5, which is empty until setUUIDMD5
        // has run. channel and partner below both carry the channel value.
        requestEntity.putParam("deviceId", getUUIDMD5());
        requestEntity.putParam("deviceToken", getUUIDMD5());
        requestEntity.putParam("appVersion", StatisticsReportUtil.getSoftwareVersionNameForGateWay());
        requestEntity.putParam("platCode", "android");
        requestEntity.putParam("appName", "pick");
        requestEntity.putParam("deviceModel", StatisticsReportUtil.getdeviceModel());
        requestEntity.putParam("platVersion", Build.VERSION.RELEASE);
        requestEntity.putParam("channel",CommonUtils.getChannelValue());
        requestEntity.putParam("screen", StatisticsReportUtil.getscreen());
        requestEntity.putParam("partner",CommonUtils.getChannelValue());

    }

    /***
     * 脱敏处理
     * @param phone
     * @return
     */
    public static String replaceString(String phone) {
        // Masks every char from index 3 up to, but not including, length-4, keeping the first
        // three and last four. "12345678901" becomes "123****8901". Strings of 7 chars or fewer
        // come back unchanged, and null throws.
        char[] stringArray = phone.toCharArray();
        for (int i = 3, size = phone.length() - 4; i < size; i++) {
            stringArray[i] = '*';
        }
        return String.valueOf(stringArray);
    }


    /**
     * The span covers startIndex inclusive to endIndex exclusive, and indices outside the message
     * throw. SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted later at either edge from taking the
     * color.
     */
    public static void setTextColor(TextView textView, String message, int startIndex, int endIndex, int color) {
        SpannableStringBuilder builder = new SpannableStringBuilder(message);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
        builder.setSpan(colorSpan, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(builder);
    }

    public static SpannableString getTextColor(String message, int startIndex, int endIndex, int color) {
        SpannableString builder = new SpannableString(message);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
        builder.setSpan(colorSpan, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    public static SpannableString getTextColorSize(String message, int startIndex, int endIndex, int color, float size) {
        SpannableString builder = new SpannableString(message);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
        // Size is a multiplier of the current text size, so 1.5f draws the range 50% larger.
        RelativeSizeSpan sizeSpan = new RelativeSizeSpan(size);
        builder.setSpan(colorSpan, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(sizeSpan, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }


    public static SpannableString getSpannableString(String message, float size) {
        SpannableString builder = new SpannableString(message);
        // The '.' in this pattern is unescaped, so it matches any char between two digit runs. In
        // "3.5元" the match is "3.5", but "1 2" is also one match; a lone run such as "12" falls to
        // the \d+ branch.
        Pattern pattern = Pattern.compile("\\d+.\\d+|\\d+");
        Matcher matcher = pattern.matcher(message);
        while (matcher.find()) {
            // A new span object is needed for each match, because setting the same span object
            // again moves it to the new range instead of adding one.
            RelativeSizeSpan sizeSpan = new RelativeSizeSpan(size);
            builder.setSpan(sizeSpan, matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    public static SpannableString getSpannableString(String message, int color) {
        SpannableString builder = new SpannableString(message);
        // Same number pattern as the size variant, so the same spans of text get colored.
        Pattern pattern = Pattern.compile("\\d+.\\d+|\\d+");
        Matcher matcher = pattern.matcher(message);
        while (matcher.find()) {
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
            builder.setSpan(colorSpan, matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    public static SpannableString getSpannableStringColorSize(String message, int color, float size) {
        SpannableString builder = new SpannableString(message);
        Pattern pattern = Pattern.compile("\\d+.\\d+|\\d+");
        Matcher matcher = pattern.matcher(message);
        while (matcher.find()) {
            // Each match gets fresh color and size spans for the same reason as in
            // getSpannableString.
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
            builder.setSpan(colorSpan, matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            RelativeSizeSpan sizeSpan = new RelativeSizeSpan(size);
            builder.setSpan(sizeSpan, matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    /**
     * 深复制
     *
     * @param src
     * @param <T>
     * @return
     * @throws IOException
     * @throws ClassNotFoundException
     */
    public static <T> ArrayList<T> deepCopy(ArrayList<T> src) throws IOException, ClassNotFoundException {

        // Deep copy by serializing the whole list to an in-memory byte array and reading it back.
        // Every element, and everything it references, must be Serializable, or
        // NotSerializableException is thrown. The cast back is unchecked.
        ByteArrayOutputStream byteOut = new ByteArrayOutputStream();

        ObjectOutputStream out = new ObjectOutputStream(byteOut);

        out.writeObject(src);

        ByteArrayInputStream byteIn = new ByteArrayInputStream(byteOut.toByteArray());

        ObjectInputStream in = new ObjectInputStream(byteIn);

        return (ArrayList<T>) in.readObject();

    }


    public static void callAction(Context context, String phone) {

        // A null or empty number only shows a toast. ACTION_DIAL opens the dialer with the number
        // filled in and does not place the call. No FLAG_ACTIVITY_NEW_TASK is added, so the
        // context is expected to be an Activity.
        if (phone == null || (phone != null && phone.equals(""))) {
            Toast.makeText(context, "电话号码为空", Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
            context.startActivity(intent);
        }
    }

    public static boolean isShowYdy(String key) {
        try {
            // Returns true until the given boolean key has been stored as true; a read failure
            // gives false.
            return !SharePreferencesUtils.readBooleanConfig(key, false, SSApplication.getInstance());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * The description holds the user note before the last "#|" and the system note after it.
     * "abc#|sys" gives "abc". No marker, or a marker at index 0, gives "". Null throws.
     */
    public static String getUserNote(String description) {
        String userDesc = "";
        int index = description.lastIndexOf("#|");
        if (index > 0) {
            userDesc = description.substring(0, index);
        }
        return userDesc;
    }

    public static String getSystemNote(String description) {
        // "abc#|sys" gives "sys", "abc#|" gives "", and with no marker the whole description is
        // returned.
        int index = description.lastIndexOf("#|");
        if (index >= 0) {
            if (index == 0) {
                //解决标签在第一个位置的问题
                description = description.replace("#|", "");
            } else if (description.length() > index + 2) {
                description = description.substring(index + 2);
            } else {
                description = "";
            }
        }
        return description;
    }

    /**
     * Adds up the nested order counts, skipping null groups and null lists. The result is true
     * only when that total is positive and equals count: groups of 10 and 10 with count 20 give
     * true, and count 19 gives false.
     */
    public static boolean isHasMore(List<PickedOrders> orderList, int count) {
        boolean isHasMore = false;

        int currenCount = 0;

        if (orderList != null) {
            for (int j = 0; j < orderList.size(); j++) {
                if (orderList.get(j) != null && orderList.get(j).orderList != null) {
                    currenCount += orderList.get(j).orderList.size();
                }
            }
        }

        if (currenCount > 0 && currenCount == count) {
            isHasMore = true;
        }

        return isHasMore;
    }


    public static String getDirPath(String dirName) {
        String dir = "";
        boolean bFlag = false;
        // On mounted external storage the folder is IConstant.rootPath plus dirName, created if
        // missing; if mkdirs fails, "" is returned. Otherwise the app-private directory from
        // getDir is used, which Android creates if needed.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File file = new File(IConstant.rootPath + dirName + File.separator);
            if (!file.exists()) {
                bFlag = file.mkdirs();
                if (bFlag) {
                    dir = file.getAbsolutePath();
                }

            } else {
                dir = file.getAbsolutePath();
            }

        } else {

            dir = SSApplication.getInstance().getDir(dirName, Context.MODE_PRIVATE).getAbsolutePath();

        }
        return dir;
    }

    /**
     * 检查图片是否合法
     *
     * @param fileImage
     * @return
     */
    public static boolean isImageFormatAvailable(Uri fileImage) {// 检查头像格式是否正确

        String path;
        ContentResolver resolver = SSApplication.getInstance().getContentResolver();

        path = resolver.getType(fileImage);

        if (TextUtils.isEmpty(path) && (fileImage != null)) {
            path = fileImage.toString();
        }

        // Suffix checks are case-sensitive: "image/jpeg" and "a.png" pass, but "a.JPG" and
        // "image/gif" do not.
        if (path.endsWith("png") || path.endsWith("jpg") || path.endsWith("jpeg")) {

            return true;

        } else {
            return false;
        }
    }


    /**
     * 删除文件夹下的文件
     *
     * @param dir
     */

    public static void deleteDir(File dir) {
        // Only the direct children are deleted, and failures are ignored. File.delete does not
        // remove non-empty subfolders, and the directory itself is kept.
        if (!dir.isDirectory()) {// 如果不是文件夹
            return;
        }
        File[] fileLists = dir.listFiles();
        if (fileLists != null) {
            for (int i = 0; i < fileLists.length; i++) {
                File file = fileLists[i];

                file.delete();

            }
        }

    }

    /***
     * 清除背景图片
     * @param view
     */
    public static void recycleBackgroundBitMap(View view) {
        if (view != null) {
            // The background must be a BitmapDrawable or null; any other drawable type, such as a
            // ColorDrawable, throws ClassCastException at this cast.
            BitmapDrawable bitmapDrawable = (BitmapDrawable) view.getBackground();
            rceycleBitmapDrawable(bitmapDrawable);
        }
    }

    /***
     * 清除ImageView图片
     * @param imageView
     */
    public static void recycleImageViewBitMap(ImageView imageView) {
        if (imageView != null) {
            // Same cast rule as above: the ImageView must hold a BitmapDrawable or nothing.
            BitmapDrawable bitmapDrawable = (BitmapDrawable) imageView.getDrawable();
            rceycleBitmapDrawable(bitmapDrawable);
        }
    }

    /***
     * 清除图片
     * @param bitmapDrawable
     */
    public static void rceycleBitmapDrawable(BitmapDrawable bitmapDrawable) {
        if (bitmapDrawable != null) {
            Bitmap bitmap = bitmapDrawable.getBitmap();
            rceycleBitmap(bitmap);
        }
    }

    public static void rceycleBitmap(Bitmap bitmap){
        // The isRecycled check allows repeated calls. After recycling, nothing may draw this
        // bitmap again, so views that showed it need a new image first.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /**
     * 生成二维码
     *
     * @param str 内容
     * @return
     * @throws WriterException
     */
    public static Bitmap createTwoDCode(String str) throws WriterException {
        // 生成二维矩阵,编码时指定大小,不要生成了图片以后再进行缩放,这样会模糊导致识别失败
        BitMatrix matrix = new MultiFormatWriter().encode(str,
                BarcodeFormat.QR_CODE, 300, 300);
        // The matrix is encoded at 300x300 directly, so the QR bitmap needs no scaling; width and
        // height are read back from the matrix.
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        // 二维矩阵转为一维像素数组,也就是一直横着排了
        int[] pixels = new int[width * height];

        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (matrix.get(x, y)) {
                    // Pixels are stored row by row at y*width+x. Unset cells keep 0, which is
                    // fully transparent in ARGB_8888, so the code is drawn black on a transparent
                    // background, not on white.
                    pixels[y * width + x] = 0xff000000;
                }
            }
        }

        Bitmap bitmap = Bitmap.createBitmap(width, height,
                Bitmap.Config.ARGB_8888);
        // The stride equals the width because the array has no padding between rows.
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /*
     * 获取图片
     */
    public static Drawable getDrawable(int id) {
        // Without an application context this throws when istest() is true and otherwise returns
        // null. When the DevicesUtils check holds, the overload taking a theme is called with a
        // null theme; otherwise the deprecated one-argument form is used.
        Drawable result;
        Context context = SSApplication.getInstance();
        if (context == null) {
            if (BaseApplication.getInstance().istest()) {
                throw new IllegalStateException("JMApp is null!");
            }
            result = null;
        } else if (DevicesUtils.lollipopMR1Devices()) {
            result = context.getResources().getDrawable(id, null);
        } else {
            @SuppressWarnings("deprecation")
            Drawable drawable = context.getResources().getDrawable(id);
            result = drawable;
        }
        return result;
    }

    /**
     * 判断是否是PDA设备
     *
     * @return
     */
    public static boolean isPda() {
        if (TextUtils.isEmpty(deviceModel)) {
            LogUtils.i("network", "--"+ Build.MODEL);
            deviceModel = spilitSubString(Build.MODEL, 12);
            LogUtils.i("network", "--"+ deviceModel);
        }

        // Matches either model name anywhere within the first 12 chars of Build.MODEL.
        return deviceModel.contains("NLS-MT60E") || deviceModel.contains("C6000");
    }

    /**
     * Keeps at most length chars; null and shorter strings are returned as they are.
     */
    private static String spilitSubString(String string, int length) {
        try {
            if (string != null) {
                if (string.length() > length) {
                    string = string.substring(0, length);
                }
            }
            return string;
        } catch (Exception e) {
            return string;
        }
    }

    public static boolean isCellArea(String stockCode) {
        try {
            // The first char must be an ASCII letter. A null stockCode ends up in the catch and
            // gives false.
            Pattern pattern = Pattern.compile("[a-zA-Z].*");
            // "A1-02" passes; "1A-02" (starts with a digit) and "A102" (no dash) fail.
            return stockCode.contains("-") && pattern.matcher(stockCode).matches();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Cache of the chosen Bluetooth printer device, backed by "key_bluetooth_device".
     */
    private static BlueToothEntity currentBlutTooth;

    public static BlueToothEntity getBlueToothInfo() {
        // If nothing is stored or parsing throws, the cache stays null and is read again on the
        // next call.
        if (currentBlutTooth == null) {
            try {
                String bluetoothJson = SharePreferencesUtils.readStrConfig("key_bluetooth_device",
                        SSApplication.getInstance().
                                getApplicationContext());

                if (!TextUtils.isEmpty(bluetoothJson)) {
                    currentBlutTooth = GsonUtil.jsonToObject(BlueToothEntity.class, bluetoothJson);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return currentBlutTooth;
    }

    /**
     * 写入蓝牙设备信息
     *
     * @param currentBlutTooth ：
     */
    public static void writeBlueToothInfo(BlueToothEntity currentBlutTooth) {
        // Memory and storage are updated together, so getBlueToothInfo returns this device without
        // re-reading.
        CommonUtils.currentBlutTooth = currentBlutTooth;
        SharePreferencesUtils.writeStrConfig("key_bluetooth_device", GsonUtil.
                objectToJson(CommonUtils.currentBlutTooth), SSApplication.getInstance().getApplicationContext());
    }

    public static void clearBlueToothInfo() {
        CommonUtils.currentBlutTooth = null;
        SharePreferencesUtils.removeConfig("key_bluetooth_device", SSApplication.getInstance().getApplicationContext());
    }

    /**
     * 获取所有中英文字符串的长度
     * 非ASCII字符长度为2  ASCII字符为1
     *
     * @param s
     * @return
     */
    public static int length(String s) {
        // Counts ASCII chars as 1 and every other char as 2: "ab中" gives 4, and an emoji stored as
        // a surrogate pair gives 4. Null gives 0.
        if (s == null)
            return 0;
        char[] c = s.toCharArray();
        int len = 0;
        for (int i = 0, size = c.length; i < size; i++) {
            len++;
            if (!isLetter(c[i])) {
                len++;
            }
        }

        return len;
    }

    /**
     * 判断字符是否为ASCII字符
     *
     * @param c
     * @return
     */
    public static boolean isLetter(char c) {
        // Integer division by 0x80 (128) is 0 exactly when the char code is below 128, that is,
        // ASCII.
        return c / 0x80 == 0;
    }
    /**
     * 获取MD5
     */
    public static String getUUIDMD5(){
        // Empty until setUUIDMD5 has stored a value.
        return SharePreferencesUtils.readStrConfig("key_get_uuid", SSApplication.getInstance(), "");
    }

    /**
     * 保存UUID的MD5
     */
    public static void setUUIDMD5(){
        // The MD5 of StatisticsReportUtil's UUID is stored; an empty result is stored as "", so
        // the key always exists after this call.
        String md5 = MD5Calculator.calculateMD5(StatisticsReportUtil.getUUID());
        if (TextUtils.isEmpty(md5)){
            SharePreferencesUtils.writeStrConfig("key_get_uuid", "", SSApplication.getInstance());
        } else {
            SharePreferencesUtils.writeStrConfig("key_get_uuid", md5, SSApplication.getInstance());
        }
    }

    /**
     * 获取网络是否连接
     *
     * @return
     */
    public static boolean getNetworkConnectedState() {
        // The result is true when the active network reports itself available; with no active
        // network it is false.
        ConnectivityManager cm = (ConnectivityManager) SSApplication.getInstance().getSystemService(
                Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        if (network != null) {
            return network.isAvailable();
        } else {
            return false;
        }
    }


    /**
     * 初始化灰色的角标
     *
     * @param thirdTips
     */
    public static void setThirdTip(TextView thirdTips, int color) {
        // Fixed badge style: #eeeeee fill, a 2dp #cccccc border and a 9dp corner radius, with
        // sizes converted to pixels for the current screen.
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(DPPXUtils.dip2px(SSApplication.getInstance(), 9));
        gradientDrawable.setStroke(DPPXUtils.dip2px(SSApplication.getInstance(), 2), Color.parseColor("#cccccc"));
        gradientDrawable.setColor(Color.parseColor("#eeeeee"));
        // setBackground exists from API 16 (Jelly Bean); older devices need the deprecated
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            thirdTips.setBackground(gradientDrawable);
        } else {
            thirdTips.setBackgroundDrawable(gradientDrawable);
        }
    }

    /**
     * 设置角标
     *
     * @param thirdTips
     * @param tips
     * @param color
     * @param stroke
     */
    public static void setThirdTip(TextView thirdTips, String tips, String color, String stroke) {
        // Empty tips hide the view with GONE, so it takes no space. Otherwise color and stroke
        // must be strings Color.parseColor accepts, such as "#ff6600", or it throws
        // IllegalArgumentException.
        if (TextUtils.isEmpty(tips)) {
            thirdTips.setVisibility(View.GONE);
        } else {
            thirdTips.setVisibility(View.VISIBLE);
            GradientDrawable gradientDrawable = new GradientDrawable();

            gradientDrawable.setCornerRadius(DPPXUtils.dip2px(SSApplication.getInstance(), 9));
            gradientDrawable.setStroke(DPPXUtils.dip2px(SSApplication.getInstance(), 1), Color.parseColor(stroke));
            gradientDrawable.setColor(Color.parseColor(color));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                thirdTips.setBackground(gradientDrawable);
            } else {
                thirdTips.setBackgroundDrawable(gradientDrawable);
            }

            // The text uses the border color, so the badge text and outline always match.
            thirdTips.setTextColor(Color.parseColor(stroke));
            thirdTips.setText(tips);

        }
    }
    public static Uri getFileForUri(Context context, File file){
        Uri provideUri;
        String packageName = SSApplication.getInstance().getPackageName();
        String authority =packageName + ".fileprovider";
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            //大于等于版本24（7.0）的场合
            //需要将传入的file转化为content://..类型的uri。
            //authority是包名+.fileprovider
            provideUri = FileProvider.getUriForFile(context, authority, file);
        } else {
            //小于android 7.0（24）的场合
            provideUri = Uri.fromFile(file);
        }
        return provideUri;
    }

    /**
     * Zero goods counts as still taking the order. Otherwise it is true while picked is below
     * total: 3 of 5 gives true, and 5 of 5 gives false.
     */
    public static boolean checkIsOrderTaking(int pickedNum, int goodsCount) {
        if (goodsCount == 0) {
            return true;
        }
        return pickedNum < goodsCount;
    }
    public static String getCertificationState(int proveStatus) {
        // Statuses 3 and 5 share a label, as do 4 and 6; any unknown status gives an empty label.
        switch (proveStatus) {
            case 1:
                return "未认证";
            case 2:
                return "审核中";
            case 3:
            case 5:
                return "已实名";
            case 4:
            case 6:
                return "未通过";
            default:
                return "";
        }


    }
    public static int getCertificationStateColor(int proveStatus) {
        int backgroundResId = R.drawable.bg_certification_1_btn;
        // Uses the same status groups as getCertificationState, and unknown statuses fall back to
        // the status-1 background.
        switch (proveStatus) {
            case 1:
                backgroundResId = R.drawable.bg_certification_1_btn;
                break;
            case 2:
                //审核中
                backgroundResId = R.drawable.bg_certification_2_btn;
                break;
            case 3:
            case 5:
                backgroundResId = R.drawable.bg_certification_3_btn;
                break;
            case 4:
            case 6:
                backgroundResId = R.drawable.bg_certification_4_btn;
                break;
            default:
                backgroundResId = R.drawable.bg_certification_1_btn;
                break;
        }
        return backgroundResId;
    }

}
