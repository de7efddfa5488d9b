package com.jd.sortationsystem;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.jd.sortationsystem.activity.AcountManagerActivity;
import com.jd.sortationsystem.activity.AddAlipayActivity;
import com.jd.sortationsystem.activity.AllOrderActivity;
import com.jd.sortationsystem.activity.DataActivity;
import com.jd.sortationsystem.activity.H5CommonActivity;
import com.jd.sortationsystem.activity.ChangeSexActivity;
import com.jd.sortationsystem.activity.ChangeUserNameActivity;
import com.jd.sortationsystem.activity.LoginActivity;
import com.jd.sortationsystem.activity.MineWalletActivity;
import com.jd.sortationsystem.activity.PrintSettingActivity;
import com.jd.sortationsystem.activity.QRDownloadActivity;
import com.jd.sortationsystem.activity.SelectStoreActivity;
import com.jd.sortationsystem.activity.TxAccountActivity;
import com.jd.sortationsystem.activity.TxApplyActivity;
import com.jd.sortationsystem.activity.TxHistoryActivity;
import com.jd.sortationsystem.common.CommonUtils;
import com.jd.sortationsystem.datanew.DataDateMainActivity;
import com.jd.sortationsystem.fragment.WeekFragment;
import com.jd.sortationsystem.guide.NoviceGuideActivity;
import com.jd.sortationsystem.homepage.activity.AppMainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The staff member's own pages from the app's start: the mine tab, the account page with its sex
 * and nickname screens, the wallet with its withdrawal, and the figures.
 */
@RunWith(RobolectricTestRunner.class)
public class MineFlowTest {
    private AppRunner run;
    private AppMainActivity main;

    @Before
    public void setUp() {
        // a fresh start: the app's cached user outlives an earlier test class in the same JVM
        CommonUtils.userInfo = null;
        run = new AppRunner(null);
    }

    @After
    public void tearDown() {
        run.stop();
    }

    /** Signs in as 13800000001 through the real login page, picks store S001, opens the mine tab. */
    private void openMinePage() {
        run.launch();
        assertTrue(run.current instanceof LoginActivity);
        ((EditText) run.view(R.id.bpwd_phone)).setText("13800000001");
        ((EditText) run.view(R.id.bpwd_vcode)).setText("123456");
        run.tap(R.id.loginBtn);
        assertTrue(run.waitFor(() -> run.current instanceof SelectStoreActivity, 5000));
        RecyclerView list = run.view(R.id.recyclerView);
        // the list loads from a refresh posted 300 ms after the page opens
        later(300);
        assertTrue(run.waitFor(() -> list.getChildCount() > 0, 5000));
        run.tap(list.getChildAt(0));
        shadowOf(Looper.getMainLooper()).idle();
        main = run.start(AppMainActivity.class, shadowOf(run.app).getNextStartedActivity());
        // the first-time guide over the main page: three taps close it
        assertTrue(run.waitFor(() -> run.current instanceof NoviceGuideActivity, 5000));
        for (int i = 0; i < 3; i++) run.tap(R.id.guideMapParentFL);
        assertTrue(run.current.isFinishing());
        run.current = main;
        // "start work?" on the order page: not now
        run.tap(run.dialog().findViewById(R.id.leftBtn));
        // the privacy notice, 1.5 s after the main page opens: agree
        later(1500);
        assertTrue(run.visibleTexts().contains("温馨提示"));
        run.tap(run.dialog().findViewById(R.id.leftBtn));
        run.tap(R.id.itemTabLinearLayout2);
        run.settle(500);
    }

    /** Lets the main looper's clock move on, for what the app posts with a delay. */
    private void later(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private String text(int id) {
        return ((TextView) run.view(id)).getText().toString();
    }

    private String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_notice)).getText().toString();
    }

    /** The current screen closed: its result goes back to the screen that started it. */
    private void backTo(Activity parent) {
        Activity child = run.current;
        assertTrue(child.isFinishing());
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        run.current = parent;
        run.settle(500);
    }

    private JsonObject user() {
        return run.server.state().find("users", "phone", "13800000001");
    }

    @Test
    public void minePageAndAccountShowTheSignedInUser() {
        openMinePage();
        List<String> texts = run.visibleTexts();
        assertTrue(texts.toString(), texts.containsAll(List.of("ZS001", "13800000001", "朝阳门店")));
        run.tap(R.id.userAccountTv);
        assertTrue(run.current instanceof AcountManagerActivity);
        assertEquals("张三", text(R.id.tvusertruename));
        assertEquals("男", text(R.id.tvsexvalue));
        assertEquals("ZS001", text(R.id.usernamevalue));
        assertEquals("13800000001", text(R.id.tvtel));
        // the server's real-name state, in the app's labels
        assertEquals("已实名", text(R.id.tvisCen));
    }

    /** The mine tab's other entries, tapped where they show: store switch, print settings, download code, photo choice. */
    @Test
    public void mineEntriesOpenTheirScreens() {
        openMinePage();
        run.tap(R.id.switchStoreLL);
        assertTrue(run.current instanceof SelectStoreActivity);
        run.current = main;
        run.tap(R.id.viewGrpPrintSetting);
        assertTrue(run.current instanceof PrintSettingActivity);
        run.current = main;
        run.tap(R.id.viewGrpShare);
        assertTrue(run.current instanceof QRDownloadActivity);
        run.current = main;
        run.tap(R.id.userAccountTv);
        run.tap(R.id.icon_layout);
        assertTrue(run.visibleTexts().containsAll(List.of("拍照", "从相册选择")));
    }

    @Test
    public void sexAndNicknameChangesReachServerAndMinePage() {
        openMinePage();
        run.tap(R.id.userAccountTv);
        Activity account = run.current;
        run.tap(R.id.sex_layout);
        assertTrue(run.current instanceof ChangeSexActivity);
        run.tap(R.id.female_layout);
        backTo(account);
        assertEquals("女", text(R.id.tvsexvalue));
        assertEquals(1, user().get("sex").getAsInt());

        run.tap(R.id.username_layout);
        assertTrue(run.current instanceof ChangeUserNameActivity);
        ((EditText) run.view(R.id.set_username)).setText("张三 new!");
        run.tap(R.id.back);
        // a nickname of other characters is refused on the spot
        assertFalse(run.current.isFinishing());
        assertEquals("昵称为2-10个字符，可由中英文、数字组成", toast());
        ((EditText) run.view(R.id.set_username)).setText("ZS_new");
        run.tap(R.id.back);
        backTo(account);
        assertEquals("ZS_new", text(R.id.usernamevalue));
        assertEquals("ZS_new", user().get("pickerPin").getAsString());
        run.current = main;
        run.settle(300);
        assertEquals("ZS_new", text(R.id.userAccountTv));
    }

    @Test
    public void walletWithdrawsTheAvailableBalanceOnce() {
        openMinePage();
        run.tap(R.id.mineWalletTV);
        assertTrue(run.current instanceof MineWalletActivity);
        Activity wallet = run.current;
        assertEquals("148.50", text(R.id.moneyCount));
        run.tap(R.id.viewGrptixian);
        assertTrue(run.current instanceof TxApplyActivity);
        assertEquals("128.50", text(R.id.applyMoneyEt));
        assertEquals("1.00", text(R.id.shouxufeiTv));
        assertEquals("127.50", text(R.id.realMoneyTv));
        // more than the balance typed in: what is withdrawn is the available balance
        ((EditText) run.view(R.id.applyMoneyEt)).setText("500.00");
        run.tap(R.id.applyBtn);
        assertTrue(run.current.isFinishing());
        assertEquals("提现申请已提交", toast());
        run.current = wallet;
        assertEquals("0.00", text(R.id.moneyCount));

        run.tap(R.id.viewGrpTxHistory);
        assertTrue(run.current instanceof TxHistoryActivity);
        later(300);
        run.settle(500);
        List<String> history = run.visibleTexts();
        assertTrue(history.toString(), history.containsAll(List.of("128.50", "提现中", "50.00", "提现成功", "提现失败")));

        // nothing left: the server refuses a second withdrawal and no apply page opens
        run.current = wallet;
        run.tap(R.id.viewGrptixian);
        assertTrue(run.current == wallet);
    }

    /**
     * Nothing in the app opens the figures screen (only the manifest names it), so it is started
     * directly once signed in.
     */
    @Test
    @Config(qualifiers = "h1200dp") // tall enough that the order list shows below the board
    public void figuresShowTheServersCounts() {
        openMinePage();
        // the sample's order picked 70 min ago, moved to just now so that it falls in today
        JsonObject picked = run.server.state().find("orders", "orderId", "2001004");
        picked.addProperty("pickedTime", System.currentTimeMillis());
        picked.addProperty("deadline", System.currentTimeMillis() + 600000);
        Activity figures = run.start(DataDateMainActivity.class, new Intent(run.app, DataDateMainActivity.class));
        later(300);
        run.settle(1000);
        later(20);
        List<String> today = run.visibleTexts();
        // today: one order of two items picked, none late, and that order in the list
        assertTrue(today.toString(), today.containsAll(List.of("1", "拣货单量", "2", "拣货件数", "0", "超时单量", "今日拣货订单", "合流任务号：800001", "#2001004")));
        // a tap on the order's row opens its merged task's detail
        run.tap((View) AppRunner.withText(figures.getWindow().getDecorView(), "合流任务号：800001").getParent());
        assertTrue(run.current instanceof H5CommonActivity);
        assertEquals("800001", run.current.getIntent().getStringExtra("mergeTaskID"));
        run.current = figures;
        run.tap(R.id.viewGrpWeek);
        later(300);
        run.settle(1000);
        later(20);
        // the week's list holds only the problem orders: there are none
        List<String> week = run.visibleTexts();
        assertTrue(week.toString(), week.containsAll(List.of("本周异常单", "本周暂无问题订单")));
    }

    /** The older figures screen's week all-orders entry opens a screen the manifest declares. */
    @Test
    public void weekAllOrdersEntryOpensTheDeclaredScreen() {
        run.signIn("13800000001", "123456");
        shadowOf(run.app).checkActivities(true); // an undeclared screen fails to start, as on a phone
        DataActivity data = run.start(DataActivity.class, new Intent(run.app, DataActivity.class));
        run.tap(R.id.viewGrpWeek);
        View entry = null;
        for (androidx.fragment.app.Fragment f : data.getSupportFragmentManager().getFragments()) {
            if (f instanceof WeekFragment) entry = f.getView().findViewById(R.id.viewGrpAllOrder);
        }
        View week = entry;
        android.graphics.Rect shown = new android.graphics.Rect();
        android.graphics.Canvas screen = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(320, 480, android.graphics.Bitmap.Config.ARGB_8888));
        // the pager slides over to the week's page as the screen draws its frames
        assertTrue(run.waitFor(() -> {
            data.getWindow().getDecorView().draw(screen);
            return week.getGlobalVisibleRect(shown) && shown.right <= data.getWindow().getDecorView().getWidth();
        }, 3000));
        run.tap(week);
        assertTrue(run.waitFor(() -> run.current instanceof AllOrderActivity, 3000));
    }

    @Test
    public void withdrawingWithoutAnAccountLeadsToBindingAlipay() {
        user().getAsJsonObject("wallet").remove("account");
        openMinePage();
        run.tap(R.id.mineWalletTV);
        Activity wallet = run.current;
        run.tap(R.id.viewGrptixian);
        assertTrue(run.visibleTexts().contains("你尚未设置提现账号"));
        run.tap(run.dialog().findViewById(R.id.rightBtn));
        run.settle(300);
        assertTrue(run.current instanceof TxAccountActivity);
        Activity accounts = run.current;
        run.tap(R.id.addAlipay);
        assertTrue(run.current instanceof AddAlipayActivity);
        ((EditText) run.view(R.id.alipayAccountEt)).setText("zs2@example.com");
        run.tap(R.id.bindBtn);
        run.tap(run.dialog().findViewById(R.id.rightBtn));
        run.settle(300);
        assertTrue(run.current.isFinishing());
        // back on the account list, which reloads as it shows again
        run.current = accounts;
        ShadowInstrumentation.getInstrumentation().callActivityOnResume(accounts);
        run.settle(300);
        later(20);
        assertTrue(run.visibleTexts().toString(), run.visibleTexts().contains("zs2********.com"));
        run.current = wallet;
        run.tap(R.id.viewGrptixian);
        assertTrue(run.current instanceof TxApplyActivity);
        assertEquals("zs2********.com", text(R.id.alipayAccountTv));
    }
}
