/*
 * Shows a web page in a WebView and lets that page start a share. The address comes from the
 * "CommonUrl" intent extra, with session and device query parameters added. The page calls shareWX
 * on the object registered as "pickhelper", which stores the title, text and link in fields and
 * posts message 0 to mhandler. The handler opens a bottom popup menu and dims the window until the
 * popup is dismissed. Tapping a menu entry closes the popup and hands the stored fields to
 * WechatShareManager. loadContent and setTopTitle read the url and title that handleIntent fills
 * in.
 */
package com.jd.sortationsystem.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jd.appbase.app.BaseWebviewActivity;
import com.jd.sortationsystem.R;
import com.jd.sortationsystem.common.CommonUtils;
import com.jd.sortationsystem.common.WechatShareManager;

public class PickingOrderTimelineActivity extends BaseWebviewActivity implements View.OnClickListener {
    String url;
    String title;
    private PopupWindow menuPopupWindow;
    private ShareJsInteration shareJsInteration;
    private WechatShareManager mShareManager;
    private String shareurl;
    private String sharetext;
    private String sharetitle;

    /**
     * Moves the share request onto the thread that owns this Handler. JavaScript-interface methods
     * run on a WebView background thread, so showShareMenu, which touches views, is reached only
     * through message 0. The no-argument constructor binds the Handler to the looper of the thread
     * that creates the activity.
     */
    private Handler mhandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg == null)
                return;
            switch (msg.what) {
                case 0:
                    showShareMenu();
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Undoes the dimming that showShareMenu applies by resetting window alpha to 1 and clearing
     * FLAG_DIM_BEHIND. This runs whether the popup was closed by a menu tap or by a touch outside
     * it.
     */
    private PopupWindow.OnDismissListener listener = new PopupWindow.OnDismissListener() {

        @Override
        public void onDismiss() {
            WindowManager.LayoutParams params = PickingOrderTimelineActivity.this.getWindow().getAttributes();
            params.alpha = 1f;
            PickingOrderTimelineActivity.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            PickingOrderTimelineActivity.this.getWindow().setAttributes(params);

        }
    };

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        if (intent != null) {
            url = intent.getStringExtra("CommonUrl");
            title = intent.getStringExtra("CommonTitle");
        }

    }

    public void javaScriptEnable() {
        super.javaScriptEnable();
        // On API levels above 21 the WebView refuses HTTP resources inside an HTTPS page; on 21
        // and below the setting stays at its default.
        if (Build.VERSION.SDK_INT > 21) {
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        mWebView.getSettings().setJavaScriptEnabled(true);
    }

    protected void goBack() {
        // Walks back through the WebView history first and closes the activity only when no
        // earlier page remains.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            finish();
        }
    }

    protected void onDestroy() {
        super.onDestroy();
        // Relies on loadContent having assigned mShareManager.
        mShareManager.destoryWX();
    }

    private void makeURL() {
        url = url + "?sid=" + CommonUtils.getSID(this) + "&deviceId=" + CommonUtils.getUUIDMD5() + "&fromType=0";
    }


    public void loadContent() {
        super.loadContent();
        makeURL();

        mShareManager = WechatShareManager.getInstance(this);
        shareJsInteration = new ShareJsInteration();
        // The interface is registered before loadUrl so the page's scripts can find "pickhelper"
        // when they run.
        mWebView.addJavascriptInterface(shareJsInteration, "pickhelper");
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
        // Loads url, which already holds the query parameters from makeURL, so they are not
        // appended again.
        mWebView.loadUrl(url);
    }

    private void showShareMenu() {
        // The popup and its click wiring are built once on first use and reused for later shares.
        if (menuPopupWindow == null) {
            View contentView = LayoutInflater.from(this).inflate(R.layout.layout_share_wx, null);
            TextView cancelBtn = contentView.findViewById(R.id.btn_cancel);
            LinearLayout sharefriendlayout = contentView.findViewById(R.id.sharefriend);
            LinearLayout sharetimelinelayout = contentView.findViewById(R.id.sharetimeline);
            cancelBtn.setOnClickListener(this);

            sharefriendlayout.setOnClickListener(this);
            sharetimelinelayout.setOnClickListener(this);

            menuPopupWindow = new PopupWindow(this);
            // A background drawable lets outside touches and the back key dismiss the popup;
            // PopupWindow needs one for that on older platform versions.
            menuPopupWindow.setBackgroundDrawable(new BitmapDrawable());
            menuPopupWindow.setFocusable(true);
            menuPopupWindow.setTouchable(true);
            menuPopupWindow.setOutsideTouchable(true);
            menuPopupWindow.setContentView(contentView);
            menuPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            menuPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            menuPopupWindow.setAnimationStyle(R.style.alert_dialog_animation_style);
            menuPopupWindow.setOnDismissListener(listener);
        }

        try {
            // Showing a popup once the activity is finishing or destroyed can fail, so the state
            // is checked and any remaining exception is caught and logged.
            if (isActivityExist()){
                menuPopupWindow.showAtLocation(mWebView, Gravity.BOTTOM, 0, 0);

                WindowManager.LayoutParams params = getWindow().getAttributes();
                // Alpha 0.4 together with FLAG_DIM_BEHIND darkens the activity behind the menu
                // until the dismiss listener restores it.
                params.alpha = 0.4f;
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                getWindow().setAttributes(params);

                menuPopupWindow.update();
            }
        }catch (Exception e){
            e.printStackTrace();
        }


    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private boolean isActivityExist(){
        // isDestroyed exists only from API 17, which the TargetApi annotation on this method
        // acknowledges.
        return !isFinishing() && !isDestroyed();
    }

    private void shareWebchat() {
        // Builds the web-page share content from the fields last set by shareWX, with
        // R.mipmap.share_icon as the icon, and passes 0. shareTimeline builds the same content and
        // passes 1.
        WechatShareManager.ShareContentWebpage shareContentWebpage = (WechatShareManager.ShareContentWebpage) mShareManager.getShareContentWebpag(sharetitle, sharetext, shareurl, R.mipmap.share_icon);
        mShareManager.shareByWebchat(shareContentWebpage, 0);
    }

    private void shareTimeline() {
        WechatShareManager.ShareContentWebpage shareContentWebpage = (WechatShareManager.ShareContentWebpage) mShareManager.getShareContentWebpag(sharetitle, sharetext, shareurl, R.mipmap.share_icon);
        mShareManager.shareByWebchat(shareContentWebpage, 1);

    }

    @Override
    public void onClick(View v) {
        // Every tap, cancel included, first dismisses the popup, which also fires the dismiss
        // listener that removes the dimming.
        if (menuPopupWindow != null)
            menuPopupWindow.dismiss();
        switch (v.getId()) {
            case R.id.sharefriend:
                shareWebchat();
                break;
            case R.id.sharetimeline:
                shareTimeline();
                break;
            case R.id.btn_cancel:
                break;
            default:
                break;
        }
    }


    // Exposed to the page's JavaScript as "pickhelper"
    public class ShareJsInteration {
        /**
         * Called by page JavaScript off the main thread. It only stores the three values and posts
         * message 0, leaving the popup work to mhandler. A second call before a menu tap
         * overwrites the stored values.
         */
        @JavascriptInterface
        public void shareWX(String title, String text, String shareurl) {
            PickingOrderTimelineActivity.this.shareurl = shareurl;
            PickingOrderTimelineActivity.this.sharetitle = title;
            PickingOrderTimelineActivity.this.sharetext = text;
            mhandler.sendEmptyMessage(0);
        }
    }


}
