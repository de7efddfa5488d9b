/*
 * Hosts a web page in a WebView and links it to native printing and order-adjustment screens. The
 * static launchers build a URL from IConstant.H5_BASE_URL through CommonUtils.buildUrl and put it
 * in intent extras with a title, task id and two flags. handleIntent copies those extras into
 * fields that init, loadContent and setTopTitle read later. Page scripts call in through
 * JavaScript interfaces to log events, open order adjustment or request a print. A print runs in
 * PrinterBackgroundService, and its outcome returns as a PrintTaskStateEvent over EventBus, which
 * this screen only receives between onStart and onStop.
 */
package com.jd.sortationsystem.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jd.appbase.app.BaseWebviewActivity;
import com.jd.appbase.thread.ThreadPool;
import com.jd.appbase.utils.SharePreferencesUtils;
import com.jd.appbase.widget.MyToast;
import com.jd.sortationsystem.common.CommonUtils;
import com.jd.sortationsystem.common.IConstant;
import com.jd.sortationsystem.listener.PrintTaskStateEvent;
import com.jd.sortationsystem.printer.PrinterBackgroundService;
import com.jd.sortationsystem.util.DataPointUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class H5CommonActivity extends BaseWebviewActivity {

  String url;
  String title;
  /**
   * Task id that the right-hand button passes to the print service.
   */
  String mergeTaskID;// 任务编号
  //是否需要退出界面
  boolean isFinish;
  // 是否显示右边按钮
  boolean isShowRightBtn;
  // 启动订单调整页时的请求码
  private static int requestCode;
  // 是否是订单调整页
  boolean isOrderModify;

  @Override
  public void init() {
    super.init();
    isFinish = false;
    // These two interfaces are exposed on every page. The print interface is added only in
    // order-modify mode, so isOrderModify must already be set when init runs.
    mWebView.addJavascriptInterface(new DataPointJavaScriptInterface(), "logPageEvent");
    mWebView.addJavascriptInterface(new OrderModifyJavaScriptInterface(), "orderModify");
    if (isOrderModify) {
      mWebView.addJavascriptInterface(new PrintOrderJavaScriptInterface(), "printOrder");
    }
    if (isShowRightBtn) {
      layoutRight.setVisibility(View.VISIBLE);
      // The button prints with source type 0, while the page-triggered print uses 1.
      layoutRight.setOnClickListener(view -> printer(mergeTaskID, 0));
    } else {
      layoutRight.setVisibility(View.GONE);
    }
    mWebView.setWebViewClient(webViewClient);
  }

  /**
   * 在后台服务中打印任务
   */
  private void printer(String mergeTaskID, int printSourceType) {
    // The preference defaults to the string "true". Boolean.valueOf returns true only for "true"
    // in any letter case, so any other stored value shows the progress dialog.
    boolean allInOnePrint = Boolean.valueOf(
        SharePreferencesUtils.readStrConfig("key_yitiji_print", this, true + ""));
    if (!allInOnePrint) {
      showProgressDialog();
    }
    H5CommonActivity activity = this;
    // Print type 102 with the task id and source type makes up the whole request to the service.
    Intent intent = new Intent(activity, PrinterBackgroundService.class);
    intent.putExtra("printType", 102);
    intent.putExtra("taskId", mergeTaskID);
    intent.putExtra("printSourceType", printSourceType);
    startService(intent);

    // The dialog is hidden after 5000 ms even if no print event arrives. onEvent hides it sooner
    // when an event does arrive.
    ThreadPool.postOnUiDelayed(() -> {
      activity.hideProgressDialog();
    }, 5000);
  }

  @Override
  protected void handleIntent(Intent intent) {
    super.handleIntent(intent);
    url = intent.getStringExtra("CommonUrl");
    title = intent.getStringExtra("CommonTitle");
    mergeTaskID = intent.getStringExtra("mergeTaskID");
    // Both flags default to false, so a plain launch shows no print button and no print interface.
    isShowRightBtn = intent.getBooleanExtra("isShowRightBtn", false);
    isOrderModify = intent.getBooleanExtra("isOrderModify", false);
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
  protected void goBack() {
    // Back first walks the WebView history and closes the screen only when no history is left.
    if (mWebView.canGoBack()) {
      mWebView.goBack();
    } else {
      finish();
    }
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

  @Override
  protected void onRestart() {
    super.onRestart();
    // The URL is reloaded each time the activity returns from the stopped state, so the page shows
    // current data after the user comes back from another screen.
    reLoad();
  }

  final class DataPointJavaScriptInterface {

    @JavascriptInterface
    public void logPageEvent(String jsondata) {
      try {
        // The JSON string is forwarded unchanged. Any exception is printed and swallowed, so the
        // page's call never fails.
        DataPointUtils.getInstance().sendDJWebStartPage(jsondata);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  final class OrderModifyJavaScriptInterface {

    @JavascriptInterface
    public void orderModifyUrl(String orderAdjustId) {
      // This opens another instance of this activity in order-modify mode, with the id appended
      // raw to its URL.
      startMultitaskOrderModify(H5CommonActivity.this, orderAdjustId);
    }
  }

  final class PrintOrderJavaScriptInterface {

    @JavascriptInterface
    public void printWithMergeTaskId(String mergeTaskID) {
      // The flag is set before printing, so onEvent closes this page once the print outcome
      // arrives.
      isFinish = true;
      printer(mergeTaskID, 1);
    }
  }

  private WebViewClient webViewClient = new WebViewClient() {

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
      // Every branch returns true, so the WebView never navigates by itself. Same-origin links are
      // loaded again explicitly with loadUrl.
      if (url.startsWith("tel:")) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
        startActivity(intent);
      } else if (isSameOrigin(url)) {
        view.loadUrl(url);
      } else {
        try {
          // Other links go to an outside app. If no app can handle the link, it is ignored.
          startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
          e.printStackTrace();
        }
      }
      return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
      super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
      super.onPageFinished(view, url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description,
        String failingUrl) {
      // On a load error, the empty-data view is shown and the page is replaced with about:blank,
      // so the WebView's error page is not left visible.
      showDefaultNoDataView();
      view.loadUrl("about:blank");
    }
  };

  private boolean isSameOrigin(String target) {
    // An empty base or target counts as cross-origin, so such a link is sent to an outside app.
    if (TextUtils.isEmpty(url) || TextUtils.isEmpty(target)) {
      return false;
    }
    Uri base = Uri.parse(url);
    Uri next = Uri.parse(target);
    // Host and scheme are compared without regard to case, and the ports must be equal. getPort
    // returns -1 when no port is written, so a target that spells out the default port counts as a
    // different origin from a base that omits it.
    return base.getHost() != null && base.getScheme() != null
        && base.getHost().equalsIgnoreCase(next.getHost())
        && base.getScheme().equalsIgnoreCase(next.getScheme())
        && base.getPort() == next.getPort();
  }

  @Override
  protected void onStart() {
    super.onStart();
    // The check stops a second register call, which EventBus rejects with an exception for a
    // subscriber already registered.
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
  }

  @Override
  protected void onStop() {
    super.onStop();
    if (EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().unregister(this);
    }
  }

  /**
   * 分拣大学
   */
  public static void startUniversityDetail(Context context, String nid) {
    // Query parameters are appended with '&' and the fragment comes last. The nid and detail
    // fragment are added only when nid is non-empty.
    String universityUrl = CommonUtils.buildUrl(IConstant.H5_BASE_URL + "jdtj/pickCollege/index.html");
    if (!TextUtils.isEmpty(nid)) {
      // With an empty nid, this opens the same page as startUniversityList.
      universityUrl += "&nid=" + nid + "#collegeDetailContent/LID:1";
    }
    Intent intent = new Intent(context, H5CommonActivity.class);
    intent.putExtra("CommonUrl", universityUrl);
    intent.putExtra("CommonTitle", "门店大学");
    context.startActivity(intent);
  }

  /**
   * 分拣大学
   */
  public static void startUniversityList(Context context) {
    String universityUrl = CommonUtils.buildUrl(IConstant.H5_BASE_URL + "jdtj/pickCollege/index.html");
    Intent intent = new Intent(context, H5CommonActivity.class);
    intent.putExtra("CommonUrl", universityUrl);
    intent.putExtra("CommonTitle", "门店大学");
    context.startActivity(intent);
  }

  /**
   * 排行榜
   */

  public static void startRankList(Context context) {
    String url = CommonUtils.buildUrl(IConstant.H5_BASE_URL + "jdtj/daojiaSpreadNew/index.html");
    // The hiddenBar=1 parameter goes before the fragment, and the fragment picks the ranking view.
    url += "&hiddenBar=" + "1";
    url += "#rankingList/LID:1";
    Intent intent = new Intent(context, H5CommonActivity.class);
    intent.putExtra("CommonUrl", url);
    intent.putExtra("CommonTitle", "排行榜");
    context.startActivity(intent);
  }

  /**
   * 数据中心
   */
  public static void startSpreadDataList(Context context) {
    String url = CommonUtils.buildUrl(IConstant.H5_BASE_URL + "jdtj/daojiaSpreadNew/index.html");
    url += "&hiddenBar=" + "1";
    url += "#spreadTask/LID:1";
    Intent intent = new Intent(context, H5CommonActivity.class);
    intent.putExtra("CommonUrl", url);
    intent.putExtra("CommonTitle", "数据中心");
    context.startActivity(intent);
  }

  public static void startMultitaskDetail(Context context, String mergeTaskId) {
    String url = CommonUtils.buildUrl(IConstant.H5_BASE_URL + "jdtj/taskMonitor/index.html");
    url += "&mergeTaskId=" + mergeTaskId;
    // Concatenating the char '0' adds the text "0".
    url += "&source=" + '0';
    url += "#taskDetail";

    Intent intent = new Intent(context, H5CommonActivity.class);
    intent.putExtra("CommonUrl", url);
    intent.putExtra("CommonTitle", "任务详情");
    intent.putExtra("mergeTaskID", mergeTaskId);
    // The print button is shown for this task id.
    intent.putExtra("isShowRightBtn", true);
    context.startActivity(intent);
  }

  /**
   * 多任务订单调整
   */
  public static void startMultitaskOrderModify(Context context, String orderAdjustId) {
    String url = CommonUtils.buildUrl(IConstant.H5_BASE_URL + "jdtj/taskMonitor/index.html");
    url += "&source=" + '0';
    // orderAdjustId is appended with no separator, so the caller's string must bring its own '&'
    // or '#'.
    url += orderAdjustId;

    Intent intent = new Intent(context, H5CommonActivity.class);
    intent.putExtra("CommonUrl", url);
    intent.putExtra("CommonTitle", "订单调整");
    intent.putExtra("isShowRightBtn", false);
    intent.putExtra("isOrderModify", true);
    context.startActivity(intent);
  }

  /**
   * 多任务订单调整
   */
  public static void startMultitaskOrderModifyForResult(Context context, String orderAdjustId,
      int requestCode) {
    String url = CommonUtils.buildUrl(IConstant.H5_BASE_URL + "jdtj/taskMonitor/index.html");
    url += "&source=" + '0';
    url += orderAdjustId;

    Intent intent = new Intent(context, H5CommonActivity.class);
    intent.putExtra("CommonUrl", url);
    intent.putExtra("CommonTitle", "订单调整");
    intent.putExtra("isShowRightBtn", false);
    intent.putExtra("isOrderModify", true);
    // The code is stored in a static field so onEvent can compare it with 10001. Because the field
    // is static, every instance shares it, and it keeps its value through later launches that do
    // not set it.
    H5CommonActivity.requestCode = requestCode;
    // Only an Activity can receive a result. For other contexts a plain start is used, but the
    // request code stays stored.
    if (context instanceof Activity) {
      ((Activity) context).startActivityForResult(intent, H5CommonActivity.requestCode);
    } else {
      context.startActivity(intent);
    }
  }

  public static void startHLdetail(Context context, String mergeTaskId) {
    String url = CommonUtils.buildUrl(IConstant.H5_BASE_URL + "jdtj/taskMonitor/index.html");
    url += "&mergeTaskId=" + mergeTaskId;
    url += "&source=" + '0';
    // This differs from startMultitaskDetail only in the fragment.
    url += "#finishedTaskDetail";

    Intent intent = new Intent(context, H5CommonActivity.class);
    intent.putExtra("CommonUrl", url);
    intent.putExtra("CommonTitle", "任务详情");
    intent.putExtra("mergeTaskID", mergeTaskId);
    intent.putExtra("isShowRightBtn", true);
    context.startActivity(intent);
  }

  // 接收事件
  @Subscribe(threadMode = ThreadMode.MAIN)   //在ui线程执行
  public void onEvent(PrintTaskStateEvent event) {
    // The dialog is hidden for every event code, including codes no branch handles.
    hideProgressDialog();
    if (event.code == 201) {
      MyToast.getInstance().alertToast("打印成功");
    } else if (event.code == 200) {
      MyToast.getInstance().alertToast(event.errorMsg);
    } else if (event.code == 3
        || event.code == 1) {
      MyToast.getInstance().alertToast("打印失败，请检查蓝牙打印机是否正常");
    } else if (event.code == 202
        && requestCode == 10001) {
      isFinish = false;
      setResult(10002);
      finish();
    }
    // Once a page-triggered print has set the flag, any event closes the screen, whatever its
    // code.
    if (isFinish) {
      finish();
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // The dialog is hidden here in case the delayed hide has not yet run.
    hideProgressDialog();
  }
}
