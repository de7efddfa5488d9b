/*
 * Hosts a campaign web page in a WebView and exposes native features to its JavaScript: sharing,
 * header and location data, QR code saving, event logging and closing the screen. handleIntent
 * reads the page URL, title, location codes, coordinates and serialized user info from the
 * launching intent. loadContent registers the bridge objects and then loads the URL. Bridge calls
 * that share either store the share fields and post a message to mhandler, which opens a bottom
 * popup menu, or parse a JSON payload and share directly. The share fields and shareIcon are
 * shared state: the most recent bridge call decides what the next share sends.
 */
package com.jd.sortationsystem.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jd.appbase.app.BaseWebviewActivity;
import com.jd.appbase.thread.ThreadPool;
import com.jd.appbase.utils.DLog;
import com.jd.appbase.utils.DataStatisticsHelper;
import com.jd.appbase.utils.GsonUtil;
import com.jd.appbase.utils.StatisticsReportUtil;
import com.jd.sortationsystem.R;
import com.jd.sortationsystem.common.CommonUtils;
import com.jd.sortationsystem.common.QRCodeUtil;
import com.jd.sortationsystem.common.WechatShareManager;
import com.jd.sortationsystem.entity.UserInfomation;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class CampaignActivity extends BaseWebviewActivity implements View.OnClickListener{

    RelativeLayout titlelayout;
    private WechatShareManager mShareManager;
    private  PopupWindow menuPopupWindow;
    private String sharetitle;
    private  String sharetext;
    private  String shareurl;
    private int shareIcon = R.mipmap.share_icon;
    private  ShareJsInteration shareJsInteration;
    private CommonJsInteration commonJsInteration;
    private UserInfomation userInfomation;
    String url;
    String title;
    /**
     * Created with the field initializers on the thread that builds the activity, so showShareMenu
     * runs there instead of on the thread that delivered the JavaScript call; what 0 asks for is
     * opening the share menu.
     */
    private Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                if (msg.what == 0) {
                    showShareMenu();
                }
            }
        }
    };

    private double lat;
    private double lng;
    private String adcode;
    private String citycode;
    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        if (intent!=null){
            url = intent.getStringExtra("campaignUrl");
            title = intent.getStringExtra("campaignTitle");
            adcode = intent.getStringExtra("AdCode");
            citycode = intent.getStringExtra("CityCode");
            try {
                lat = Double.valueOf(intent.getStringExtra("Lat"));
                lng = Double.valueOf(intent.getStringExtra("Lng"));
            }catch (Exception e){
                e.printStackTrace();
            }
            String userInfo = intent.getStringExtra("userInfo");
            if (!TextUtils.isEmpty(userInfo)){
                userInfomation = GsonUtil.jsonToObject(UserInfomation.class, userInfo);
            }
        }
        titlelayout = findViewById(R.id.vGrpTitlebar);

    }

    @Override
    public void javaScriptEnable() {
        super.javaScriptEnable();
        // The check is strictly greater than 21, so mixed content is only blocked from API 22
        // upward.
        if (Build.VERSION.SDK_INT > 21) {
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        mWebView.getSettings().setJavaScriptEnabled(true);
    }

    @Override
    protected void goBack() {
        // Walks back through the page history first and only closes the activity when there is
        // nothing left to go back to.
        if (mWebView.canGoBack() ) {
            mWebView.goBack();
        } else {
            this.finish();
        }
    }

    @Override
    public void loadContent() {
        super.loadContent();
        mShareManager = WechatShareManager.getInstance(this);

        // Every bridge object is added before loadUrl so the page loaded below can see them.
        // jsonJavaScriptInterface is not registered itself and is only reached through
        // nativeCodeV2, so it must exist before the page calls exec.
        jsonJavaScriptInterface = new JsonJavaScriptInterface();
        shareJsInteration = new ShareJsInteration();
        commonJsInteration = new CommonJsInteration();
        mWebView.addJavascriptInterface(shareJsInteration, "nativeCode");
        mWebView.addJavascriptInterface(commonJsInteration, "nativeCodeV2");
        mWebView.addJavascriptInterface(new DemoJavaScriptInterface(), "createCodeSaveLocal");
        mWebView.addJavascriptInterface(new ShareToFriendJavaScriptInterface(), "shareToFriend");
        mWebView.addJavascriptInterface(new ShareToMomentsJavaScriptInterface(), "shareToMoments");
        mWebView.addJavascriptInterface(new UmengLogJavaScriptInterface(), "logUmengEvent");

        mWebView.loadUrl(url);
    }

    @Override
    public void setTopTitle() {
        super.setTopTitle();
        setTopTitle(title);
    }

    @Override
    public void reLoad() {
        super.reLoad();
        mWebView.loadUrl(url);
    }

    /**
     * Undoes the dimming that showShareMenu applies, putting the window alpha back to 1 and
     * clearing the dim flag whenever the popup closes, including taps outside it.
     */
    private PopupWindow.OnDismissListener listener  = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            /*获取当前activity的窗口属性*/
            WindowManager.LayoutParams params = getWindow().getAttributes();
            /*透明度 0到1之间*/
            params.alpha = 1f;
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            getWindow().setAttributes(params);
        }
    };

    /**
     * The popup is built once on first use and reused afterwards, with this activity handling all
     * three buttons. It is shown only while the activity is neither finishing nor destroyed, and
     * the window behind it is dimmed to alpha 0.4 until the dismiss listener restores it.
     */
    private void showShareMenu(){
        if (menuPopupWindow==null) {
            View mentView = LayoutInflater.from(this).inflate(R.layout.layout_share_wx, null);
            TextView btncancel = mentView.findViewById(R.id.btn_cancel);//取消
            LinearLayout sharefriend = mentView.findViewById(R.id.sharefriend);//分享好友
            LinearLayout sharetimeline = mentView.findViewById(R.id.sharetimeline);//分享朋友圈
            btncancel.setOnClickListener(this);
            sharefriend.setOnClickListener(this);
            sharetimeline.setOnClickListener(this);

            menuPopupWindow = new PopupWindow(CampaignActivity.this);
            menuPopupWindow.setBackgroundDrawable(new BitmapDrawable());
            menuPopupWindow.setFocusable(true);
            menuPopupWindow.setTouchable(true);
            menuPopupWindow.setOutsideTouchable(true);
            menuPopupWindow.setContentView(mentView);
            menuPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            menuPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            menuPopupWindow.setAnimationStyle(R.style.alert_dialog_animation_style);
            menuPopupWindow.setOnDismissListener(listener);
        }
        try {
            if(isActivityExist()) {
                menuPopupWindow.showAtLocation(mWebView, Gravity.BOTTOM, 0, 0);
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 0.4f;
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                getWindow().setAttributes(params);
                menuPopupWindow.update();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    // judge whether activity is neither finishing nor destroyed
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private boolean isActivityExist(){
        return !isFinishing() && !isDestroyed();
    }

    JsonJavaScriptInterface jsonJavaScriptInterface;
    public class ShareJsInteration {
        @JavascriptInterface
        public void showSharePage(String url, String title, String text, String icon, String extra4, String extra5,String extra6) {
            shareurl = url;
            sharetitle = title;
            sharetext = text;

            mhandler.sendEmptyMessage(0);
        }
        @JavascriptInterface
        public void hideNavigationBar() {
        }
        @JavascriptInterface
        public String getApiHeaders(String methodName) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("User-Id", CommonUtils.getUserInfo().getDadaPin());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return jsonObject.toString();
        }
    }
    public class CommonJsInteration {
        @JavascriptInterface
        public String exec(String methodName, String arg) {
            return jsonJavaScriptInterface.exec(methodName, arg);
        }
    }

    public class JsonJavaScriptInterface {
        public JsonJavaScriptInterface() {
        }

        @JavascriptInterface
        public String exec(String methodName, String arg) {
            if (methodName.equals("android_js_call_staff_info")) {
                return android_js_call_staff_info();
            } else if (methodName.equals("android_js_call_signed_header")) {
                return android_js_call_signed_header(arg);
            } else if (methodName.equals("android_js_call_current_gps")) {
                return android_js_call_current_gps();
            } else if (methodName.equals("android_js_call_close_web_view")) {
                CampaignActivity.this.finish();
                return "";
            } else {
                return "";
            }
        }
    }
    public String android_js_call_signed_header(String url) {
        return "";
    }
    public String android_js_call_current_gps() {
        // Returns the coordinates read in handleIntent as JSON; for example, lat 39.9 and lng
        // 116.4 give {"Lat":39.9,"Lng":116.4}.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Lat", lat);
            jsonObject.put("Lng", lng);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }
    public String android_js_call_staff_info() {
        // Combines values from the intent (phone, user name, city code, ad code, coordinates) with
        // the stored user id and token, the app version and the current time in milliseconds into
        // one JSON object.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("User-Phone", userInfomation.mobile);
            jsonObject.put("City-Code", citycode);
            jsonObject.put("Lat", lat);
            jsonObject.put("Platform","android");
            jsonObject.put("Lng", lng);
            jsonObject.put("Ad-Code", adcode);
            jsonObject.put("Client-Time",System.currentTimeMillis());

            jsonObject.put("User-Id", CommonUtils.getUserInfo().getDadaPin());
            jsonObject.put("App-Version", StatisticsReportUtil.getSoftwareVersionName());
            jsonObject.put("User-Token", CommonUtils.getUserInfo().userToken);
            jsonObject.put("User-Name", userInfomation.userName);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    private void shareWebchat() {
        // Both share methods build the same webpage content from the current share fields and
        // differ only in the target code passed to shareByWebchat: 0 here, 1 in shareTimeline.
        WechatShareManager.ShareContentWebpage webpage = (WechatShareManager.ShareContentWebpage) mShareManager.getShareContentWebpag(sharetitle, sharetext, shareurl, shareIcon);
        mShareManager.shareByWebchat(webpage, 0);
    }

    private void shareTimeline() {
        WechatShareManager.ShareContentWebpage webpage = (WechatShareManager.ShareContentWebpage) mShareManager.getShareContentWebpag(sharetitle, sharetext, shareurl, shareIcon);
        mShareManager.shareByWebchat(webpage, 1);
    }
    private void shareWebchatPicture(){
        WechatShareManager.ShareContentPicture imgObj = (WechatShareManager.ShareContentPicture)mShareManager.getShareContentPicture(shareIcon);
        mShareManager.shareByWebchat(imgObj, 2);
    }

    @Override
    public void onClick(View view) {
        // The menu is closed first for every button, then the friend and timeline buttons start a
        // share while cancel does nothing more.
        if (menuPopupWindow!=null){
            menuPopupWindow.dismiss();
        }
        switch (view.getId()) {
            case R.id.sharefriend://分享好友
                shareWebchat();
                break;
            case R.id.sharetimeline://分享朋友圈
                shareTimeline();
                break;
            case R.id.btn_cancel://取消
                break;
        }
    }

    // 生成回调codeurl对应的二维码,并保存到手机相册

    final class DemoJavaScriptInterface{
        @JavascriptInterface
        public void saveCode(String codeurl) {
            try {
                String backQRImgFile = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM
                        + File.separator + "Camera" + File.separator + "qr_" + System.currentTimeMillis() + ".jpg";
                File backQR = new File(Environment.getExternalStorageDirectory()+File.separator + Environment.DIRECTORY_DCIM
                        + File.separator + "Camera");
                if (!backQR.exists()) {
                    backQR.mkdirs();
                }
                ThreadPool.runOnUi(()->{
                    if (QRCodeUtil.createQRImage(CampaignActivity.this, codeurl, 800, 800, null, backQRImgFile)) {
                        AlertToast("保存成功");
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // 解析分享内容
    private boolean parseShareContent(String content){
        // Missing keys become empty strings through optString. Invalid JSON throws before any
        // field is written, so the previous share fields stay as they were. On success shareIcon
        // also switches to a different drawable, and that icon remains in use for later shares
        // from the menu.
        if (TextUtils.isEmpty(content)){
            return false;
        }
        try {
            JSONObject object = new JSONObject(content);
            sharetitle = object.optString("title");
            sharetext = object.optString("content");
            shareurl = object.optString("url");
            shareIcon = R.drawable.icon_share;
            return true;
        }catch (Exception e){
            DLog.e("Share2Wechat","parseShareContent failed:"+e.toString());
        }
        return false;
    }
    final class ShareToFriendJavaScriptInterface{
        @JavascriptInterface
        public void shareFriend(String content) {
            if (TextUtils.isEmpty(content)){
                AlertToast("二维码不存在");
                return;
            }
            if (parseShareContent(content)){
                shareWebchat();
            }
        }
    }
    final class ShareToMomentsJavaScriptInterface{
        @JavascriptInterface
        public void shareMoments(String content) {
            // Same flow as shareFriend, but ends in shareTimeline.
            if (TextUtils.isEmpty(content)){
                AlertToast("二维码不存在");
                return;
            }
            if (parseShareContent(content)) {
                shareTimeline();
            }
        }
    }
    final class UmengLogJavaScriptInterface{
        @JavascriptInterface
        public void logEvent(String logEventId) {
            // Empty event ids are dropped; any other id is written to the log and reported to the
            // statistics helper as a click event on this activity.
            if (TextUtils.isEmpty(logEventId)){
                return;
            }
            Log.e("logEvent","logEventId:"+logEventId);
            DataStatisticsHelper.getInstance().onClickEvent(CampaignActivity.this,logEventId);
        }
    }
}
