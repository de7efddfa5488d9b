/*
 * Drives the app end to end under Robolectric, as store staff would: each test signs in through
 * the login screen, chooses a store, then grabs, picks, suspends, filters or prints orders. Each
 * test checks what screens, dialogs and toasts show, and also the order records in the runner's
 * fake server. Each test gets a new AppRunner and stops it afterwards. Helpers read and set the
 * runner's current activity, and tests point it back by hand whenever an activity opens or closes
 * behind the runner. The helpers find shown views by id or text, scroll list rows into view and
 * read the bytes written to the printer socket. To reach the picking screen, grab, openTab and
 * startPicking must run in that order.
 */
package com.jd.sortationsystem;

import android.content.Intent;
import android.app.Activity;
import android.app.Dialog;
import android.app.Application;
import android.os.Bundle;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Toast;
import android.widget.ListView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.jd.sortationsystem.activity.BluetoothPrintSettingActivity;
import com.jd.sortationsystem.activity.FilterActivity;
import com.jd.sortationsystem.activity.PrintSettingActivity;
import com.jd.sortationsystem.activity.SelectStoreActivity;
import com.jd.sortationsystem.activity.SuspendOrderActivity;
import com.jd.sortationsystem.polling.PollingService;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.google.android.material.tabs.TabLayout;
import com.jd.sortationsystem.guide.NoviceGuideActivity;
import com.google.gson.JsonObject;
import com.jd.appbase.utils.SharePreferencesUtils;
import com.jd.sortationsystem.homepage.activity.AppMainActivity;
import com.jd.sortationsystem.printer.BluetoothConnector;
import com.jd.sortationsystem.printer.BluetoothPrinterInfoSp;
import com.jd.sortationsystem.printer.BluetoothUtils;
import com.jd.sortationsystem.printer.PrinterBackgroundService;
import com.jd.sortationsystem.pickorder.window.PickingActivityNew;
import com.jd.sortationsystem.pickorder.window.SplitOrderActivityNew;
import com.jd.sortationsystem.pickorderstore.window.StoreBatchGrabActivity;
import com.jd.sortationsystem.pickorderstore.window.StorePickingInfomationActivity;
import com.jd.sortationsystem.pickorderstore.window.StorePickingOrderActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PipedInputStream;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Store staff grab and pick orders: from the app's start, sign in, choose a store, grab an order
 * from the list, pick its SKUs and finish it.
 */
@RunWith(RobolectricTestRunner.class)
// a phone's screen, where the floating filter button leaves the rows' buttons free
@Config(qualifiers = "w360dp-h640dp")
public class PickingFlowTest {
    /**
     * The runner for one test: it holds the app, the fake server state and the current activity,
     * and every helper taps, waits and looks up views through it.
     */
    private AppRunner run;

    @Before
    public void setUp() {
        // A new runner for each test.
        run = new AppRunner(null);
    }

    @After
    public void tearDown() {
        // JUnit runs this after every test, failed or not, so each runner is stopped before the
        // next test builds its own.
        run.stop();
    }

    /** Signs in through the real login screen and chooses the store whose row shows stationName. */
    private AppMainActivity signIn(String phone, String code, String stationName) {
        // Starts at the app's first screen; the phone number and code typed next go into the login
        // form shown there.
        run.launch();
        ((EditText) run.view(R.id.bpwd_phone)).setText(phone);
        ((EditText) run.view(R.id.bpwd_vcode)).setText(code);
        // The login answers asynchronously, so the wait of up to five seconds lets the store
        // chooser open before its list is read.
        run.tap(R.id.loginBtn);
        assertTrue(run.waitFor(() -> run.current instanceof SelectStoreActivity, 5000));
        // A one-element holder, because the anonymous callback can only capture effectively final
        // locals. It catches the main page as it is created, because once the guide closes the
        // test must point current at that page by hand.
        Activity[] main = new Activity[1];
        // Registered before the store row is tapped, so the creation of the main page that the tap
        // leads to is seen.
        run.app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity a, Bundle b) { if (a instanceof AppMainActivity) main[0] = a; }
            public void onActivityStarted(Activity a) { }
            public void onActivityResumed(Activity a) { }
            public void onActivityPaused(Activity a) { }
            public void onActivityStopped(Activity a) { }
            public void onActivitySaveInstanceState(Activity a, Bundle b) { }
            public void onActivityDestroyed(Activity a) { }
        });
        // Rows are matched by their visible texts. If no row shows stationName, nothing is tapped
        // and the wait for the guide below fails.
        RecyclerView stores = run.view(R.id.recyclerView);
        assertTrue(run.waitFor(() -> stores.getChildCount() > 0, 5000));
        for (int i = 0; i < stores.getChildCount(); i++) {
            View row = stores.getChildAt(i);
            if (texts(row).contains(stationName)) {
                run.tap(row);
                break;
            }
        }
        assertTrue(run.waitFor(() -> run.current instanceof NoviceGuideActivity, 5000));
        // the first-use guide over the picking tab: three taps take it through and close it
        for (int i = 0; i < 3; i++) run.tap(R.id.guideMapParentFL);
        // The third tap closes the guide, so the guide activity must be finishing at this point.
        assertTrue(run.current.isFinishing());
        // The runner's current activity still points at the closing guide, so it is moved to the
        // main page captured on creation.
        run.current = main[0];
        // the privacy notice comes after 1.5 s, over the question whether to start work
        tapInDialog("同意");
        // The notice covers this question, so 上班 is looked for only after 同意 has closed the
        // notice.
        tapInDialog("上班");
        // A condition that is never true turns waitFor into a plain pause, here of one second
        // after the dialogs close. The same idiom recurs throughout the tests.
        run.waitFor(() -> false, 1000);
        // The cast holds because current was just set to the captured main page.
        return (AppMainActivity) run.current;
    }

    /** Taps the button showing text in whichever shown dialog has it, once one shows it. */
    private void tapInDialog(String text) {
        // A holder written from inside the lambda, since Java lets a lambda capture only
        // effectively final locals.
        View[] button = new View[1];
        run.waitFor(() -> {
            // Each poll walks every dialog shown so far. It keeps the first one still showing
            // whose view tree has a TextView with exactly this text after trimming; dialogs
            // already dismissed are skipped.
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && (button[0] = find(d.getWindow().getDecorView(), text)) != null) return true;
            }
            return false;
        }, 5000);
        // The result of waitFor is ignored and the holder is checked instead, so the failure
        // message can list the texts on screen.
        if (button[0] == null) throw new AssertionError("no dialog shows " + text + ": " + run.visibleTexts());
        run.tap(button[0]);
        // A short pause so the dismissal and whatever the button starts can settle before the next
        // step.
        run.waitFor(() -> false, 300);
    }

    /** The view with this id that is shown on the current screen. */
    @SuppressWarnings("unchecked")
    private <T extends View> T shown(int id) {
        // Searches only the current activity's own window, so views inside dialogs are never found
        // here. Plain findViewById would also return a hidden view; this search does not.
        View v = shown(run.current.getWindow().getDecorView(), id);
        // The message names the id's resource entry rather than its number.
        if (v == null) throw new AssertionError("nothing shown with id " + run.current.getResources().getResourceEntryName(id));
        return (T) v;
    }

    /**
     * A depth-first search that drops a whole subtree as soon as a view is not VISIBLE. A matching
     * view inside a hidden or gone parent is therefore never returned, even if the view itself is
     * visible. The first visible match in child order wins.
     */
    private static View shown(View v, int id) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v.getId() == id) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = shown(((ViewGroup) v).getChildAt(i), id);
                if (f != null) return f;
            }
        }
        return null;
    }

    /**
     * Matches the exact text after trimming, so a label reading 确定 matches "确定" but 确定挂起 does not.
     * Unlike shown, this search ignores visibility.
     */
    private static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString().trim())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** The shown row of a list holding text, scrolling the list to it. */
    private View row(AbsListView list, String text) {
        // Moves the selection one position at a time from the top, checking the rows laid out
        // after each move. A row far down is reached once the selection scrolls it into the
        // laid-out window, and the first row holding the text wins.
        for (int pos = 0; pos < list.getAdapter().getCount(); pos++) {
            list.setSelection(pos);
            // Idling the main looper runs the layout that setSelection asks for; without it, the
            // children would still be the rows from before the move.
            shadowOf(Looper.getMainLooper()).idle();
            for (int i = 0; i < list.getChildCount(); i++) {
                if (texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
            }
        }
        // Throws rather than returning null; listed depends on this to answer false.
        throw new AssertionError("no row shows " + text);
    }

    /** The texts a view shows, visible ones only. */
    private static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        // An invisible view contributes nothing, and neither does anything below it, so hidden
        // labels never match.
        if (v.getVisibility() != View.VISIBLE) return "";
        // Buttons and edit fields are TextViews too. Each text is closed by a bar, so a row with
        // 订单：2001002 and a time reads "订单：2001002|…|".
        if (v instanceof TextView) sb.append(((TextView) v).getText()).append('|');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return sb.toString();
    }

    /** The text of the latest toast (the app's toasts carry their own view). */
    private static String toast() {
        // Null when no toast has been shown yet.
        Toast t = ShadowToast.getLatestToast();
        if (t == null) return null;
        // Toasts built with a custom view hold their text in toast_notice. When there is no custom
        // view or no such field, the text set on the toast itself is read instead.
        TextView tv = t.getView() == null ? null : t.getView().findViewById(R.id.toast_notice);
        return tv == null ? ShadowToast.getTextOfLatestToast() : tv.getText().toString();
    }

    /** Taps 抢单 on the waiting order's row in the list to grab. */
    private void grab(String orderNo) {
        // Scrolls the shown waiting list to the row whose texts hold 订单： plus the number, then
        // taps that row's grab button. The pause gives the grab time to answer and raise its
        // toast.
        run.tap(row(shown(R.id.mlistview), "订单：" + orderNo).findViewById(R.id.grabOrder));
        run.waitFor(() -> false, 1000);
    }

    /**
     * Turns a missing row into false. It also scrolls the list while searching.
     */
    private boolean listed(AbsListView list, String text) {
        try {
            row(list, text);
            return true;
        } catch (AssertionError e) {
            return false;
        }
    }

    /**
     * Returns the server's record of the order. Tests read it to see what the app changed, and
     * some change it before the app fetches it.
     */
    private JsonObject order(String orderId) {
        return run.server.state().find("orders", "orderId", orderId);
    }

    @Test
    public void grabbedOrderIsAmongTheOrdersToPick() {
        signIn("13800000001", "123456", "朝阳门店");
        ListView waiting = shown(R.id.mlistview);
        assertTrue(listed(waiting, "订单：2001002"));
        grab("2001002");
        assertEquals("抢单成功", toast());
        // After a successful grab, the row leaves the waiting list and the server records the
        // signed-in picker as the grabber.
        assertFalse(listed(waiting, "订单：2001002"));
        assertEquals("picker_zhangsan", order("2001002").get("grabbedBy").getAsString());

        // 待拣货: the orders the user grabbed, all selected, with their totals
        openTab(R.id.rel2);
        // The pause lets the to-pick page fetch its list once it has slid in.
        run.waitFor(() -> false, 1500);
        RecyclerView toPick = shown(R.id.recyclerView);
        // Exactly one order to pick, since this test grabbed only 2001002.
        assertEquals(1, toPick.getAdapter().getItemCount());
        assertTrue(texts(toPick).contains("订单：2001002"));
        assertEquals("1单", ((TextView) shown(R.id.orderNumTv)).getText().toString());
    }

    /** An order without a deadline to pick by shows none, also in the row an order grabbed away leaves to it. */
    @Test
    public void orderWithoutADeadlineShowsNoneAfterAGrab() {
        // Removed before signing in, so the very first list fetch already returns the order
        // without a deadline field.
        order("2001003").remove("deadline");
        signIn("13800000001", "123456", "朝阳门店");
        ListView waiting = shown(R.id.mlistview);
        grab("2001002");
        assertEquals("抢单成功", toast());
        // An order that keeps its deadline still shows the label, so the check below cannot pass
        // merely because no row shows the label at all.
        assertTrue(texts(row(waiting, "订单：2001001")).contains("最晚拣货完成时间："));
        // Once the list shrinks, 2001003 may be drawn in a reused row, so the deadline label must
        // be absent rather than carried over from that row's earlier order.
        String left = texts(row(waiting, "订单：2001003"));
        assertFalse(left, left.contains("最晚拣货完成时间："));
    }

    /** Taps a tab of the picking page and lets its page slide in: the pager moves it as the screen draws, and Robolectric draws none. */
    private void openTab(int tab) {
        // Tapping the tab only starts the pager's scroll; the loop below plays it out.
        run.tap(shown(tab));
        ViewPager pages = shown(R.id.viewPager);
        // Each poll calls computeScroll by hand to advance the pager's scroller. The page counts
        // as in place when scrollX equals the current index times the page width: for example,
        // index 1 on a 360-pixel-wide pager needs scrollX 360. If that never happens within three
        // seconds, the result is ignored and the test goes on.
        run.waitFor(() -> {
            pages.computeScroll();
            return pages.getScrollX() == pages.getCurrentItem() * pages.getWidth();
        }, 3000);
    }

    /** Grabs the order, starts picking the orders to pick and closes the tips shown first. */
    private PickingActivityNew startPicking(String orderNo) {
        grab(orderNo);
        openTab(R.id.rel2);
        run.waitFor(() -> false, 1500);
        // The summary button on the to-pick page starts picking; the test waits until the current
        // activity is the picking screen.
        run.tap(shown(R.id.summaryBtn));
        assertTrue(run.waitFor(() -> run.current instanceof PickingActivityNew, 3000));
        run.waitFor(() -> false, 1000);
        // The tips dialog is closed before the caller works with the SKU list behind it.
        tapInDialog("知道了");
        return (PickingActivityNew) run.current;
    }

    /** Taps 标记拣完 on each SKU's row. */
    private void markPicked(String... skuNames) {
        ListView skus = shown(R.id.category_right_listview);
        for (String sku : skuNames) {
            // Finds each SKU's row by name in the right-hand list and taps its mark button. The
            // pause lets the row redraw before the next lookup.
            run.tap(row(skus, sku).findViewById(R.id.btn_fangru));
            run.waitFor(() -> false, 300);
        }
    }

    @Test
    public void pickedOrderIsFinished() {
        signIn("13800000001", "123456", "朝阳门店");
        PickingActivityNew picking = startPicking("2001002");

        // finishing with SKUs not yet picked is refused
        run.tap(shown(R.id.pick_finish_btn));
        run.waitFor(() -> false, 500);
        // The refusal toast is the app's loujian_tips string, and the server still holds the order
        // in the picking state.
        assertEquals(picking.getString(R.string.loujian_tips), toast());
        assertEquals("picking", order("2001002").get("state").getAsString());

        markPicked("五常大米 5kg", "红富士苹果 500g");
        run.tap(shown(R.id.pick_finish_btn));
        // With both SKUs marked, finishing goes through and the picking screen closes itself.
        assertTrue(run.waitFor(picking::isFinishing, 3000));
        assertEquals("拣货完成", toast());
        assertEquals("picked", order("2001002").get("state").getAsString());
        assertEquals("picker_zhangsan", order("2001002").get("pickedBy").getAsString());
    }

    @Test
    public void orderTakenByAnotherPickerIsDropped() {
        signIn("13800000001", "123456", "朝阳门店");
        ListView waiting = shown(R.id.mlistview);
        assertTrue(listed(waiting, "订单：2001003"));
        // meanwhile another picker of the store takes it
        JsonObject taken = order("2001003");
        // Only the server record changes, so the app's list is stale and the grab below competes
        // for an order that is already taken.
        taken.addProperty("state", "grabbed");
        taken.addProperty("grabbedBy", "picker_lisi");
        grab("2001003");
        // The failed grab shows 订单已被抢 and removes the stale row.
        assertEquals("订单已被抢", toast());
        assertFalse(listed(waiting, "订单：2001003"));
        // The grabber is still the other picker, so the failed grab changed nothing on the server.
        assertEquals("picker_lisi", order("2001003").get("grabbedBy").getAsString());
    }

    @Test
    public void autoPrintSendsTheReceiptThenFinishes() throws Exception {
        // a paired printer chosen earlier in the print settings, printing on finish
        run.pairPrinter();
        BluetoothPrinterInfoSp.saveBlueDevice("GP-58");
        BluetoothPrinterInfoSp.saveBlueDeviceMAC("00:11:22:33:44:55");
        // With auto print on, the finish button must read all_picked_finished_print, as checked
        // below.
        SharePreferencesUtils.writeBooleanConfig("key_is_auto_print", true, run.app);

        signIn("13800000001", "123456", "朝阳门店");
        PickingActivityNew picking = startPicking("2001002");
        markPicked("五常大米 5kg", "红富士苹果 500g");
        Button finish = shown(R.id.pick_finish_btn);
        assertEquals(picking.getString(R.string.all_picked_finished_print), finish.getText().toString());
        run.tap(finish);
        Intent print = null;
        // Drains every service started so far and keeps the last one aimed at
        // PrinterBackgroundService, skipping the others. If none was started, print stays null and
        // the next line fails.
        for (Intent i; (i = shadowOf(run.app).getNextStartedService()) != null; ) {
            if (i.getComponent() != null && PrinterBackgroundService.class.getName().equals(i.getComponent().getClassName())) print = i;
        }
        // The finished order reaches the print service through the orderList extra, here holding
        // only the order just finished.
        assertEquals(Collections.singletonList("2001002"), print.getStringArrayListExtra("orderList"));
        // a reprint of the picked order 2001004 comes in while 2001002's receipt is still being fetched
        Robolectric.buildService(PrinterBackgroundService.class, print).create().startCommand(0, 1)
                .withIntent(new Intent(print).putStringArrayListExtra("orderList", new java.util.ArrayList<>(Collections.singletonList("2001004"))))
                .startCommand(0, 2);
        // what reaches the printer's socket, read as it is written
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Each poll copies the bytes that have reached the socket's pipe, since a byte read from
        // the pipe is gone. The wait ends when the picking screen is finishing, or after fifteen
        // seconds.
        assertTrue(run.waitFor(() -> {
            try {
                // The connector is a static field that is set only once a connection exists, so it
                // and its socket are checked for null on every poll.
                BluetoothConnector c = BluetoothUtils.bluetoothConnector;
                if (c != null && c.bluetoothSocket != null) {
                    PipedInputStream sink = shadowOf(c.bluetoothSocket.getUnderlyingSocket()).getOutputStreamSink();
                    while (sink.available() > 0) printed.write(sink.read());
                }
            } catch (IOException e) {
                // Turns the checked exception into an unchecked one, since the lambda cannot throw
                // IOException.
                throw new IllegalStateException(e);
            }
            return picking.isFinishing();
        }, 15000));
        // the receipt went out first (the printer takes GB2312), then the pick was finished
        String receipt = new String(printed.toByteArray(), "GB2312");
        // The rice line shows its name, the quantity x1 and the price ￥59.90, separated by two
        // spaces.
        assertTrue(receipt, receipt.contains("订单号：2001002") && receipt.contains("五常大米 5kg  x1  ￥59.90"));
        // each order printed once, the reprint after it
        assertEquals(receipt, 1, receipt.split("订单号：2001002", -1).length - 1);
        // Both start commands arrive before anything is printed, yet 2001004 must come out after
        // 2001002.
        assertTrue(receipt, receipt.indexOf("订单号：2001004") > receipt.indexOf("订单号：2001002"));
        assertEquals("拣货完成", toast());
        assertEquals("picked", order("2001002").get("state").getAsString());
    }

    @Test
    public void paperlessStoreSplitsThePickedOrders() {
        // Set on store S001 before sign-in, so the app reads the flag along with the store.
        run.server.state().find("stores", "stationNo", "S001").addProperty("noPaperStation", 1);
        signIn("13800000001", "123456", "朝阳门店");
        PickingActivityNew picking = startPicking("2001002");
        markPicked("五常大米 5kg", "红富士苹果 500g");
        run.tap(shown(R.id.pick_finish_btn));
        // With the flag set, finishing opens the split-order screen; the picking screen still
        // closes and the order is still marked picked.
        assertTrue(run.waitFor(() -> run.current instanceof SplitOrderActivityNew, 3000));
        assertTrue(picking.isFinishing());
        assertEquals("picked", order("2001002").get("state").getAsString());
    }

    @Test
    public void skuModeGrabsOneSkuOfAnOrder() {
        signIn("13800000001", "123456", "海淀门店");
        // In 海淀门店, tapping the row's front view opens the order's SKU page instead of grabbing the
        // whole order.
        run.tap(row(shown(R.id.mlistview), "订单：2002001").findViewById(R.id.frontView));
        assertTrue(run.waitFor(() -> run.current instanceof StorePickingInfomationActivity, 3000));
        run.waitFor(() -> false, 1000);
        ListView skus = shown(R.id.orderinfo_listview);
        // Grabs a single SKU; the checks below show that only its row turns to 已接单.
        run.tap(row(skus, "香蕉 1kg").findViewById(R.id.grabOrder));
        run.waitFor(() -> false, 1500);
        assertTrue(texts(row(skus, "香蕉 1kg")).contains("已接单"));
        assertFalse(texts(row(skus, "挂面 1kg")).contains("已接单"));
        // The banana is the first SKU in the order's record, and the signed-in picker is recorded
        // on it.
        JsonObject banana = order("2002001").getAsJsonArray("skus").get(0).getAsJsonObject();
        assertEquals("picker_zhangsan", banana.get("grabbedBy").getAsString());
    }

    /** The customer takes the note off order 2002002: a refresh of its open page hides the old note. */
    @Test
    public void refreshedOrderPageHidesANoteTakenOff() {
        signIn("13800000001", "123456", "海淀门店");
        run.tap(row(shown(R.id.mlistview), "订单：2002002").findViewById(R.id.frontView));
        // The order starts with its note shown, so hiding it later comes from the refresh.
        assertTrue(run.waitFor(() -> run.current instanceof StorePickingInfomationActivity
                && run.view(R.id.layout_note) != null && run.view(R.id.layout_note).isShown(), 3000));
        View note = run.view(R.id.layout_note);
        // The note is emptied on the server after the page has loaded, so only a new fetch can
        // bring the change.
        order("2002002").addProperty("note", "");
        ((PtrFrameLayout) shown(R.id.ptrFrameLayout)).autoRefresh();
        // The view captured earlier must become GONE, not merely be replaced.
        assertTrue(run.waitFor(() -> note.getVisibility() == View.GONE, 3000));
    }

    @Test
    public void pickingTabsCountTheOrdersToGrabAndToPick() throws Exception {
        signIn("13800000001", "123456", "朝阳门店");
        TextView toGrab = shown(R.id.tabName1), toPick = shown(R.id.tabName2);
        // Each tab title carries its count in parentheses; three orders wait at sign-in.
        assertTrue(run.waitFor(() -> "待抢单(3)".equals(toGrab.getText().toString()), 3000));
        assertEquals("待拣货(0)", toPick.getText().toString());
        grab("2001002");
        // Read right after the grab's one-second pause: one order has moved from 待抢单 to 待拣货.
        assertEquals("待抢单(2)", toGrab.getText().toString());
        assertEquals("待拣货(1)", toPick.getText().toString());
        // a new order comes in, and the polling finds it
        JsonObject fresh = order("2001001").deepCopy();
        // A copy of 2001001 given a new id and number, so the server lists it as one more waiting
        // order.
        fresh.addProperty("orderId", "2001009");
        fresh.addProperty("orderNo", "2001009");
        run.server.state().root.getAsJsonArray("orders").add(fresh);
        // The polling service is started by hand here. The wait below expects its poll to raise
        // the to-grab count back to three while 待拣货 stays at one.
        Robolectric.buildService(PollingService.class).create().startCommand(0, 1);
        assertTrue(run.waitFor(() -> "待抢单(3)".equals(toGrab.getText().toString()), 5000));
        assertEquals("待拣货(1)", toPick.getText().toString());
    }

    /** A finger on the floating filter button: it covers the page and takes touches where it draws its picture. */
    private void tapFilterButton() {
        View button = run.current.findViewById(R.id.filterBtn);
        assertTrue(button.isShown());
        // The button keeps its picture's bounds in a private field, rect, which is read by
        // reflection so the touch lands inside them.
        Rect picture = ReflectionHelpers.getField(button, "rect");
        int[] at = new int[2];
        button.getLocationInWindow(at);
        // Window coordinates, made of the view's position in the window plus the picture's centre:
        // a view at (300, 500) whose picture is centred at (28, 28) is touched at (328, 528).
        float x = at[0] + picture.exactCenterX(), y = at[1] + picture.exactCenterY();
        long now = SystemClock.uptimeMillis();
        // Down, then up 50 ms later, sent through the root view, so the touch goes through the
        // same dispatch as a finger instead of calling a click handler.
        button.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        button.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        run.settle(300);
    }

    @Test
    public void filterOfOverdueOrdersNarrowsTheGrabList() {
        AppMainActivity main = signIn("13800000001", "123456", "朝阳门店");
        ListView waiting = shown(R.id.mlistview);
        // 2001001 is listed before filtering, so its absence later comes from the filter.
        assertTrue(run.waitFor(() -> listed(waiting, "订单：2001001"), 3000));
        tapFilterButton();
        assertTrue(run.waitFor(() -> run.current instanceof FilterActivity, 3000));
        FilterActivity filter = (FilterActivity) run.current;
        // Though named like a radio button, rb_timeout is a CheckBox, and the tap must leave it
        // checked.
        run.tap(R.id.rb_timeout);
        assertTrue(((CheckBox) run.view(R.id.rb_timeout)).isChecked());
        run.tap(R.id.confirm_btn);
        assertTrue(filter.isFinishing());
        // Robolectric leaves a finished activity alive; it posts the choice when destroyed
        ReflectionHelpers.callInstanceMethod(filter, "onDestroy");
        // Back to the main page, since current still points at the filter screen.
        run.current = main;
        ((PtrFrameLayout) shown(R.id.ptrFrameLayout)).autoRefresh();
        // After the refresh, the overdue filter removes 2001001 while 2001003 stays listed.
        assertTrue(run.waitFor(() -> !listed(waiting, "订单：2001001"), 3000));
        assertTrue(listed(waiting, "订单：2001003"));
    }

    @Test
    public void orderWithAShortSkuIsPutAsideAndPickedAgainLater() {
        signIn("13800000001", "123456", "朝阳门店");
        PickingActivityNew picking = startPicking("2001002");
        // 缺货 on a SKU: the pick can't be finished
        ListView skus = shown(R.id.category_right_listview);
        // Marking the rice as lacking shows its flag on the row.
        run.tap(row(skus, "五常大米 5kg").findViewById(R.id.check_quehuo));
        assertTrue(row(skus, "五常大米 5kg").findViewById(R.id.quehuoflag).isShown());
        markPicked("红富士苹果 500g");
        run.tap(shown(R.id.pick_finish_btn));
        // Finishing with a lacking SKU asks for confirmation, and even after 确定 the server still
        // holds the order as picking.
        tapInDialog("确定");
        assertEquals("picking", order("2001002").get("state").getAsString());
        // the order's own tab puts it aside
        TabLayout tabs = shown(R.id.tablayout);
        // The tab strip's first child holds the tab views; the second of them opens the order's
        // own page.
        run.tap(((ViewGroup) tabs.getChildAt(0)).getChildAt(1));
        // the pager slides its page in frame by frame as it draws, and Robolectric draws none
        ViewPager pages = shown(R.id.viewPager);
        assertTrue(run.waitFor(() -> {
            pages.computeScroll();
            // The second page is in place once scrollX equals one page width.
            return pages.getScrollX() == pages.getWidth();
        }, 3000));
        // 修改: the lacking SKU's count goes down with - and up again with +, then the change is dropped
        run.tap(shown(R.id.modify_btn));
        TextView count = shown(R.id.count_et);
        run.tap(shown(R.id.down_btn));
        // From 1, the minus button gives 0 and the plus button gives 1 again.
        assertEquals("0", count.getText().toString());
        run.tap(shown(R.id.add_btn));
        assertEquals("1", count.getText().toString());
        // a count cleared by hand is left as it is by -
        count.setText("");
        run.tap(shown(R.id.down_btn));
        // An empty count has no number to lower, so the text stays empty.
        assertEquals("", count.getText().toString());
        // Cancelling drops the change to the count before the order is put aside.
        run.tap(shown(R.id.cancel_btn));
        run.tap(shown(R.id.guaqi_btn));
        // Confirming puts the order aside, and the server then holds it as suspended.
        tapInDialog("确认挂起");
        run.waitFor(() -> false, 1000);
        assertEquals("suspended", order("2001002").get("state").getAsString());
        tapInDialog("知道了");
        assertTrue(run.waitFor(picking::isFinishing, 3000));
        // The picking screen has closed, so current is set to the main page that
        // AppRunner.mainPage returns.
        run.current = AppRunner.mainPage();
        // back on 待抢单, its count of orders put aside
        openTab(R.id.rel1);
        // The count of orders put aside shows on the to-grab page once that page has loaded.
        assertTrue(run.waitFor(() -> run.current.findViewById(R.id.layout_order_hand_up).isShown(), 3000));
        run.tap(shown(R.id.layout_order_hand_up));
        assertTrue(run.waitFor(() -> run.current instanceof SuspendOrderActivity && run.visibleTexts().contains("订单号：2001002"), 3000));
        run.tap(shown(R.id.pickingBtn));
        // Picking again opens a new picking screen, not the one that closed.
        assertTrue(run.waitFor(() -> run.current instanceof PickingActivityNew && run.current != picking, 3000));
    }

    @Test
    public void skuModeOrderIsPickedAndFinishedWithItsCounts() {
        AppMainActivity main = signIn("13800000001", "123456", "海淀门店");
        run.tap(row(shown(R.id.mlistview), "订单：2002001").findViewById(R.id.frontView));
        assertTrue(run.waitFor(() -> run.current instanceof StorePickingInfomationActivity, 3000));
        run.waitFor(() -> false, 1000);
        // Each of the order's three SKUs is grabbed from its page, with a pause for each grab to
        // answer.
        for (String sku : new String[] {"香蕉 1kg", "酸奶 200g*6", "挂面 1kg"}) {
            run.tap(row(shown(R.id.orderinfo_listview), sku).findViewById(R.id.grabOrder));
            run.waitFor(() -> false, 1000);
        }
        // The SKU page is closed by hand and current moved back to the main page, whose to-pick
        // tab now holds the order.
        run.current.finish();
        run.current = main;
        openTab(R.id.rel2);
        run.waitFor(() -> false, 1500);
        run.tap(shown(R.id.summaryBtn));
        assertTrue(run.waitFor(() -> run.current instanceof StorePickingOrderActivity, 3000));
        run.waitFor(() -> false, 1000);
        Activity picking = run.current;
        // each SKU not yet marked (a mark an earlier pick left in the app's store stays); the noodles lack
        for (String sku : new String[] {"香蕉 1kg", "酸奶 200g*6"}) {
            TextView mark = row(shown(R.id.category_right_listview), sku).findViewById(R.id.btn_fangru);
            // Only rows still labelled biaojijianwan are tapped, so a mark that is already there
            // is left alone.
            if (picking.getString(R.string.biaojijianwan).equals(mark.getText().toString())) markPicked(sku);
        }
        CheckBox lacks = row(shown(R.id.category_right_listview), "挂面 1kg").findViewById(R.id.check_quehuo);
        // Tapped only when unchecked, since a tap on a checked box would clear it.
        if (!lacks.isChecked()) run.tap(lacks);
        run.tap(shown(R.id.pick_finish_btn));
        assertTrue(run.waitFor(picking::isFinishing, 3000));
        // closed as on a device, so it stops listening to the picking events of later tests
        ReflectionHelpers.callInstanceMethod(Activity.class, picking, "performDestroy");
        assertEquals("picked", order("2002001").get("state").getAsString());
        JsonObject yogurt = order("2002001").getAsJsonArray("skus").get(1).getAsJsonObject();
        // The yogurt, the second SKU, records 2 picked; the noodles, the third, record 0 and are
        // flagged as lacking.
        assertEquals(2, yogurt.get("realcount").getAsInt());
        JsonObject noodles = order("2002001").getAsJsonArray("skus").get(2).getAsJsonObject();
        assertEquals(0, noodles.get("realcount").getAsInt());
        assertTrue(noodles.get("lack").getAsBoolean());
    }

    @Test
    public void batchGrabIsConfirmed() {
        signIn("13800000001", "123456", "海淀门店");
        run.tap(shown(R.id.batchgrab));
        // Waits until the batch list, a ListView despite its id, has rows.
        assertTrue(run.waitFor(() -> run.current instanceof StoreBatchGrabActivity
                && ((ListView) run.view(R.id.recyclerView)).getChildCount() > 0, 3000));
        // Checking all rows and saving asks for confirmation under the filter_confirm label.
        run.tap(R.id.checkall);
        run.tap(R.id.save_btn);
        // the first category, 水果: bananas of both orders
        tapInDialog(run.current.getString(R.string.filter_confirm));
        assertTrue(run.current.isFinishing());
        // The first SKU of 2002002 now records the signed-in picker.
        assertEquals("picker_zhangsan", order("2002002").getAsJsonArray("skus").get(0).getAsJsonObject().get("grabbedBy").getAsString());
    }

    @Test
    public void printSettingsConnectAPairedPrinterTestPrintAndSwitchAutoPrint() throws Exception {
        // a printer paired with the phone before
        run.pairPrinter();
        // The runner's own sign-in takes no store name, unlike the helper above, so current is set
        // to the main page it returns.
        AppMainActivity main = run.signIn("13800000001", "123456");
        run.current = main;
        // The fourth child of the bottom tab group leads to the page with the print settings row.
        run.tap(((ViewGroup) main.findViewById(R.id.tabGroupView)).getChildAt(3));
        run.tap(R.id.viewGrpPrintSetting);
        assertTrue(run.current instanceof PrintSettingActivity);
        run.tap(R.id.selectSorterCb);
        // Ticking the box stores auto print under the same preference key that the auto-print test
        // sets directly.
        assertTrue(SharePreferencesUtils.readBooleanConfig("key_is_auto_print", false, run.app));
        run.tap(R.id.printSettingLl);
        assertTrue(run.current instanceof BluetoothPrintSettingActivity);
        run.tap(R.id.point_search_button);
        ListView found = run.view(R.id.bluedevice_list);
        // The search lists the paired printer by its name.
        assertTrue(run.waitFor(() -> texts(found).contains("GP-58"), 3000));
        run.tap(found.getChildAt(0).findViewById(R.id.rl_choose_blutooth));
        // The printer's bottom panel shows once the printer is connected, and the row then reads
        // 已连接.
        assertTrue(run.waitFor(() -> run.view(R.id.layout_printer_bottom).isShown(), 5000));
        assertTrue(texts(found).contains("已连接"));
        run.tap(R.id.txt_test_print);
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Collects the socket's bytes on each poll until the text, decoded as GB2312, holds the
        // test print line.
        assertTrue(run.waitFor(() -> {
            try {
                PipedInputStream sink = shadowOf(BluetoothUtils.bluetoothConnector.bluetoothSocket.getUnderlyingSocket()).getOutputStreamSink();
                while (sink.available() > 0) printed.write(sink.read());
                return new String(printed.toByteArray(), "GB2312").contains("打印测试成功");
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }, 5000));
    }

    @Test
    public void printSettingsOpenedWithBluetoothOffAskBeforeUnpairingTheConnectedPrinter() {
        run.pairPrinter();
        // Bluetooth is off before the settings page opens, so the page first asks for it to be
        // turned on.
        shadowOf(android.bluetooth.BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        AppMainActivity main = run.signIn("13800000001", "123456");
        run.current = main;
        run.tap(((ViewGroup) main.findViewById(R.id.tabGroupView)).getChildAt(3));
        run.tap(R.id.viewGrpPrintSetting);
        run.tap(R.id.printSettingLl);
        assertTrue(run.current instanceof BluetoothPrintSettingActivity);
        Activity settings = run.current;
        // asked to turn Bluetooth on, which the user does in the phone's settings
        assertTrue(AppRunner.withText(run.dialog().getWindow().getDecorView(), "请先打开手机蓝牙") != null);
        // The prompt's right button is tapped, then the test turns the adapter on as the user
        // would in the phone's settings.
        run.tap(run.dialog().findViewById(R.id.rightBtn));
        shadowOf(android.bluetooth.BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // Current is pointed back at the settings page before the search is started.
        run.current = settings;
        run.tap(R.id.point_search_button);
        ListView found = run.view(R.id.bluedevice_list);
        assertTrue(run.waitFor(() -> texts(found).contains("GP-58"), 3000));
        run.tap(found.getChildAt(0).findViewById(R.id.rl_choose_blutooth));
        assertTrue(run.waitFor(() -> run.view(R.id.layout_printer_bottom).isShown(), 5000));
        // cancelling the printer asks to unpair it
        run.tap(R.id.txt_cancle_print);
        // Cancelling a connected printer shows a dialog asking whether to unpair it.
        assertTrue(run.dialog().isShowing());
        assertTrue(AppRunner.withText(run.dialog().getWindow().getDecorView(), "确定取消蓝牙打印机配对？") != null);
    }
}
