package com.jd.sortationsystem;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import com.jd.appbase.utils.SharePreferencesUtils;
import com.jd.sortationsystem.activity.PdaBindOrAddBagActivity;
import com.jd.sortationsystem.activity.SelectStoreActivity;
import com.jd.sortationsystem.homepage.activity.AppMainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Task-mode picking (store S003): the task list, a task's bag and picking, packing, printing. */
@RunWith(RobolectricTestRunner.class)
public class TaskFlowTest {
    private AppRunner run;

    @Before
    public void setUp() {
        run = new AppRunner(null);
    }

    @After
    public void tearDown() {
        run.stop();
    }

    private boolean until(BooleanSupplier done) {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (run.waitFor(done, 50)) return true;
        }
        return false;
    }

    private static AppMainActivity mainPage() {
        for (Activity a : ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED)) {
            if (a instanceof AppMainActivity) return (AppMainActivity) a;
        }
        return null;
    }

    private static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        return out;
    }

    /** Signs in through the real login screen and picks the task-mode store S003. */
    private AppMainActivity signIn() {
        run.launch();
        ((EditText) run.view(R.id.bpwd_phone)).setText("13800000001");
        ((EditText) run.view(R.id.bpwd_vcode)).setText("123456");
        run.click(R.id.loginBtn);
        assertTrue(until(() -> run.current instanceof SelectStoreActivity
                && ((RecyclerView) run.view(R.id.recyclerView)).getChildCount() > 2));
        RecyclerView stores = run.view(R.id.recyclerView);
        for (int i = 0; i < stores.getChildCount(); i++) {
            if (texts(stores.getChildAt(i)).toString().contains("通州前置仓")) stores.getChildAt(i).performClick();
        }
        assertTrue(until(() -> mainPage() != null));
        run.current = mainPage();
        return mainPage();
    }

    /** A code read by the PDA's scanner, as its broadcast brings it. */
    private void scan(String code) {
        run.app.sendBroadcast(new Intent("ACTION_BAR_SCAN").putExtra("EXTRA_SCAN_DATA", code));
        run.settle(300);
    }

    @Test
    public void explore() {
        ShadowBuild.setManufacturer("newland");
        AppMainActivity main = signIn();
        ListView tasks = main.findViewById(R.id.mlistview);
        assertTrue(until(() -> tasks.getAdapter().getCount() > 2));
        run.dialog().findViewById(R.id.rightBtn).performClick();
        System.out.println("TEXTS " + run.visibleTexts());
        View row = tasks.getChildAt(1);
        row.findViewById(R.id.grabOrder).performClick();
        assertTrue(until(() -> run.current instanceof PdaBindOrAddBagActivity));
        scan("BAG001");
        run.settle(3000);
        System.out.println("CURRENT " + run.current);
        System.out.println("TEXTS " + run.visibleTexts());
    }
}
