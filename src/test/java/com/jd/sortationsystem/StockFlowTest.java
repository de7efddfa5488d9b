package com.jd.sortationsystem;

import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.jd.appbase.widget.TabGroupView;
import com.jd.sortationsystem.activity.LoginActivity;
import com.jd.sortationsystem.activity.SelectStoreActivity;
import com.jd.sortationsystem.homepage.activity.AppMainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "w360dp-h1400dp")
public class StockFlowTest {
    private AppRunner run;

    @Before
    public void setUp() {
        run = new AppRunner(null);
    }

    @After
    public void tearDown() {
        for (String l : run.server.requestLog()) System.out.println("REQ " + l);
        run.stop();
    }

    /** Signs in as the stock keeper through the real screens and opens the stock tab. */
    private RecyclerView openStockTab() {
        run.launch();
        assertTrue(run.current instanceof LoginActivity);
        ((EditText) run.view(R.id.bpwd_phone)).setText("13800000003");
        ((EditText) run.view(R.id.bpwd_vcode)).setText("111111");
        run.click(R.id.loginBtn);
        run.waitFor(() -> !(run.current instanceof LoginActivity), 5000);
        System.out.println("after login: " + run.current.getClass().getName() + " " + run.visibleTexts() + " toast=" + ShadowToast.getTextOfLatestToast());
        if (run.current instanceof SelectStoreActivity) {
            RecyclerView list = run.view(R.id.recyclerView);
            waitTicking(() -> list.getChildCount() > 0, 5000);
            System.out.println("stores: " + run.visibleTexts());
            list.getChildAt(0).performClick();
            run.waitFor(() -> run.current instanceof AppMainActivity, 5000);
        }
        System.out.println("main: " + run.current.getClass().getName() + " " + run.visibleTexts());
        TabGroupView tabs = run.view(R.id.tabGroupView);
        tabs.getChildAt(1).performClick();
        run.settle(1500);
        System.out.println("stock tab: " + run.visibleTexts() + " toast=" + ShadowToast.getTextOfLatestToast());
        return run.view(R.id.recyclerView);
    }

    /** Like run.waitFor, but lets the app's clock run too, so delayed posts (the list's first load) come due. */
    private boolean waitTicking(java.util.function.BooleanSupplier done, long timeoutMs) {
        return run.waitFor(() -> {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            return done.getAsBoolean();
        }, timeoutMs);
    }

    @Test
    public void probe() {
        RecyclerView menu = openStockTab();
        System.out.println("menu children: " + (menu == null ? null : menu.getChildCount()) + " items " + menu.getAdapter().getItemCount() + " h=" + menu.getHeight() + " header h=" + menu.getChildAt(0).getHeight());
        run.click(R.id.queryBtn);
        System.out.println("query: " + run.current.getClass().getName() + " " + run.visibleTexts());
        ((EditText) run.view(R.id.searchInputEt)).setText("6900000000301");
        run.click(R.id.searchBtnTv);
        run.settle(1500);
        System.out.println("query result: " + run.visibleTexts() + " toast=" + ShadowToast.getTextOfLatestToast());
    }
}
