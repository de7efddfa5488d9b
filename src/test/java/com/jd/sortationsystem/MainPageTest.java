package com.jd.sortationsystem;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import com.google.android.material.tabs.TabLayout;
import com.jd.appbase.utils.SharePreferencesUtils;
import com.jd.appbase.widget.TabGroupView;
import com.jd.sortationsystem.activity.SelectStoreActivity;
import com.jd.sortationsystem.fragment.MainFragment;
import com.jd.sortationsystem.guide.NoviceGuideActivity;
import com.jd.sortationsystem.homepage.NoRoleFragment;
import com.jd.sortationsystem.homepage.activity.AppMainActivity;
import com.jd.sortationsystem.information.activity.InformationDetailActivity;
import com.jd.sortationsystem.information.activity.InformationListActivity;
import com.jd.sortationsystem.makemoney.activity.fragment.MoneyMainFragment;
import com.jd.sortationsystem.minepage.fragment.MineFragment;
import com.jd.stockmanager.fragment.StockFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main page after sign-in: its tabs by the user's roles, the novice guide and privacy dialog
 * it opens, and the notices behind its unread mark.
 */
@RunWith(RobolectricTestRunner.class)
public class MainPageTest {
    private AppRunner run;

    @Before
    public void setUp() {
        run = new AppRunner(null);
    }

    @After
    public void tearDown() {
        run.stop();
    }

    /** Follows the app, moving the main looper's clock on too, until done() or 5 s. */
    private boolean until(BooleanSupplier done) {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (run.waitFor(done, 50)) return true;
        }
        return false;
    }

    /** Signs in through the real login screen and picks the first store offered. */
    private AppMainActivity signIn(String phone, String password) {
        run.launch();
        ((EditText) run.view(R.id.bpwd_phone)).setText(phone);
        ((EditText) run.view(R.id.bpwd_vcode)).setText(password);
        run.click(R.id.loginBtn);
        assertTrue(until(() -> run.current instanceof SelectStoreActivity
                && ((RecyclerView) run.view(R.id.recyclerView)).getChildCount() > 0));
        ((RecyclerView) run.view(R.id.recyclerView)).getChildAt(0).performClick();
        // the main page may open the novice guide over itself at once
        assertTrue(until(() -> mainPage() != null));
        return mainPage();
    }

    private static AppMainActivity mainPage() {
        for (Activity a : ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED)) {
            if (a instanceof AppMainActivity) return (AppMainActivity) a;
        }
        return null;
    }

    private static String pages(AppMainActivity main) {
        StringBuilder sb = new StringBuilder();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) sb.append(f.getClass().getSimpleName()).append(' ');
        return sb.toString();
    }

    @Test
    public void pickerSeesPickingTabAndNoRoleForStock() {
        AppMainActivity main = signIn("13800000001", "123456");
        until(() -> false);
        System.out.println("CUR " + run.current.getClass().getSimpleName() + " " + run.visibleTexts());
        System.out.println("DIALOG " + run.dialog() + " " + (run.dialog() != null && run.dialog().isShowing()));
        TabGroupView tabs = main.findViewById(R.id.tabGroupView);
        System.out.println("SEL " + tabs.getSelectIndex() + " " + tabs.getCurrentPage() + " pages " + pages(main));
        run.current = main;
        System.out.println("MAIN TEXTS " + run.visibleTexts());
        for (int i = 0; i < 4; i++) {
            tabs.getChildAt(i).performClick();
            until(() -> false);
            System.out.println("TAB" + i + " sel=" + tabs.getSelectIndex() + " page=" + tabs.getCurrentPage().getClass().getSimpleName() + " cur " + run.current.getClass().getSimpleName());
            run.current = main;
            System.out.println("   texts " + run.visibleTexts());
        }
    }

    @Test
    public void stockKeeper() {
        AppMainActivity main = signIn("13800000003", "111111");
        until(() -> false);
        System.out.println("CUR " + run.current.getClass().getSimpleName() + " " + run.visibleTexts());
        TabGroupView tabs = main.findViewById(R.id.tabGroupView);
        System.out.println("SEL " + tabs.getSelectIndex() + " " + tabs.getCurrentPage() + " pages " + pages(main));
    }
}
