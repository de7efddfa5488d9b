/*
 * Hosts a WebView tab that shows the task-monitor page and lets the page open a task detail
 * screen. initView sets up the WebView and seeds urlBuilder with the base url. setUserVisibleHint
 * reloads urlBuilder each time the tab becomes visible, while a FilterTaskMonitorEvent rebuilds
 * urlBuilder with an optional state filter and reloads at once. The page calls back through the
 * "taskDetail" JavaScript object, whose handler opens H5CommonActivity with urlBuilder plus the
 * clicked link. ischange and isInitFinished gate the visibility reloads: none happens before
 * onActivityCreated, and none after a ChangeStoreEvent until onActivityCreated runs again.
 */
package com.jd.sortationsystem.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;

import com.jd.appbase.app.BaseFragment;
import com.jd.appbase.widget.MyWebView;
import com.jd.sortationsystem.R;
import com.jd.sortationsystem.activity.H5CommonActivity;
import com.jd.sortationsystem.common.CommonUtils;
import com.jd.sortationsystem.common.IConstant;
import com.jd.sortationsystem.homepage.activity.AppMainActivity;
import com.jd.sortationsystem.listener.ChangeStoreEvent;
import com.jd.sortationsystem.listener.FilterTaskMonitorEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class WebViewFragment extends BaseFragment {

    private MyWebView mWebView;
    /**
     * Current page URL: the base url plus any filter suffix. Visibility reloads and detail links
     * both read it, so filter changes clear and rebuild it rather than append to it.
     */
    StringBuilder urlBuilder = new StringBuilder();

    private String url = CommonUtils.buildUrl(IConstant.H5_BASE_URL + "jdtj/taskMonitor/index.html");
    /**
     * Starts true so visibility calls before onActivityCreated are ignored. A ChangeStoreEvent
     * sets it back to true, and only onActivityCreated clears it.
     */
    private boolean ischange = true;
    private boolean isInitFinished = false;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_webview;
    }

    @Override
    protected void initView(View view, @Nullable Bundle savedInstanceState) {
        mWebView = view.findViewById(R.id.web_view);
        WebSettings webSettings = mWebView.getSettings();
        // JavaScript must stay on for the page to reach the taskDetail interface added below; file
        // access from the page is turned off.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAppCacheEnabled(false);
        webSettings.setDomStorageEnabled(false);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setAllowFileAccess(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webSettings.setAllowFileAccessFromFileURLs(false);
            webSettings.setAllowUniversalAccessFromFileURLs(false);
        }
        // The client returns true from the String overload of shouldOverrideUrlLoading, so links
        // routed there are not loaded by this WebView. It also hides the progress dialog when a
        // page finishes.
        mWebView.setWebViewClient(webViewClient);
        // add the custom object to the page's script
        mWebView.addJavascriptInterface(new refreshJavaScriptInterface(), "taskDetail");

        urlBuilder.append(url);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Skips all work, including toggling the suspend view, until onActivityCreated has cleared
        // the flag, and again once a store change has set it.
        if(ischange){
            return ;
        }
        if(isVisibleToUser){
            // Each time the tab becomes visible the page is reloaded from urlBuilder, so an active
            // filter is kept. The dialog shown here is hidden in onPageFinished.
            if(isInitFinished){
                ((AppMainActivity)getActivity()).isShowSuspendView(isVisibleToUser);
                if (mWebView != null) {
                    showProgressDialog();
                    mWebView.loadUrl(urlBuilder.toString());
                }
            }
        }else{
            if(isInitFinished){
                ((AppMainActivity)getActivity()).isShowSuspendView(isVisibleToUser);
            }
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        isInitFinished = true;
        ischange = false;
    }
    @Subscribe
    public void onEvent(ChangeStoreEvent event) {
        ischange = true;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(FilterTaskMonitorEvent event) {
        // A null or empty type clears the filter: the builder is reset to the base url and the
        // normal filter icon is shown.
        if(TextUtils.isEmpty(event.taskMonitorType)){
            urlBuilder.delete(0,urlBuilder.length());
            urlBuilder.append(url);
            mWebView.loadUrl(url);
            ((AppMainActivity)getActivity()).setSuspendImgSrc(R.mipmap.ic_filter_btn_normal);
        }else{
            // A type such as "2" gives base url + "&state=2". The builder keeps this so later
            // reloads and detail links carry the filter, and the active filter icon is shown.
            urlBuilder.delete(0,urlBuilder.length());
            urlBuilder.append(url);
            urlBuilder.append("&state=");
            urlBuilder.append(event.taskMonitorType);
            mWebView.loadUrl(urlBuilder.toString());
            ((AppMainActivity)getActivity()).setSuspendImgSrc(R.mipmap.ic_filter_btn);
        }
    }

    WebViewClient webViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return super.shouldOverrideUrlLoading(view, request);
        }
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Pairs with showProgressDialog in setUserVisibleHint; pages loaded by the filter
            // event also reach this although no dialog was shown for them.
            hideProgressDialog();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        }
    };

    // create a Javascript Interface class
    final class refreshJavaScriptInterface {
        refreshJavaScriptInterface() {
        }

        /**
         * Called from page script as taskDetail.taskDetailUrl(url); WebView runs such calls on a
         * background thread, not the UI thread.
         */
        @JavascriptInterface
        public void taskDetailUrl(String url) {
            Intent intent = new Intent(getActivity(), H5CommonActivity.class);
            // The merge task ID is the text after the first '=' up to "#taskDetail". For example,
            // "?id=88#taskDetail" gives "88". The substring needs "#taskDetail" to be present in
            // url.
            String urlPage = url.substring(url.indexOf("=") + 1, url.indexOf("#taskDetail"));
            // The detail page URL is the current urlBuilder, with any filter, followed by
            // "&source=0" and then the whole url passed from the page.
            intent.putExtra("CommonUrl", new StringBuffer().append(urlBuilder.toString()).append("&source=0").append(url).toString());
            intent.putExtra("CommonTitle", "详情");
            intent.putExtra("mergeTaskID",urlPage); // 合流任务ID
            intent.putExtra("isShowRightBtn",true);
            getActivity().startActivity(intent);
        }
    }
}
