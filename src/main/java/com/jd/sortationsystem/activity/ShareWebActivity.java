/*
 * Shows a web page passed in the Intent and lets the user share it through the share manager.
 * handleIntent stores the url, title and share text. loadContent loads that url, and setTopTitle
 * adds a share button to the title bar. The button opens a bottom popup; its two share options
 * build the same webpage content and differ only in the scene number passed to shareByWebchat. The
 * window is dimmed while the popup is shown and restored by the dismiss listener.
 */
package com.jd.sortationsystem.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jd.appbase.app.BaseWebviewActivity;
import com.jd.sortationsystem.R;
import com.jd.sortationsystem.common.WechatShareManager;
import com.jd.sortationsystem.common.WechatShareManager.ShareContentWebpage;

public class ShareWebActivity extends BaseWebviewActivity implements View.OnClickListener {

    private WechatShareManager mShareManager;
    String url;
    String title;
    String shareContent;
    private PopupWindow menuPopupWindow;

    @Override
    protected void handleIntent(Intent it) {
        super.handleIntent(it);
        // Each value is null when its extra is missing. url is reused by reLoad and by both share
        // methods.
        url = it.getStringExtra("CommonUrl");
        title = it.getStringExtra("CommonTitle");
        shareContent = it.getStringExtra("shareContent");
    }

    @Override
    public void javaScriptEnable() {
        super.javaScriptEnable();
        mWebView.getSettings().setJavaScriptEnabled(true);
    }

    @Override
    public void loadContent() {
        super.loadContent();
        // shareWebchat and shareTimeline both use the manager assigned here.
        mShareManager = WechatShareManager.getInstance(this);
        mWebView.loadUrl(url);
    }

    @Override
    public void setTopTitle() {
        super.setTopTitle();
        setTopTitle(title);
        setRightBtnText("分享");
    }

    @Override
    protected void rightAction() {
        super.rightAction();
        showShareMenu();
    }

    @Override
    public void reLoad() {
        super.reLoad();
        // Reloads the page passed in the Intent, not whatever page the user has navigated to
        // since.
        mWebView.loadUrl(url);
    }

    @Override
    protected void goBack() {
        // Back steps through the web view's history first and closes the screen only when there is
        // none left.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            finish();
        }
    }

    private void showShareMenu() {
        // The popup is built on first use and reused, so its listeners are attached only once.
        if (menuPopupWindow == null) {
            View contentView = LayoutInflater.from(this).inflate(R.layout.layout_share_wx, null);
            TextView btnCancle = contentView.findViewById(R.id.btn_cancel);
            LinearLayout shareFriend = contentView.findViewById(R.id.sharefriend);
            LinearLayout shareTimeline = contentView.findViewById(R.id.sharetimeline);
            btnCancle.setOnClickListener(this);
            shareFriend.setOnClickListener(this);
            shareTimeline.setOnClickListener(this);
            menuPopupWindow = new PopupWindow(this);
            // The background drawable, focus and outside touch together let a tap outside the
            // popup or the back key close it.
            menuPopupWindow.setBackgroundDrawable(new BitmapDrawable());
            menuPopupWindow.setFocusable(true);
            menuPopupWindow.setTouchable(true);
            menuPopupWindow.setOutsideTouchable(true);
            menuPopupWindow.setContentView(contentView);
            menuPopupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
            menuPopupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
            menuPopupWindow.setAnimationStyle(R.style.alert_dialog_animation_style);
            // Restores the window brightness and flags whenever the popup closes, whichever way.
            menuPopupWindow.setOnDismissListener(listener);

        }
        try {
            // Showing a popup over a finishing or destroyed activity is skipped, and any error
            // while showing it is only printed.
            if (isActivityExist()) {
                menuPopupWindow.showAtLocation(mWebView, Gravity.BOTTOM, 0, 0);
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                // Sets window alpha to 0.4 with FLAG_DIM_BEHIND while the popup is up; the dismiss
                // listener sets it back to 1.0.
                lp.alpha = 0.4f;
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                getWindow().setAttributes(lp);
                menuPopupWindow.update();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 当前Activity是否仍然存在（未结束且未销毁）
     *
     * @return
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private boolean isActivityExist() {
        // isDestroyed needs API 17, hence the TargetApi annotation on this method.
        return !ShareWebActivity.this.isFinishing()
                && !ShareWebActivity.this.isDestroyed();
    }

    private PopupWindow.OnDismissListener listener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            //当popwindow消失的时候将屏幕恢复正常
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.alpha = 1.0f;
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            getWindow().setAttributes(lp);
        }

    };

    private void shareWebchat() {
        // Both share methods build identical content from title, shareContent and url; this one
        // passes scene 0, and shareTimeline passes 1.
        ShareContentWebpage webpage = (ShareContentWebpage) mShareManager.getShareContentWebpag(title, shareContent, url, R.mipmap.share_icon);
        mShareManager.shareByWebchat(webpage, 0);
    }

    private void shareTimeline() {
        ShareContentWebpage webpage = (ShareContentWebpage) mShareManager.getShareContentWebpag(title, shareContent, url, R.mipmap.share_icon);
        mShareManager.shareByWebchat(webpage, 1);
    }

    @Override
    public void onClick(View v) {
        // The popup is closed for every button, including cancel, so the dimming is undone before
        // any share starts.
        if (menuPopupWindow != null) {
            menuPopupWindow.dismiss();
        }
        switch (v.getId()) {
            case R.id.sharefriend:
                shareWebchat();
                break;
            case R.id.sharetimeline:
                shareTimeline();
                break;
            case R.id.btn_cancel:
                break;
        }
    }
}
