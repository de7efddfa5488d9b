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
        for (String l : run.server.requestLog()) System.out.println("REQ " + (l.length() > 200 ? l.substring(0, 200) : l));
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

    /** Taps the stock menu tile with this name. */
    private void openMenu(RecyclerView menu, String name) {
        for (int i = 0; i < menu.getChildCount(); i++) {
            android.widget.TextView t = menu.getChildAt(i).findViewById(R.id.commodity_inventory);
            if (t != null && name.contentEquals(t.getText())) {
                menu.getChildAt(i).performClick();
                waitTicking(() -> false, 1000);
                return;
            }
        }
        throw new AssertionError("no menu " + name);
    }

    /** Hands the result the current screen finished with back to the screen that asked for it. */
    private void returnTo(android.app.Activity parent) {
        org.robolectric.shadows.ShadowActivity child = org.robolectric.Shadows.shadowOf(run.current);
        assertTrue(run.current.isFinishing());
        org.robolectric.shadows.ShadowActivity.IntentForResult req = org.robolectric.Shadows.shadowOf(parent).getNextStartedActivityForResult();
        org.robolectric.Shadows.shadowOf(parent).receiveResult(req.intent, child.getResultCode(), child.getResultIntent());
        run.current = parent;
    }

    private static void dump(android.view.View v, String ind) {
        System.out.println("DUMP " + ind + v.getClass().getSimpleName() + " " + (v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "") + " " + v.getWidth() + "x" + v.getHeight() + " vis=" + v.getVisibility());
        if (v instanceof ViewGroup && ind.length() < 16) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), ind + "  ");
    }

    private void show(String label) {
        System.out.println(label + ": " + run.current.getClass().getSimpleName() + " " + run.visibleTexts() + " toast=" + toast());
    }

    /** The text of the last toast shown (the app's toasts carry their own view). */
    private static String toast() {
        android.widget.Toast t = ShadowToast.getLatestToast();
        if (t == null) return null;
        if (t.getView() != null) return String.valueOf(((android.widget.TextView) t.getView().findViewById(R.id.toast_notice)).getText());
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void probeIn() {
        RecyclerView menu = openStockTab();
        openMenu(menu, "入库单");
        show("in list");
        android.widget.ListView lv = run.view(R.id.mlistview);
        lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
        waitTicking(() -> false, 1500);
        show("in detail");
        android.app.Activity detailAct = run.current;
        lv = run.view(R.id.mlistview);
        lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
        run.settle(300);
        show("count screen");
        android.widget.ListView batches = run.view(R.id.myListView);
        ((EditText) batches.getChildAt(0).findViewById(R.id.batchQty)).setText("20");
        run.click(R.id.okBtn);
        returnTo(detailAct);
        waitTicking(() -> false, 1000);
        show("after count");
        android.app.Activity detail = run.current;
        run.click(R.id.ysOkBtn);
        show("after ok");
        run.dialog().findViewById(R.id.okBtn).performClick();
        waitTicking(() -> false, 1000);
        show("sign");
        for (int k = 0; k < 2; k++) {
            android.view.View sv = run.view(R.id.signatureView);
            long t = android.os.SystemClock.uptimeMillis();
            sv.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
            sv.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 10, android.view.MotionEvent.ACTION_MOVE, 60, 40, 0));
            sv.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 20, android.view.MotionEvent.ACTION_UP, 60, 40, 0));
            run.click(R.id.okBtn);
            waitTicking(() -> false, 1500);
            show("signed " + k);
        }
        returnTo(detail);
        waitTicking(() -> false, 1500);
        show("finished");
    }

    @Test
    public void probeInv() {
        RecyclerView menu = openStockTab();
        openMenu(menu, "商品盘点");
        show("inv list");
        android.widget.ListView lv = run.view(R.id.mlistview);
        lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
        waitTicking(() -> false, 1500);
        show("inv detail");
        lv = run.view(R.id.mlistview);
        run.click(R.id.btn_submit);
        show("submit early");
        java.util.Map<String, Integer> counts = new java.util.HashMap<>();
        counts.put("精品大米 10kg", 80);
        counts.put("花生油 5L", 35);
        counts.put("苏打饼干 400g", 118);
        for (int k = 0; k < 3; k++) {
            android.widget.ListView list = run.view(R.id.mlistview);
            // the first row not counted yet
            android.view.View row = null;
            String name = null;
            for (int p = 1; p <= 3; p++) {
                row = list.getAdapter().getView(p, null, list);
                name = String.valueOf(((android.widget.TextView) row.findViewById(R.id.goods_name)).getText());
                if (counts.containsKey(name)) break;
            }
            row.performClick();
            run.settle(200);
            show("count " + name);
            android.app.Dialog d = run.dialog();
            ((EditText) d.findViewById(R.id.input_num)).setText(String.valueOf(counts.remove(name)));
            d.findViewById(R.id.okBtn).performClick();
            waitTicking(() -> false, 800);
            show("counted " + k);
        }
        run.click(R.id.btn_submit);
        waitTicking(() -> false, 800);
        show("submit");
        run.dialog().findViewById(R.id.okBtn).performClick();
        waitTicking(() -> false, 1500);
        show("submitted");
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
