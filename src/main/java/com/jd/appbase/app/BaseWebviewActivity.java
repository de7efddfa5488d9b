package com.jd.appbase.app;

import android.graphics.Bitmap;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;

import com.jd.appbase.R;
import com.jd.appbase.utils.NetUtils;
import com.jd.appbase.widget.MyWebView;

/** 加载网页   */
public class BaseWebviewActivity extends BaseH5Activity {

    public MyWebView mWebView;    //加载网页的webview

    public ViewStub viewStub;    //默认无数据的页面

    public View defaultNoDataView;//默认无数据的页面

    public LinearLayout layoutRight;


    @Override
    protected int getContentViewId() {
        return R.layout.activity_base_webview;
    }

    @Override
    public void setTopTitle(){

    }

    @Override
    public void setListenerForWidget(){

    }

    @Override
    public void init(){
        mWebView = ((MyWebView) findViewById(R.id.web_view));
        viewStub = ((ViewStub) findViewById(R.id.viewStub));
        layoutRight = ((LinearLayout) findViewById(R.id.layoutRight));
        //设置webview参数
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setAppCacheEnabled(false);
        webSettings.setDomStorageEnabled(false);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

        // Drops the bridge objects some older WebView builds register by default, so page script
        // cannot reach them.
        mWebView.removeJavascriptInterface("searchBoxjavaBridge_");
        mWebView.removeJavascriptInterface("accessibility");
        mWebView.removeJavascriptInterface("accessibilityTraversal");
        webSettings.setAllowFileAccess(false);
        // These two setters exist only from API 16 on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webSettings.setAllowFileAccessFromFileURLs(false);
            webSettings.setAllowUniversalAccessFromFileURLs(false);
        }
        webSettings.setBlockNetworkImage(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        // The client has to be set before loadContent, so an error on the very first load already
        // reaches onReceivedError.
        mWebView.setWebViewClient(webViewClient);
        javaScriptEnable();
        loadContent();

    }

    /**
     * Empty hook for subclasses. It runs after the client is set and before the first load.
     */
    public void javaScriptEnable(){

    }

    /**
     * Hook for subclasses. Here it only handles the offline case, showing the no-data page and
     * blanking the WebView; when online it loads nothing.
     */
    public void loadContent(){
        if(!NetUtils.isNetworkAvailable(this)){
            //网络连接错误、页面加载失败
            //显示没数据的页面
            showDefaultNoDataView();
            // Replaces whatever page was showing, so a later retry starts from an empty WebView.
            mWebView.loadUrl("about:blank");
            return;
        }
    }

    public void reLoad(){

    }

    /**
     * A ViewStub can be inflated only once, so the inflated view is kept in defaultNoDataView and
     * later calls just make it visible again.
     */
    public void showDefaultNoDataView() {
        mWebView.setVisibility(View.GONE);
        if (defaultNoDataView == null) {
            defaultNoDataView = viewStub.inflate();
            AgainLoadView againLoadView = new AgainLoadView(defaultNoDataView);
            againLoadView.loadBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try{
                        // Retry order is: show the WebView, blank the failed page, then let reLoad
                        // start the real load. Any exception is printed and dropped, so the click
                        // never crashes the activity.
                        showContentView();
                        mWebView.loadUrl("about:blank");
                        reLoad();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });

        } else {
            defaultNoDataView.setVisibility(View.VISIBLE);
        }
    }

    class AgainLoadView {
        Button loadBtn;

        public AgainLoadView(View global){
            loadBtn = global.findViewById(R.id.againLoadBtn);
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through WebView history first and closes the activity only when there is
        // none. The key is consumed either way.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }



    WebViewClient webViewClient = new WebViewClient() {

        /**
         * Give the host application a chance to take over the control when a new
         * url is about to be loaded in the current WebView.
         *
         * @param view The WebView that is initiating the callback.
         * @param url  The url to be loaded.
         * @return True if the host application wants to leave the current WebView
         * and handle loading the new url or false if the current WebView
         * should load the new url.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every link loads in this same WebView; returning true tells WebView the host already
            // handled it.
            view.loadUrl(url);
            return true;
        }

        /**
         * Notify the host application that a page has started loading. This method
         * is called once for each main frame load so a page with iframes or
         * framesets will call onPageStarted one time for the main frame. This also
         * means that onPageStarted will not be called when the contents of an
         * embedded frame changes, i.e. clicking a link whose target is an iframe.
         *
         * @param view    The WebView that is initiating the callback.
         * @param url     The url to be loaded.
         * @param favicon The favicon for this page if it already exists in the
         *                database.
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        /**
         * Notify the host application that a page has finished loading. This method
         * is called only for main frame. When onPageFinished() is called, the
         * rendering picture may not be updated yet. To get the notification for the
         * new Picture, use {@link WebView.PictureListener#onNewPicture}.
         *
         * @param view The WebView that is initiating the callback.
         * @param url  The url of the page.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        /**
         * Report an error to the host application. These errors are unrecoverable
         * (i.e. the main resource is unavailable). The errorCode parameter
         * corresponds to one of the ERROR_* constants.
         *
         * @param view        The WebView that is initiating the callback.
         * @param errorCode   The error code corresponding to an ERROR_* value.
         * @param description A String describing the error.
         * @param failingUrl  The url that failed to load.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Any main-resource error switches to the no-data page, and the blank page replaces
            // the failed one.
            showDefaultNoDataView();
            view.loadUrl("about:blank");
        }
    };

    /**
     * Works even if the no-data page was never inflated.
     */
    public void showContentView() {
        if (defaultNoDataView != null) {
            defaultNoDataView.setVisibility(View.GONE);
        }
        mWebView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        // Frees the WebView before the activity is torn down. mWebView is null afterwards, so
        // nothing may use it past this point.
        mWebView.destroy();
        mWebView = null;
        super.onDestroy();
    }

}
