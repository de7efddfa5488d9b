/*
 * Robolectric tests that drive the main page through the shared AppRunner after a real sign-in,
 * checking that test accounts with different roles get different tab pages. They also cover the
 * novice guide and privacy dialog on first open, the unread notices behind the mine tab, and how
 * new-order pushes are shown. Each test signs in from scratch and then steers by taps and by
 * waiting on conditions with run.until. Several tests point run.current back at the main page
 * after it opens other screens, before reading its views. Stored preference flags decide whether
 * the guide and privacy dialog appear.
 */
package com.jd.sortationsystem;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;


import com.google.android.material.tabs.TabLayout;
import com.jd.appbase.utils.SharePreferencesUtils;
import com.jd.appbase.widget.TabGroupView;
import com.jd.sortationsystem.activity.TransparentActivity;
import com.jd.sortationsystem.fragment.MainFragment;
import com.jd.sortationsystem.guide.NoviceGuideActivity;
import com.jd.sortationsystem.homepage.NoRoleFragment;
import com.jd.sortationsystem.homepage.activity.AppMainActivity;
import com.jd.sortationsystem.information.activity.InformationDetailActivity;
import com.jd.sortationsystem.information.activity.InformationListActivity;
import com.jd.sortationsystem.makemoney.activity.fragment.MoneyMainFragment;
import com.jd.sortationsystem.minepage.fragment.MineFragment;
import com.jd.sortationsystem.widget.PrivatePolicyDialog;
import com.jd.stockmanager.fragment.StockFragment;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import cn.jpush.android.api.JPushInterface;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main page after sign-in: its tabs by the user's roles, the novice guide and privacy dialog
 * it opens, and the notices behind its unread mark.
 */
@RunWith(RobolectricTestRunner.class)
public class MainPageTest {
    /**
     * Created fresh for each test in setUp and stopped in tearDown, so no test sees another's
     * runner.
     */
    private AppRunner run;

    @Before
    public void setUp() {
        run = new AppRunner(null);
    }

    @After
    public void tearDown() {
        run.stop();
    }



    /**
     * Scans every dialog shown so far and returns the first privacy dialog still showing, so a
     * dismissed one counts as none and the result is null.
     */
    private static Dialog privacyDialog() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof PrivatePolicyDialog && d.isShowing()) return d;
        }
        return null;
    }

    /** The page each tab shows, opening the tabs one by one. */
    private List<Class<?>> openEachTab(AppMainActivity main) {
        // Taps tabs 0 to 3 in turn and records each tab's page class in tab order; a picker
        // account, for example, yields MainFragment, NoRoleFragment, MoneyMainFragment,
        // MineFragment.
        TabGroupView tabs = main.findViewById(R.id.tabGroupView);
        List<Class<?>> shown = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            run.tap(tabs.getChildAt(i));
            assertEquals(i, tabs.getSelectIndex());
            // The class is read only once the page is visible, after the tap has switched pages.
            assertTrue(run.until(() -> tabs.getCurrentPage().isVisible()));
            shown.add(tabs.getCurrentPage().getClass());
        }
        return shown;
    }

    @Test
    public void pickerWithoutStockRoleSeesNoRolePageOnTheStockTab() {
        // This account opens on tab 0, and its stock tab (index 1) holds the no-role page.
        AppMainActivity main = run.signIn("13800000001", "123456");
        TabGroupView tabs = main.findViewById(R.id.tabGroupView);
        assertEquals(0, tabs.getSelectIndex());
        assertEquals(Arrays.asList(MainFragment.class, NoRoleFragment.class, MoneyMainFragment.class, MineFragment.class),
                openEachTab(main));
        // The stock tab is opened again and run.current set to the main page, so the texts read
        // are those of the no-role page it shows.
        run.tap(tabs.getChildAt(1));
        run.current = main;
        assertTrue(run.until(() -> run.visibleTexts().contains("您暂无库存管理权限或当前门店未开通仓库，请联系门店管理员开通")));
    }

    @Test
    public void stockKeeperOpensOnTheStockTabWithNoRolePageForPicking() {
        // This account lands on tab 1, the stock tab, and its picking tab (index 0) shows the
        // no-role page instead.
        AppMainActivity main = run.signIn("13800000003", "111111");
        assertEquals(1, ((TabGroupView) main.findViewById(R.id.tabGroupView)).getSelectIndex());
        assertEquals(Arrays.asList(NoRoleFragment.class, StockFragment.class, MoneyMainFragment.class, MineFragment.class),
                openEachTab(main));
    }

    @Test
    public void firstOpenShowsNoviceGuideAndPrivacyDialog() {
        run.signIn("13800000001", "123456");
        // Both must be up at once: the guide activity in front and the privacy dialog already
        // shown beneath it.
        assertTrue(run.until(() -> run.current instanceof NoviceGuideActivity && privacyDialog() != null));
        NoviceGuideActivity guide = (NoviceGuideActivity) run.current;
        // the picking guide takes three taps, then closes for good; its word says so and takes a tap too
        run.tap(AppRunner.withText(guide.getWindow().getDecorView(), "点击屏幕任意处继续"));
        for (int i = 0; i < 2; i++) run.tap(R.id.guideMapParentFL);
        // One tap on the prompt text plus two on the guide frame make the three taps that finish
        // it.
        assertTrue(guide.isFinishing());
        assertTrue(SharePreferencesUtils.readBooleanConfig("key_ydy_picking", false, run.app));

        Dialog privacy = privacyDialog();
        run.tap(privacy.findViewById(R.id.rightBtn));
        // refusing keeps the dialog up and says why
        assertTrue(privacy.isShowing());
        TextView hint = ShadowToast.getLatestToast().getView().findViewById(com.jd.appbase.R.id.toast_notice);
        assertEquals("需同意隐私政策后才能使用", hint.getText().toString());
        // The left button agrees, which closes the dialog and stores the agreement flag.
        run.tap(privacy.findViewById(R.id.leftBtn));
        assertFalse(privacy.isShowing());
        assertTrue(SharePreferencesUtils.readBooleanConfig("key_is_agree_privacy_policy", false, run.app));
    }

    /** The phone turned before the privacy notice comes: the app starts again, and no notice shows over the closed page. */
    @Test
    public void mainPageTurnedBeforeThePrivacyNoticeShowsNoNoticeOverTheClosedPage() {
        // The main page is turned right after sign-in, so it closes and opens again before the
        // privacy notice is due.
        run.turn(run.signIn("13800000001", "123456"));
        // Advancing the main looper's clock two seconds lets any delayed post run, so a dialog
        // queued by the closed page would have shown by now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(privacyDialog());
    }

    @Test
    public void readingAnUnreadNoticeShowsItAndLowersTheUnreadCount() {
        AppMainActivity main = run.signIn("13800000001", "123456");
        TabGroupView tabs = main.findViewById(R.id.tabGroupView);
        // Tab 3 is the mine page, where the unread red mark sits beside the notices entry.
        run.tap(tabs.getChildAt(3));
        run.current = main;
        assertTrue(run.until(() -> run.view(R.id.redMarkGrpInformation).getVisibility() == View.VISIBLE));
        run.tap(R.id.viewGrpInformation);
        InformationListActivity list = (InformationListActivity) run.current;
        TabLayout types = list.findViewById(R.id.informationTabLayout);
        assertTrue(run.until(() -> types.getTabCount() == 2));
        // The first type's tab title carries its unread count in brackets, here two.
        assertEquals("系统公告(2)", types.getTabAt(0).getText().toString());
        ListView notices = list.findViewById(R.id.informationTabListView);
        assertTrue(run.until(() -> notices.getAdapter().getCount() > 0));
        run.tap(notices.getChildAt(0));
        assertTrue(run.until(() -> run.current instanceof InformationDetailActivity));
        InformationDetailActivity detail = (InformationDetailActivity) run.current;
        assertTrue(run.until(() -> run.visibleTexts().contains("春节期间拣货安排")));
        detail.onBackPressed();
        // back on the list with the detail's result: its type's unread count falls
        shadowOf(list).receiveResult(detail.getIntent(), shadowOf(detail).getResultCode(), null);
        assertTrue(run.until(() -> "系统公告(1)".equals(types.getTabAt(0).getText().toString())));
        // Only the type that was read loses one; the other type's count stays at one.
        assertEquals("活动通知(1)", types.getTabAt(1).getText().toString());
    }

    /** At work, a new-order push shows the alert over the main page: 取消 closes it, 去接单 opens the main page. */
    @Test
    public void newOrderPushAtWorkAlertsWithItsTwoButtons() {
        AppMainActivity main = run.signIn("13800000001", "123456");
        assertTrue(run.until(() -> run.current instanceof NoviceGuideActivity));
        // Three taps on the guide frame close the picking guide before run.current returns to the
        // main page.
        for (int i = 0; i < 3; i++) run.tap(R.id.guideMapParentFL);
        run.current = main;
        assertTrue(run.until(() -> privacyDialog() != null));
        run.tap(privacyDialog().findViewById(R.id.leftBtn));
        // then the question whether to start work, under it
        View[] work = new View[1];
        assertTrue(run.until(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing()
                && (work[0] = AppRunner.withText(d.getWindow().getDecorView(), "上班")) != null)));
        run.tap(work[0]);
        // Two passes with the same type 1 push: the first taps the left button (取消), the second
        // the right one (去接单).
        for (int button : new int[]{R.id.leftBtn, R.id.rightBtn}) {
            JPushInterface.deliver(run.app, JPushInterface.ACTION_MESSAGE_RECEIVED,
                    "{\"title\":\"您有新的订单\",\"body\":\"请及时处理\",\"type\":1,\"id\":\"701\"}");
            assertTrue(run.until(() -> run.current instanceof TransparentActivity && !run.current.isFinishing()));
            Activity alert = run.current;
            assertEquals(Arrays.asList("提示", "您有新的订单", "取消", "去接单"), run.visibleTexts());
            run.tap(button);
            assertTrue(alert.isFinishing());
            // Only the right button leaves the main page in front; after the left one something
            // else is current.
            assertEquals(button == R.id.rightBtn, run.current instanceof AppMainActivity);
        }
    }

    /**
     * A new-order notification tapped while the main page shows its mine tab under the notices
     * brings that one main page forward, still on its tab, the notices closing: no second main
     * page opens.
     */
    @Test
    public void newOrderNotificationTapBringsTheOneMainPageForward() throws Exception {
        // The picking guide is marked as seen beforehand, so no guide opens over the main page.
        SharePreferencesUtils.writeBooleanConfig("key_ydy_picking", true, run.app);
        AppMainActivity main = run.signIn("13800000001", "123456");
        TabGroupView tabs = main.findViewById(R.id.tabGroupView);
        run.tap(tabs.getChildAt(3));
        run.current = main;
        assertTrue(run.until(() -> run.view(R.id.viewGrpInformation).isShown()));
        run.tap(R.id.viewGrpInformation);
        Activity notices = run.current;
        assertTrue(notices instanceof InformationListActivity);

        // A type 2 push becomes a system notification, not the in-app alert that type 1 brings.
        JPushInterface.deliver(run.app, JPushInterface.ACTION_MESSAGE_RECEIVED,
                "{\"title\":\"新订单\",\"body\":\"有新订单，请去接收\",\"type\":2,\"id\":\"801\"}");
        NotificationManager nm = (NotificationManager) run.app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(run.until(() -> shadowOf(nm).getAllNotifications().size() == 1));
        // Sending the notification's content intent stands in for the user tapping it.
        shadowOf(nm).getAllNotifications().get(0).contentIntent.send();
        run.settle(300);
        assertSame(main, run.current);
        assertTrue(notices.isFinishing());
        // Counting resumed main pages proves the tap brought the existing one forward instead of
        // opening a second.
        assertEquals(1, ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED).stream()
                .filter(a -> a instanceof AppMainActivity).count());
        assertEquals(3, tabs.getSelectIndex());
        assertTrue(tabs.getCurrentPage() instanceof MineFragment && tabs.getCurrentPage().isVisible());
    }
}
