/*
 * Displays the privacy policy page bundled in the app assets in a WebView, with JavaScript on and
 * a default WebChromeClient. onCreate uses webView right after super.onCreate, so it relies on
 * init having run by then.
 */
package com.jd.sortationsystem.activity;

import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.jd.appbase.app.BaseActivity;
import com.jd.sortationsystem.R;

public class PrivatePolicyActivity extends BaseActivity {

    private WebView webView;

    @Override
    public void init() {
        webView = findViewById(R.id.webview);
    }

    @Override
    public void setTopTitle() {
        setTopTitle("隐私政策");
    }

    @Override
    public void setListenerForWidget() {

    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_private_policy;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView.loadUrl("file:///android_asset/policy.html");
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient());
    }
}
