package com.jd.sortationsystem;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.jd.appbase.widget.TabGroupView;
import com.jd.sortationsystem.activity.PickingOrderTimelineActivity;
import com.jd.sortationsystem.entity.SpreadCodeEntity;
import com.jd.sortationsystem.homepage.activity.AppMainActivity;
import com.jd.sortationsystem.makemoney.activity.ActivityDetailActivity;
import com.jd.sortationsystem.makemoney.activity.BrandChooseActivity;
import com.jd.sortationsystem.makemoney.activity.ChooseActActivity;
import com.jd.sortationsystem.makemoney.activity.ChooseStoreActivity;
import com.jd.sortationsystem.makemoney.activity.RoleChooseActivity;
import com.jd.sortationsystem.makemoney.activity.SpreadCodeActivity;
import com.jd.sortationsystem.makemoney.activity.TechDialogActivity;
import com.jd.sortationsystem.makemoney.activity.fragment.MoneyMainFragment;
import com.jd.sortationsystem.makemoney.widget.RankingDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The data (earning) tab: the server's earning page, and joining a spreading activity through the
 * role, brand, store and activity screens up to the spread code.
 */
@RunWith(RobolectricTestRunner.class)
public class MoneyFlowTest {
    private AppRunner run;
    /** Every activity the app created, in order. */
    private final List<Activity> shown = new ArrayList<>();

    @Before
    public void setUp() {
        run = new AppRunner(null);
        run.app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity a, Bundle b) { shown.add(a); }
            public void onActivityStarted(Activity a) { }
            public void onActivityResumed(Activity a) { }
            public void onActivityPaused(Activity a) { }
            public void onActivityStopped(Activity a) { }
            public void onActivitySaveInstanceState(Activity a, Bundle b) { }
            public void onActivityDestroyed(Activity a) { }
        });
        // the phone knows where it is (the earning pages ask for the location first)
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(39.92);
        here.setLongitude(116.44);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) run.app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
    }

    @After
    public void tearDown() {
        run.stop();
    }



    /** Signs in as 张三 at S001 and opens the data tab once its earning page has come in. */
    private MoneyMainFragment openDataTab() {
        AppMainActivity main = run.signIn("13800000001", "123456");
        TabGroupView tabs = main.findViewById(R.id.tabGroupView);
        run.tap(tabs.getChildAt(2));
        MoneyMainFragment money = (MoneyMainFragment) tabs.getCurrentPage();
        run.current = main;
        assertTrue(run.until(() -> money.binding.moneyMainNoActSv.getVisibility() == View.VISIBLE
                || money.binding.moneyMainHaveActSv.getVisibility() == View.VISIBLE));
        // the tab's first-visit guide may have opened over it; read the main page
        run.current = main;
        return money;
    }

    @SuppressWarnings("unchecked")
    private <T extends Activity> T last(Class<T> cls) {
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (cls.isInstance(shown.get(i))) return (T) shown.get(i);
        }
        return null;
    }

    /** Hands a finished screen's result to the screen that opened it, as Android does. */
    private void resultTo(Activity opener, Activity finished) {
        assertTrue(finished.isFinishing());
        shadowOf(opener).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        run.settle(200);
    }

    private static int count(List<String> texts, String text) {
        return Collections.frequency(texts, text);
    }

    /** 张三 has already joined the winter activity at S001, as a brand (1) or routine (0) promoter. */
    private void alreadyJoined(int spreadRole) {
        JsonObject joined = new JsonObject();
        joined.addProperty("actId", "501");
        joined.addProperty("actName", "冬季拉新活动");
        joined.addProperty("stationNo", "S001");
        joined.addProperty("brandId", "1");
        joined.addProperty("spreadRole", spreadRole);
        run.server.state().userByPin("picker_zhangsan").add("joinedActivity", joined);
    }

    private static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(com.jd.appbase.R.id.toast_notice)).getText().toString();
    }

    @Test
    public void dataTabShowsTheServersEarningPageOnce() {
        MoneyMainFragment money = openDataTab();
        // not joined yet: only the no-activity part shows, with its ranking and university once
        assertEquals(View.VISIBLE, money.binding.moneyMainNoActSv.getVisibility());
        assertEquals(View.GONE, money.binding.moneyMainHaveActSv.getVisibility());
        assertTrue(run.until(() -> money.binding.moneyMainDictNoActCv.getVisibility() == View.VISIBLE));
        run.current = money.getActivity();
        List<String> texts = run.visibleTexts();
        assertEquals(1, count(texts, "全国排行榜") + count(texts, "门店排行榜"));
        assertEquals(1, count(texts, "拣货员入门课程"));
        assertTrue(texts.contains("推广赚钱"));
        assertTrue(texts.contains("去推广"));
        // the top three of the server's rank list, with their money; a blank name reads 未实名
        assertTrue(texts.containsAll(List.of("李四", "¥320", "张三", "¥260", "未实名", "¥180")));
    }

    /** The poster page opened and closed, then the user's ranking shared from the data tab: it reaches WeChat. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the share image is drawn, and its thumbnail kept small, as on a phone
    public void rankingSharedToWeChatAfterThePosterPageClosed() throws Exception {
        run.installWeChat();
        openDataTab();
        // the grab list's poster page, opened and closed
        Robolectric.buildActivity(PickingOrderTimelineActivity.class, new Intent(run.app, PickingOrderTimelineActivity.class)
                .putExtra("CommonUrl", run.server.h5BaseUrl() + "campaign.html").putExtra("CommonTitle", "海报"))
                .setup().pause().stop().destroy();
        // 张三 is third this week: his ranking, shared to a WeChat chat
        assertTrue(run.until(() -> AppRunner.shown(RankingDialog.class) != null));
        run.tap(AppRunner.shown(RankingDialog.class).findViewById(R.id.nextTV));
        assertTrue(run.until(() -> shadowOf(run.app).getLatestPopupWindow() != null && shadowOf(run.app).getLatestPopupWindow().isShowing()));
        run.tap(shadowOf(run.app).getLatestPopupWindow().getContentView().findViewById(R.id.shareFriendIV));
        assertEquals("com.tencent.mm", run.outside.get(run.outside.size() - 1).getComponent().getPackageName());
    }

    @Test
    public void brandStoreAndActivityChosenLeadToDetailAndSpreadCode() {
        MoneyMainFragment money = openDataTab();
        AppMainActivity main = (AppMainActivity) money.getActivity();
        run.tap(money.binding.moneyMainToActivityLl);
        assertTrue(run.until(() -> run.current instanceof RoleChooseActivity));
        RoleChooseActivity role = (RoleChooseActivity) run.current;
        run.tap(R.id.brandPromotionRL);
        assertTrue(run.until(() -> run.current instanceof BrandChooseActivity
                && ((RecyclerView) run.view(R.id.brandListRV)).getChildCount() == 2));
        BrandChooseActivity brand = (BrandChooseActivity) run.current;
        run.tap(((RecyclerView) run.view(R.id.brandListRV)).getChildAt(0).findViewById(R.id.parentRL));
        assertTrue(run.until(() -> run.current instanceof ChooseStoreActivity
                && ((RecyclerView) run.view(R.id.contentRcv)).getChildCount() > 0));
        ChooseStoreActivity store = (ChooseStoreActivity) run.current;
        assertTrue(run.visibleTexts().contains("朝阳门店"));
        run.tap(((RecyclerView) run.view(R.id.contentRcv)).getChildAt(0).findViewById(R.id.chooseStoreLl));
        assertTrue(run.until(() -> run.current instanceof ChooseActActivity
                && ((RecyclerView) run.view(R.id.contentRcv)).getChildCount() > 0));
        ChooseActActivity act = (ChooseActActivity) run.current;
        assertTrue(run.visibleTexts().contains("冬季拉新活动"));
        run.tap(((RecyclerView) run.view(R.id.contentRcv)).getChildAt(0).findViewById(R.id.chooseActivityCv));
        assertTrue(run.until(() -> run.current instanceof ActivityDetailActivity));
        ActivityDetailActivity detail = (ActivityDetailActivity) run.current;
        assertTrue(run.visibleTexts().contains("活动时间：2026-12-01-2026-12-31"));
        run.tap(R.id.moneyMainTaskButton);
        // joined: the server has it, the tips screen opens, and each screen closes back in turn
        assertTrue(run.until(() -> last(TechDialogActivity.class) != null));
        assertTrue(run.server.requestLog().stream().anyMatch(r -> r.startsWith("inviter/forPick/register40")
                && r.contains("\"actId\":\"501\"") && r.contains("\"stationNo\":\"S001\"") && r.contains("\"brandId\":1")));
        resultTo(act, detail);
        resultTo(store, act);
        resultTo(brand, store);
        resultTo(role, brand);
        resultTo(main, role);
        run.current = main;
        // the page reloads: the joined activity's part with its store and brand
        assertTrue(run.until(() -> money.binding.moneyMainHaveActSv.getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, money.binding.moneyMainNoActSv.getVisibility());
        List<String> texts = run.visibleTexts();
        assertTrue(texts.contains("冬季拉新活动"));
        assertTrue(texts.contains("朝阳门店"));
        assertTrue(texts.contains("品牌推广"));
        assertTrue(texts.contains("优选超市"));
        // my spread code: the station's address with me and my store, drawn as a QR code
        run.tap(money.binding.moneyMainToChooseActLl);
        assertTrue(run.until(() -> run.current instanceof SpreadCodeActivity));
        SpreadCodeEntity code = (SpreadCodeEntity) run.current.getIntent().getSerializableExtra("spreadCodeInfo");
        assertEquals("https://spread.example/invite?from=app&code=10001&store=S001", code.spreadCodeUrl);
        assertEquals("APP推广码", ((TextView) run.view(R.id.txt_qr_type_content)).getText().toString());
        assertEquals("优选超市推广码", ((TextView) run.view(R.id.spreadCodeTopTV)).getText().toString());
        assertNotNull(((ImageView) run.view(R.id.moneyShareCodeIv)).getDrawable());
    }

    @Test
    public void brandPromoterSwitchesToRoutineSpreading() {
        alreadyJoined(1);
        MoneyMainFragment money = openDataTab();
        assertEquals(View.VISIBLE, money.binding.moneyMainHaveActSv.getVisibility());
        assertEquals("品牌推广", money.binding.spreadCodeNameTV.getText().toString());
        run.tap(money.binding.spreadTypeSwitchTV);
        // the dialog names the new role, its role name marked
        assertEquals("推广身份切换为常规推广", ((TextView) run.dialog().findViewById(R.id.alertMsgTv)).getText().toString());
        run.tap(run.dialog().findViewById(R.id.leftBtn));
        assertTrue(run.until(() -> "常规推广".equals(money.binding.spreadCodeNameTV.getText().toString())));
        assertTrue(run.server.requestLog().stream().anyMatch(r -> r.startsWith("inviter/forPick/update40")
                && r.contains("\"spreadRole\":0") && !r.contains("actId")));
        // the routine spread code now, no brand
        run.tap(money.binding.moneyMainToChooseActLl);
        assertTrue(run.until(() -> run.current instanceof SpreadCodeActivity));
        assertEquals("常规推广码", ((TextView) run.view(R.id.spreadCodeTopTV)).getText().toString());
    }

    @Test
    public void storeWithoutSpreadAddressGivesNoSpreadCode() {
        alreadyJoined(0);
        // operations gave the store no spread address
        stubserver.StubState.find(run.server.state().obj("money").getAsJsonArray("stations"), "stationNo", "S001").addProperty("url", "");
        MoneyMainFragment money = openDataTab();
        run.tap(money.binding.moneyMainToChooseActLl);
        run.settle(500);
        assertEquals("请联系运营获得活动二维码", toastText());
        assertNull(last(SpreadCodeActivity.class));
    }
}
