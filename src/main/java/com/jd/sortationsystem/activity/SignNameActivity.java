/*
 * Shows a web page in the base WebView screen, taking its address and title from the launching
 * intent extras "CommonUrl" and "CommonTitle". On first load the address gets sid, deviceId,
 * stationNo and mobile query parameters appended, and reLoad reuses that built address.
 * handleIntent must fill the fields before loadContent and setTopTitle read them.
 */
package com.jd.sortationsystem.activity;

import android.content.Intent;
import android.os.Build;
import android.webkit.WebSettings;

import com.jd.appbase.app.BaseWebviewActivity;
import com.jd.sortationsystem.common.CommonUtils;

/**
 * 加载签名网页的WebView页面
 */
public class SignNameActivity extends BaseWebviewActivity {

    String url, title;


    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        if (intent != null) {
            url = intent.getStringExtra("CommonUrl");
            title = intent.getStringExtra("CommonTitle");
        }
    }

    /**
     * The whole suffix is built before the assignment, so if any lookup throws, url stays
     * unchanged and the page loads without parameters.
     */
    private void makeURL() {
        try {
            url += "?sid=" + CommonUtils.getSID(this) + "&deviceId=" + CommonUtils.getUUIDMD5()
                    + "&stationNo=" + CommonUtils.getSelectedStoreInfo().stationNo + "&mobile=" + CommonUtils.getUserInfo().phone;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void javaScriptEnable() {
        super.javaScriptEnable();
        if (Build.VERSION.SDK_INT > 21) mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        mWebView.getSettings().setJavaScriptEnabled(true);
    }

    @Override
    protected void goBack() {
        if (mWebView.canGoBack()) {
            mWebView.goBack(); // goBack()表示返回WebView的上一页面
        } else {
            finish();
        }
    }

    /*
     * 加载网页
     */
    @Override
    public void loadContent() {
        super.loadContent();
        makeURL();
        mWebView.loadUrl(url);
    }


    @Override
    public void setTopTitle() {
        super.setTopTitle();
        setTopTitle(title);
    }

    /**
     * Loads url as makeURL already extended it, so the query parameters are not appended a second
     * time.
     */
    @Override
    public void reLoad() {
        super.reLoad();
        mWebView.loadUrl(url);
    }
}
