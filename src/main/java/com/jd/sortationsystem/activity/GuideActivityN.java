/*
 * Shows a guide page in the base web view screen with JavaScript on, loading the URL from the
 * intent extra "guideUrl" on first load and again on reload.
 */
package com.jd.sortationsystem.activity;

import android.content.Intent;

import com.jd.appbase.app.BaseWebviewActivity;

public class GuideActivityN extends BaseWebviewActivity {
    String url;

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        // Null if the intent has no such extra.
        url = intent.getStringExtra("guideUrl");
    }

    @Override
    public void javaScriptEnable() {
        super.javaScriptEnable();
        mWebView.getSettings().setJavaScriptEnabled(true);
    }
    
    @Override
	public void loadContent() {
    	super.loadContent();
    	mWebView.loadUrl(url);
	}

    @Override
    public void setTopTitle() {
        super.setTopTitle();
        setTopTitle("操作指南");
    }
    
    @Override
    public void reLoad() {
    	super.reLoad();    	
    	mWebView.loadUrl(url);
    }
}
