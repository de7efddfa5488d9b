package com.jd.sortationsystem;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chanven.lib.cptr.PtrFrameLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jd.appbase.utils.SharePreferencesUtils;
import com.jd.appbase.widget.TabGroupView;
import com.jd.sortationsystem.activity.AcountManagerActivity;
import com.jd.sortationsystem.activity.FilterActivity;
import com.jd.sortationsystem.activity.FrontStoreActivity;
import com.jd.sortationsystem.activity.H5CommonActivity;
import com.jd.sortationsystem.activity.LargeImgShowActivity;
import com.jd.sortationsystem.activity.SearchFrontStoreSKUActivity;
import com.jd.sortationsystem.activity.ShareWebActivity;
import com.jd.sortationsystem.activity.StockMsgSetActivity;
import com.jd.sortationsystem.activity.StockMsgSetSelectLevelActivity;
import com.jd.sortationsystem.activity.SuspendOrderActivity;
import com.jd.sortationsystem.activity.UploadAptitudeActivity;
import com.jd.sortationsystem.homepage.activity.AppMainActivity;
import com.jd.sortationsystem.pickorder.window.PickingInfomationActivityNew;
import com.jd.sortationsystem.information.activity.InformationDetailActivity;

import cn.jpush.android.api.JPushInterface;

import com.jd.sortationsystem.activity.DataActivity;
import com.jd.sortationsystem.activity.IssueOrderActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Screens the main page and the mine tab open that no other flow covers: the front-store marks
 * and their search, the university H5 page, the stock notice settings, the grab list's filter and
 * its suspended orders, the certification upload's check.
 */
@RunWith(RobolectricTestRunner.class)
public class OtherScreensTest {
    private AppRunner run;

    @Before
    public void setUp() {
        run = new AppRunner(null);
        // the novice guide and the privacy question were answered on an earlier run
        SharePreferencesUtils.writeBooleanConfig("key_is_agree_privacy_policy", true, run.app);
        SharePreferencesUtils.writeBooleanConfig("key_ydy_picking", true, run.app);
    }

    @After
    public void tearDown() {
        run.stop();
    }

    /** Signs in through the real login screen and picks the first store offered (S001, whole orders). */
    private AppMainActivity signIn() {
        run.current = run.signIn("13800000001", "123456");
        return (AppMainActivity) run.current;
    }

    /** Signs in and opens the mine tab. */
    private void mineTab() {
        AppMainActivity main = signIn();
        run.tap(((TabGroupView) main.findViewById(R.id.tabGroupView)).getChildAt(3));
        assertTrue(run.until(() -> run.view(R.id.viewQZCTV) != null && run.view(R.id.viewQZCTV).isShown()));
    }

    private JsonObject sku(String orderId, String skuId) {
        for (JsonElement o : run.server.state().root.getAsJsonArray("orders")) {
            if (!orderId.equals(o.getAsJsonObject().get("orderId").getAsString())) continue;
            for (JsonElement k : o.getAsJsonObject().getAsJsonArray("skus")) {
                if (skuId.equals(k.getAsJsonObject().get("skuId").getAsString())) return k.getAsJsonObject();
            }
        }
        throw new AssertionError(orderId + "/" + skuId);
    }

    @Test
    public void frontStoreListsMarkedSkusByCategoryFindsThemByUpcAndSavesAnUnmark() {
        // two SKUs of S001 were marked for the front store while picking
        sku("2001001", "9001").addProperty("isMark", 1);
        sku("2001001", "9001").addProperty("iconUrl", run.server.baseUrl() + "/files/apple.png");
        sku("2001002", "9003").addProperty("isMark", 1);
        // and twelve more fruits of a picked order: more than a page of ten
        JsonArray picked = run.server.state().find("orders", "orderId", "2001004").getAsJsonArray("skus");
        for (int i = 0; i < 12; i++) {
            JsonObject fruit = sku("2001001", "9001").deepCopy();
            fruit.addProperty("skuId", String.valueOf(9510 + i));
            picked.add(fruit);
        }
        mineTab();
        run.tap(R.id.viewQZCTV);
        assertTrue(run.until(() -> run.current instanceof FrontStoreActivity && run.visibleTexts().contains("红富士苹果 500g")));
        FrontStoreActivity front = (FrontStoreActivity) run.current;
        ListView categories = front.findViewById(R.id.category_left_listview);
        assertEquals(2, categories.getAdapter().getCount());
        assertTrue(run.visibleTexts().containsAll(java.util.Arrays.asList("水果", "粮油", "¥12.90")));
        // the fruits' list scrolled to its end loads the next page
        ListView skus = front.findViewById(R.id.recyclerView);
        skus.setSelection(skus.getCount() - 2); // the tenth fruit, the footer under it
        assertTrue(run.until(() -> ((HeaderViewListAdapter) skus.getAdapter()).getWrappedAdapter().getCount() == 13));
        skus.setSelection(0);

        // the search finds a marked SKU of another category by its UPC
        run.tap(R.id.rightIMG);
        assertTrue(run.current instanceof SearchFrontStoreSKUActivity);
        EditText keyWord = run.view(R.id.keyWordEt);
        keyWord.setText("6900000000035");
        keyWord.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(run.until(() -> run.visibleTexts().contains("五常大米 5kg")));
        run.current.finish();
        run.current = front;

        // the SKU's picture opens large, and a tap closes it
        run.tap(skus.getChildAt(0).findViewById(R.id.goods_icon));
        assertTrue(run.current instanceof LargeImgShowActivity);
        assertEquals(run.server.baseUrl() + "/files/apple.png", run.current.getIntent().getStringExtra("url"));
        run.tap(R.id.photoView);
        assertTrue(run.current.isFinishing());
        run.current = front;

        // unticking the apple and leaving asks to save; saving unmarks it on the server
        run.tap(skus.getChildAt(0).findViewById(R.id.check_store));
        front.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        run.settle(100); // the dialog is laid out
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        assertTrue(run.visibleTexts().contains("前置仓商品是否保存"));
        run.tap(ask.findViewById(R.id.rightBtn));
        assertTrue(run.until(front::isFinishing));
        assertEquals(0, sku("2001001", "9001").get("isMark").getAsInt());
        assertEquals(1, sku("2001002", "9003").get("isMark").getAsInt());
    }

    @Test
    public void storeUniversityOpensTheServersPageWithTheSession() throws Exception {
        mineTab();
        run.tap(R.id.storeUniversityTV);
        assertTrue(run.current instanceof H5CommonActivity);
        String url = shadowOf((WebView) run.view(R.id.web_view)).getLastLoadedUrl();
        // the common parameters ride along; an empty one (no session cookie) would blank the page
        assertTrue(url, url.startsWith(run.server.h5BaseUrl() + "jdtj/pickCollege/index.html?"));
        assertTrue(url, url.contains("storeId=S001") && url.matches(".*[?&]sid=[0-9a-f]+.*"));
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("拣货学院"));
        }
        // the title bar's 关闭 closes the page
        run.tap(R.id.btn_close);
        assertTrue(run.current.isFinishing());
    }

    @Test
    public void stockNoticeSwitchAndSalesLevelAreKeptByTheServer() {
        // at S003, a front warehouse where 张三 keeps stock too, the mine tab shows the stock notices entry
        JsonArray stations = run.server.state().find("users", "phone", "13800000001").getAsJsonArray("stations");
        stations.remove(0);
        stations.remove(0);
        mineTab();
        run.tap(R.id.viewGrpStockMsgSet);
        StockMsgSetActivity settings = (StockMsgSetActivity) run.current;
        assertTrue(run.until(() -> run.server.requestLog().stream().anyMatch(l -> l.startsWith("hamster/getUserPreWarningStatus"))));
        run.settle(500);
        // zero-stock notices start on (10); a tap turns them off (20)
        run.tap(R.id.selectZeroCb);
        JsonObject warning = run.server.state().find("users", "phone", "13800000001").getAsJsonObject("stockWarning");
        assertTrue(run.until(() -> warning.get("zeroStock").getAsInt() == 20));

        run.tap(R.id.levelSettingLl);
        StockMsgSetSelectLevelActivity levels = (StockMsgSetSelectLevelActivity) run.current;
        RecyclerView list = levels.findViewById(R.id.recyclerView);
        assertTrue(run.until(() -> list.getChildCount() == 3));
        // the rows answer touches (RecyclerViewClickListener), so tap the second one
        run.tap(list.getChildAt(1));
        assertTrue(levels.isFinishing());
        shadowOf(settings).receiveResult(levels.getIntent(), shadowOf(levels).getResultCode(), shadowOf(levels).getResultIntent());
        run.current = settings;
        TextView level = settings.findViewById(R.id.levelSettingTv);
        assertTrue(run.until(() -> "B类".equals(level.getText().toString())));
        assertEquals(2, warning.get("skuLevel").getAsInt());
    }

    /** A finger put down and lifted at (x, y) of the view. */
    private static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Taps the main page's floating filter button where it draws its image (it reacts to touches only). */
    private void tapFilterButton(AppMainActivity main) {
        View button = main.findViewById(R.id.filterBtn);
        Rect rect = ReflectionHelpers.getField(button, "rect");
        tap(button, rect.centerX(), rect.centerY());
    }

    @Test
    public void grabListFilterByCategoryNarrowsTheWaitingOrdersOnTheNextRefresh() {
        AppMainActivity main = signIn();
        assertTrue(run.until(() -> run.visibleTexts().contains("订单：2001001")));
        tapFilterButton(main);
        assertTrue(run.until(() -> run.current instanceof FilterActivity));
        FilterActivity filter = (FilterActivity) run.current;
        GridView grid = filter.findViewById(R.id.gridView);
        assertTrue(run.until(() -> grid.getChildCount() == 4));
        assertEquals("蛋类", ((TextView) grid.getChildAt(3).findViewById(R.id.textview)).getText().toString());
        run.tap(grid.getChildAt(3));
        run.tap(R.id.confirm_btn);
        assertTrue(filter.isFinishing());
        // Robolectric leaves a finished activity alive; destroy it as the system would (it posts the choice then)
        ReflectionHelpers.callInstanceMethod(filter, "onDestroy");
        run.current = main;
        // pull the grab list down
        ((PtrFrameLayout) main.findViewById(R.id.ptrFrameLayout)).autoRefresh();
        assertTrue(run.until(() -> run.visibleTexts().contains("订单：2001003")));
        assertTrue(!run.visibleTexts().contains("订单：2001001"));
    }

    @Test
    public void suspendedOrdersListShowsTheOrderPutAsideWhilePicking() {
        // order 2001003 was grabbed by 张三 and put aside during picking
        JsonObject order = null;
        for (JsonElement e : run.server.state().root.getAsJsonArray("orders")) {
            if ("2001003".equals(e.getAsJsonObject().get("orderId").getAsString())) order = e.getAsJsonObject();
        }
        order.addProperty("state", "suspended");
        order.addProperty("grabbedBy", "picker_zhangsan");
        order.addProperty("pickId", "800002");
        signIn();
        run.tap(R.id.layout_order_hand_up);
        assertTrue(run.current instanceof SuspendOrderActivity);
        assertTrue(run.until(() -> run.visibleTexts().contains("订单号：2001003")));
        assertTrue(run.visibleTexts().contains("共1件商品"));
        assertEquals(1, ((RecyclerView) run.view(R.id.recyclerView)).getChildCount());
    }

    @Test
    public void certificationWithoutPhotosAsksForThemAndSendsNothing() {
        // 张三 has not been certified yet
        run.server.state().find("users", "phone", "13800000001").addProperty("isCertification", 1);
        mineTab();
        run.tap(R.id.userAccountTv);
        assertTrue(run.until(() -> run.current instanceof AcountManagerActivity && run.visibleTexts().contains("未认证")));
        run.tap(R.id.certification_layout);
        assertTrue(run.current instanceof UploadAptitudeActivity);
        ((EditText) run.view(R.id.viewEtName)).setText("张三");
        ((EditText) run.view(R.id.viewEtIDNo)).setText("110101199001011234");
        run.tap(R.id.upload_btn);
        TextView hint = ShadowToast.getLatestToast().getView().findViewById(com.jd.appbase.R.id.toast_notice);
        assertEquals("请添加图片", hint.getText().toString());
        assertTrue(run.server.requestLog().stream().noneMatch(l -> l.startsWith("pickGoodsAuthorityService/uploadCertification")));
    }

    /**
     * A push of each type the receiver handles, broadcast as the SDK does, shows its notification;
     * tapping it opens the type's page: a new order or make-money the main page, a message its
     * detail, a course the university page; a cancelled pick or a stock notice only brings the app
     * forward.
     */
    @Test
    public void pushOfEachTypeNotifiesAndItsTapOpensItsPage() throws Exception {
        signIn();
        NotificationManager nm = (NotificationManager) run.app.getSystemService(Context.NOTIFICATION_SERVICE);
        String[][] opens = {{}, {AppMainActivity.class.getName()},
                {AppMainActivity.class.getName(), InformationDetailActivity.class.getName()},
                {AppMainActivity.class.getName(), H5CommonActivity.class.getName()}, {AppMainActivity.class.getName()}, {}};
        for (int type = 1; type <= 6; type++) {
            JPushInterface.deliver(run.app, JPushInterface.ACTION_MESSAGE_RECEIVED,
                    "{\"title\":\"推送" + type + "\",\"body\":\"内容\",\"type\":" + type + ",\"id\":\"70" + type + "\"}");
            shadowOf(Looper.getMainLooper()).idle();
            Notification n = shadowOf(nm).getAllNotifications().get(0);
            assertEquals("推送" + type, n.extras.getString(Notification.EXTRA_TITLE));
            n.contentIntent.send();
            nm.cancelAll(); // the tapped notification (FLAG_AUTO_CANCEL) goes away, as on a phone
            shadowOf(Looper.getMainLooper()).idle();
            List<String> started = new ArrayList<>();
            for (Intent next; (next = shadowOf(run.app).getNextStartedActivity()) != null; ) {
                started.add(0, next.getComponent().getClassName());
                if (next.getComponent().getClassName().equals(AppMainActivity.class.getName())) {
                    run.start(AppMainActivity.class, next); // the page the main page opens for the push
                    shadowOf(Looper.getMainLooper()).idle();
                }
            }
            assertEquals("type " + type, Set.of(opens[type - 1]), new HashSet<>(started));
        }
        assertEquals("703", SharePreferencesUtils.readStrConfig("key_message_id", run.app, ""));
    }

    /**
     * Two web shares in a row each send their own page to WeChat (installed with the signature the
     * SDK checks), as the SDK's request to WeChat's entry screen.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the title bar's word takes its real width
    public void twoWebSharesInARowCarryTheirOwnPages() throws Exception {
        run.installWeChat();
        for (String page : new String[]{"campaign.html", "notice.html"}) {
            String url = run.server.h5BaseUrl() + page;
            run.start(ShareWebActivity.class, new Intent(run.app, ShareWebActivity.class)
                    .putExtra("CommonUrl", url).putExtra("CommonTitle", page));
            run.tap(R.id.rightBtn);
            run.tap(shadowOf(run.app).getLatestPopupWindow().getContentView().findViewById(R.id.sharefriend));
            Intent sent = run.outside.get(run.outside.size() - 1);
            assertEquals("com.tencent.mm", sent.getComponent().getPackageName());
            assertEquals(url, sent.getStringExtra("_wxwebpageobject_webpageUrl"));
            assertEquals(page, sent.getStringExtra("_wxobject_title"));
        }
    }

    @Test
    public void todaysFiguresCountTodayInMinutesAndTheLateListHoldsOnlyLateOrders() {
        long now = System.currentTimeMillis();
        // picked today: 2001004 after its deadline (20 minutes), 2001002 in time (7 minutes); 2001001 yesterday
        JsonObject late = run.server.state().find("orders", "orderId", "2001004");
        late.addProperty("deadline", late.get("pickedTime").getAsLong() - 60000);
        picked("2001002", now - 5 * 60000);
        picked("2001001", now - 25 * 3600000L);
        signIn();
        DataActivity data = run.start(DataActivity.class, new Intent(run.app, DataActivity.class));
        assertTrue(run.until(() -> "2".equals(((TextView) data.findViewById(R.id.pickOrderNumTv)).getText().toString())));
        assertEquals("13", ((TextView) data.findViewById(R.id.avgTimeTv)).getText().toString());
        assertEquals("分钟", ((TextView) data.findViewById(R.id.pickTimeUnit)).getText().toString());
        assertEquals("1", ((TextView) data.findViewById(R.id.overTimeOrderNumTv)).getText().toString());
        run.tap(R.id.viewGrpOverTime);
        assertTrue(run.until(() -> run.current instanceof IssueOrderActivity));
        assertTrue(run.until(() -> run.visibleTexts().contains("订单号：2001004")));
        assertTrue(!run.visibleTexts().contains("订单号：2001002"));
        // the late order's detail, each figure under its caption
        run.tap(AppRunner.withText(run.current.getWindow().getDecorView(), "订单号：2001004"));
        assertTrue(run.until(() -> run.current instanceof PickingInfomationActivityNew));
        List<String> detail = run.visibleTexts();
        assertTrue(detail.toString(), detail.containsAll(List.of("订单号：", "2001004", "拣货用时：", "20分钟")));
    }

    /** The order as the user picked it at that time. */
    private void picked(String orderId, long time) {
        JsonObject o = run.server.state().find("orders", "orderId", orderId);
        o.addProperty("state", "picked");
        o.addProperty("pickedBy", "picker_zhangsan");
        o.addProperty("pickId", "800001");
        o.addProperty("pickedTime", time);
    }

    /**
     * Takes a photo with the camera, or chooses one from the album, for the view's picture, as the
     * camera (writing where it is told), the album and the crop screen (keeping the photo as it
     * is) answer; returns the photo's bytes.
     */
    private byte[] choosePhoto(int view, int color, boolean camera) throws Exception {
        Activity screen = run.current;
        run.tap(view);
        run.tap(run.dialog().findViewById(camera ? R.id.takePhoto : R.id.photoAlbum));
        Intent asked = run.outside.get(run.outside.size() - 1);
        File file = new File(run.app.getExternalFilesDir(null), "photo" + color + ".png");
        Bitmap photo = Bitmap.createBitmap(60, 50, Bitmap.Config.ARGB_8888);
        photo.eraseColor(color);
        try (java.io.OutputStream out = camera ? run.app.getContentResolver().openOutputStream(asked.getParcelableExtra(MediaStore.EXTRA_OUTPUT))
                : new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(screen).receiveResult(asked, Activity.RESULT_OK, camera ? null : new Intent().setData(Uri.fromFile(file)));
        run.settle(300);
        Intent crop = run.outside.get(run.outside.size() - 1);
        shadowOf(screen).receiveResult(crop, Activity.RESULT_OK, new Intent());
        return java.nio.file.Files.readAllBytes(new File(crop.getData().getPath()).toPath());
    }

    /** The file the server replacement keeps at an address it handed out. */
    private byte[] served(String url) {
        return run.server.state().files.get(url.substring(url.indexOf("/files/") + 7));
    }

    /** A photo whose upload key could not be had is asked for again, not sent without an address. */
    @Test
    public void certificationAsksAgainForAPhotoThatWasNotUploaded() throws Exception {
        run.server.state().find("users", "phone", "13800000001").addProperty("isCertification", 1);
        mineTab();
        run.tap(R.id.userAccountTv);
        run.tap(R.id.certification_layout);
        int[] views = {R.id.imageView_front, R.id.imageView_back};
        for (int i = 0; i < 2; i++) {
            choosePhoto(views[i], i == 0 ? Color.BLUE : Color.GREEN, false);
            int uploads = i + 1;
            assertTrue(run.until(() -> run.server.state().files.size() == uploads));
            run.settle(300);
        }
        // the server can't be reached when the third photo asks for its key
        run.server.stop();
        choosePhoto(R.id.imageView_inHand, Color.YELLOW, false);
        run.settle(1000);
        ((EditText) run.view(R.id.viewEtName)).setText("张三");
        ((EditText) run.view(R.id.viewEtIDNo)).setText("110101199001011234");
        run.tap(R.id.upload_btn);
        TextView hint = ShadowToast.getLatestToast().getView().findViewById(com.jd.appbase.R.id.toast_notice);
        assertEquals("请添加图片", hint.getText().toString());
    }

    /** An avatar chosen on the account page goes up to the upload host; the account keeps its own address. */
    @Test
    public void avatarUploadsAndTheAccountKeepsItsOwnAddress() throws Exception {
        mineTab();
        run.tap(R.id.userAccountTv);
        assertTrue(run.current instanceof AcountManagerActivity);
        byte[] photo = choosePhoto(R.id.icon_layout, Color.RED, false);
        JsonObject user = run.server.state().find("users", "phone", "13800000001");
        assertTrue(run.until(() -> user.has("headUrl") && user.get("headUrl").getAsString().contains("/files/")));
        assertArrayEquals(photo, served(user.get("headUrl").getAsString()));
    }

    /** The ID photos (the front by camera, the others from the album) go up one by one; the certification keeps each one's own address. */
    @Test
    public void idPhotosUploadAndTheCertificationKeepsTheirOwnAddresses() throws Exception {
        JsonObject user = run.server.state().find("users", "phone", "13800000001");
        user.addProperty("isCertification", 1);
        mineTab();
        run.tap(R.id.userAccountTv);
        run.tap(R.id.certification_layout);
        assertTrue(run.current instanceof UploadAptitudeActivity);
        int[] views = {R.id.imageView_front, R.id.imageView_back, R.id.imageView_inHand};
        for (int i = 0; i < 3; i++) {
            choosePhoto(views[i], i == 0 ? Color.BLUE : i == 1 ? Color.GREEN : Color.YELLOW, i == 0); // the front by camera
            int uploads = i + 1;
            assertTrue(run.until(() -> run.server.state().files.size() == uploads));
            run.settle(300);
        }
        ((EditText) run.view(R.id.viewEtName)).setText("张三");
        ((EditText) run.view(R.id.viewEtIDNo)).setText("110101199001011234");
        run.tap(R.id.upload_btn);
        assertTrue(run.until(() -> user.has("correctSidePicUrl")));
        List<String> urls = List.of(user.get("correctSidePicUrl").getAsString(), user.get("oppositeSidePicUrl").getAsString(),
                user.get("selfieSidePicUrl").getAsString());
        assertEquals(3, new HashSet<>(urls).size());
        for (String url : urls) assertTrue(url, served(url).length > 0);
    }
}
