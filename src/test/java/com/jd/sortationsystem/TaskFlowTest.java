package com.jd.sortationsystem;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import com.jd.sortationsystem.activity.PdaBindOrAddBagActivity;
import com.jd.sortationsystem.activity.PdaPackageActivity;
import com.jd.sortationsystem.search.activity.MultitaskSearchActivity;
import com.jd.sortationsystem.search.activity.PdaPickingBagScanActivity;
import com.jd.sortationsystem.widget.CommonDialog;
import com.jd.sortationsystem.widget.InputGoodsNumDialog;
import com.jd.sortationsystem.widget.InputUpcBagNoDialog;
import com.jd.sortationsystem.widget.MultitaskInputDialog;
import com.jd.sortationsystem.widget.PackFinishDialog;
import com.jd.sortationsystem.activity.SelectStoreActivity;
import com.jd.sortationsystem.homepage.activity.AppMainActivity;
import com.jd.sortationsystem.pdamultitask.PdaMultitaskPickingBindingBagActivity;
import com.jd.sortationsystem.pickorderstore.window.MultitaskDetailActivity;
import com.jd.sortationsystem.pickorderstore.window.MultitaskDetailInfoActivity;
import com.jd.sortationsystem.pickorderstore.window.MultitaskDetailNewActivity;
import com.jd.sortationsystem.pickorderstore.window.TaskDetailActivity;
import com.jd.sortationsystem.printer.BluetoothPrinterInfoSp;
import com.jd.sortationsystem.printer.BluetoothUtils;
import com.jd.sortationsystem.printer.PrinterBackgroundService;
import com.jd.sortationsystem.zxing.PickPdaScanActivity;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Task-mode picking (store S003): the task list, a task's bag and picking, packing, printing. */
@RunWith(RobolectricTestRunner.class)
// a phone's screen, where the floating filter button leaves the rows' buttons free
@Config(qualifiers = "w360dp-h640dp")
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
        run.tap(R.id.loginBtn);
        assertTrue(run.until(() -> run.current instanceof SelectStoreActivity
                && ((RecyclerView) run.view(R.id.recyclerView)).getChildCount() > 2));
        RecyclerView stores = run.view(R.id.recyclerView);
        for (int i = 0; i < stores.getChildCount(); i++) {
            if (texts(stores.getChildAt(i)).toString().contains("通州前置仓")) run.tap(stores.getChildAt(i));
        }
        assertTrue(run.until(() -> AppRunner.mainPage() != null));
        run.current = AppRunner.mainPage();
        return AppRunner.mainPage();
    }

    /** A code read by the PDA's scanner, as its broadcast brings it. */
    private void scan(String code) {
        run.app.sendBroadcast(new Intent("ACTION_BAR_SCAN").putExtra("EXTRA_SCAN_DATA", code));
        run.settle(300);
    }

    /** The first "mark picked" button of a SKU not yet picked, scrolling down the task's list. */
    private View unpicked(Activity detail) {
        ListView skus = detail.findViewById(R.id.category_right_listview);
        for (int row = 0; row < skus.getCount(); row++) {
            skus.setSelection(row);
            run.settle(40);
            for (int i = 0; i < skus.getChildCount(); i++) {
                View mark = skus.getChildAt(i).findViewById(R.id.btn_fangru);
                if (mark != null && mark.getVisibility() == View.VISIBLE && "标记拣完".equals(((TextView) mark).getText().toString())) return mark;
            }
        }
        return null;
    }

    /**
     * A screen that has closed stops listening, as it would on a device (Robolectric leaves a
     * finished activity resumed, its scanner receiver still registered).
     */
    private static void pauseIfFinished(Activity a) {
        if (a.isFinishing()) ReflectionHelpers.callInstanceMethod(Activity.class, a, "performPause");
    }

    /** Types a code into the input dialog a PDA screen's manual-input area opens, and confirms it. */
    private void typeIn(int inputId, String code) {
        run.tap(inputId);
        Dialog input = AppRunner.shown(InputUpcBagNoDialog.class);
        ((EditText) input.findViewById(R.id.edit_upc)).setText(code);
        run.tap(input.findViewById(R.id.rightBtn));
    }

    /** Takes the first task on the list with a bag typed in on the PDA screen and opens its detail. */
    private TaskDetailActivity takeFirstTask(String bagNo) {
        ShadowBuild.setManufacturer("newland");
        AppMainActivity main = signIn();
        ListView tasks = main.findViewById(R.id.mlistview);
        assertTrue(run.until(() -> tasks.getAdapter().getCount() > 2));
        assertTrue(run.visibleTexts().containsAll(Arrays.asList("#2003001", "常温区")));
        // not at work yet: the list asks first
        run.tap(AppRunner.shown(CommonDialog.class).findViewById(R.id.rightBtn));
        run.tap(tasks.getChildAt(1).findViewById(R.id.grabOrder));
        assertTrue(run.until(() -> run.current instanceof PdaBindOrAddBagActivity));
        Activity bind = run.current;
        typeIn(R.id.manualInputTv, bagNo);
        pauseIfFinished(bind);
        assertTrue(run.until(() -> run.current instanceof TaskDetailActivity && run.visibleTexts().contains("全部拣完")));
        return (TaskDetailActivity) run.current;
    }

    /** Types each SKU's UPC on the PDA scan screen, confirms its full count, and finishes the pick. */
    private void pickAll(TaskDetailActivity detail) {
        for (View mark; (mark = unpicked(detail)) != null; ) {
            run.tap(mark);
            assertTrue(run.until(() -> run.current instanceof PickPdaScanActivity));
            Activity scanner = run.current;
            typeIn(R.id.handinput_upc, scanner.getIntent().getStringExtra("pickUpc"));
            Dialog count = AppRunner.shown(InputGoodsNumDialog.class);
            ((EditText) count.findViewById(R.id.edit_upc)).setText(String.valueOf(scanner.getIntent().getIntExtra("skuCount", 0)));
            run.tap(count.findViewById(R.id.rightBtn));
            assertTrue(run.until(scanner::isFinishing));
            pauseIfFinished(scanner);
            run.current = detail;
        }
        run.tap(R.id.pick_finish_btn);
        assertTrue(run.until(detail::isFinishing));
    }

    private String taskState(String taskId) {
        return run.server.state().find("tasks", "taskId", taskId).get("state").getAsString();
    }

    @Test
    public void takingATaskWithABagThenScanningEachSkuFinishesThePick() {
        TaskDetailActivity detail = takeFirstTask("BAG001");
        assertTrue(run.until(() -> run.visibleTexts().containsAll(Arrays.asList("(0/3)", "BAG001", "西红柿 500g", "#2003001"))));
        assertEquals("picking", taskState("3001"));
        pickAll(detail);
        assertEquals("picked", taskState("3001"));
        assertEquals("picked", run.server.state().find("orders", "orderId", "2003001").get("state").getAsString());
    }

    @Test
    public void packingThePickedBagFinishesTheTaskAndAsksForAPrinter() {
        // a bag typed in on the packing screen reads JD and six digits
        pickAll(takeFirstTask("JD000123"));
        PdaPackageActivity pack = run.start(PdaPackageActivity.class, new Intent());
        typeIn(R.id.manualInputTv, "JD000123");
        assertTrue(run.until(() -> AppRunner.shown(PackFinishDialog.class) != null));
        assertEquals("0", ((TextView) pack.findViewById(R.id.waitingNumTv)).getText().toString());
        assertEquals("1", ((TextView) pack.findViewById(R.id.packagedNumTv)).getText().toString());
        assertEquals("packed", taskState("3001"));
        run.tap(AppRunner.shown(PackFinishDialog.class).findViewById(R.id.txt_pack_finish));
        // no printer is set up: the pack is done, the page resets and points to the print settings
        assertTrue(run.until(() -> run.visibleTexts().contains("打印机未连接，请检查打印设置")));
        assertEquals("--", ((TextView) pack.findViewById(R.id.waitingNumTv)).getText().toString());
        assertEquals("packed", run.server.state().find("picks", "pickId", "900001").get("state").getAsString());
    }

    @Test
    public void searchingByBagFindsTheMergedTaskWaitingToBePacked() {
        pickAll(takeFirstTask("BAG001"));
        MultitaskSearchActivity search = run.start(MultitaskSearchActivity.class, new Intent());
        // the bag read by the scanner screen the scan entry opens, handed back to the search box
        run.tap(R.id.sweepCodeIV);
        assertTrue(run.until(() -> run.current instanceof PdaPickingBagScanActivity));
        Activity scanner = run.current;
        scan("BAG001");
        assertTrue(scanner.isFinishing());
        pauseIfFinished(scanner);
        shadowOf(search).receiveResult(scanner.getIntent(), shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        run.current = search;
        assertEquals("BAG001", ((EditText) run.view(R.id.multitaskSearchET)).getText().toString());
        run.tap(R.id.multitaskSearchTV);
        assertTrue(run.until(() -> run.visibleTexts().containsAll(Arrays.asList("拣货袋：BAG001", "订单号：2003001", "待打包"))));
    }

    /** The bag's merge picked and its pack finished; the print service the app starts for it is run. Returns its intent. */
    private Intent packAndPrint(String bag) {
        pickAll(takeFirstTask(bag));
        run.start(PdaPackageActivity.class, new Intent());
        scan(bag);
        assertTrue(run.until(() -> AppRunner.shown(PackFinishDialog.class) != null));
        run.tap(AppRunner.shown(PackFinishDialog.class).findViewById(R.id.txt_pack_finish));
        run.settle(500);
        // the pack is printed by the background print service, which the app starts
        Intent print = null;
        for (Intent next; (next = shadowOf(run.app).getNextStartedService()) != null; ) {
            if (next.getComponent().getClassName().equals(PrinterBackgroundService.class.getName())) print = next;
        }
        Robolectric.buildService(PrinterBackgroundService.class, print).create().startCommand(0, 1);
        return print;
    }

    @Test
    public void finishingAPackPrintsItsLabelOnThePairedPrinter() throws Exception {
        // a paired Bluetooth printer chosen before in the print settings
        run.pairPrinter();
        BluetoothPrinterInfoSp.saveBlueDevice("GP-58");
        BluetoothPrinterInfoSp.saveBlueDeviceMAC("00:11:22:33:44:55");

        assertEquals("BAG001", packAndPrint("BAG001").getStringExtra("bagNo"));
        BluetoothSocket[] socket = new BluetoothSocket[1];
        assertTrue(run.until(() -> {
            if (socket[0] == null && BluetoothUtils.bluetoothConnector != null && BluetoothUtils.bluetoothConnector.bluetoothSocket != null) {
                socket[0] = BluetoothUtils.bluetoothConnector.bluetoothSocket.getUnderlyingSocket();
            }
            return socket[0] != null && "--".equals(((TextView) run.view(R.id.waitingNumTv)).getText().toString());
        }));
        run.settle(1000);
        InputStream sink = shadowOf(socket[0]).getOutputStreamSink();
        byte[] sent = new byte[sink.available()];
        sink.read(sent);
        String printed = new String(sent, "GB2312");
        assertTrue(printed, printed.contains("订单号：2003001") && printed.contains("西红柿 500g  x2"));
        assertTrue(AppRunner.shown(CommonDialog.class) == null);
    }

    @Test
    public void packLabelThePrinterDoesNotTakeIsReportedAsFailed() throws Exception {
        run.pairPrinter();
        BluetoothPrinterInfoSp.saveBlueDevice("GP-58");
        BluetoothPrinterInfoSp.saveBlueDeviceMAC("00:11:22:33:44:55");
        // the printer connects, then goes off: the link breaks at the first write
        BluetoothSocket link = android.bluetooth.BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55")
                .createRfcommSocketToServiceRecord(java.util.UUID.randomUUID());
        shadowOf(link).setOutputStream(new java.io.PipedOutputStream() {
            @Override
            public void write(byte[] b, int off, int len) throws java.io.IOException {
                throw new java.io.IOException("Broken pipe");
            }
        });
        packAndPrint("BAG001");
        assertTrue(run.until(() -> org.robolectric.shadows.ShadowToast.getLatestToast() != null
                && texts(org.robolectric.shadows.ShadowToast.getLatestToast().getView()).contains("打印失败，请检查蓝牙打印机是否正常")));
    }

    @Test
    public void searchStaysInTheStore() {
        pickAll(takeFirstTask("BAG001"));
        // the merge now belongs to another store
        run.server.state().find("picks", "pickId", "900001").addProperty("stationNo", "S002");
        run.start(MultitaskSearchActivity.class, new Intent());
        ((EditText) run.view(R.id.multitaskSearchET)).setText("BAG001");
        run.tap(R.id.multitaskSearchTV);
        run.settle(1000);
        assertTrue(run.visibleTexts().stream().noneMatch(t -> t.contains("BAG001") && !t.equals("BAG001")));
    }

    @Test
    public void reprintByBagPrintsTheBagsOrder() throws Exception {
        run.pairPrinter();
        BluetoothPrinterInfoSp.saveBlueDevice("GP-58");
        BluetoothPrinterInfoSp.saveBlueDeviceMAC("00:11:22:33:44:55");
        // chosen in this run: the printer the app keeps (reprinting looks for no other)
        BluetoothUtils.init();

        pickAll(takeFirstTask("BAG001"));
        run.start(PdaPackageActivity.class, new Intent());
        run.tap(R.id.rightTv);
        run.tap(AppRunner.shown(CommonDialog.class).findViewById(R.id.rightBtn));
        scan("BAG001");
        Intent print = null;
        for (Intent next; (next = shadowOf(run.app).getNextStartedService()) != null; ) {
            if (next.getComponent().getClassName().equals(PrinterBackgroundService.class.getName())) print = next;
        }
        assertEquals("BAG001", print.getStringExtra("bagNo"));
        assertEquals(null, print.getStringExtra("taskId"));
        Robolectric.buildService(PrinterBackgroundService.class, print).create().startCommand(0, 1);
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        assertTrue(run.until(() -> {
            try {
                if (BluetoothUtils.bluetoothConnector != null && BluetoothUtils.bluetoothConnector.bluetoothSocket != null) {
                    InputStream sink = shadowOf(BluetoothUtils.bluetoothConnector.bluetoothSocket.getUnderlyingSocket()).getOutputStreamSink();
                    while (sink.available() > 0) printed.write(sink.read());
                }
                return new String(printed.toByteArray(), "GB2312").contains("订单号：2003001");
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        }));
    }

    @Test
    public void reprintInAllInOneModeTakesThePageBackToPacking() {
        // mode 5 prints on the all-in-one printer: the print service only hands the page back
        ShadowBuild.setManufacturer("newland");
        signInMode(5);
        PdaPackageActivity pack = run.start(PdaPackageActivity.class, new Intent());
        run.tap(R.id.rightTv);
        run.tap(AppRunner.shown(CommonDialog.class).findViewById(R.id.rightBtn));
        assertEquals("打印", ((TextView) pack.findViewById(R.id.titleTv)).getText().toString());
        scan("BAG001");
        Intent print = null;
        for (Intent next; (next = shadowOf(run.app).getNextStartedService()) != null; ) {
            if (next.getComponent().getClassName().equals(PrinterBackgroundService.class.getName())) print = next;
        }
        Robolectric.buildService(PrinterBackgroundService.class, print).create().startCommand(0, 1);
        assertTrue(run.until(() -> ((TextView) pack.findViewById(R.id.titleTv)).getText().toString().equals("商品打包")));
        assertTrue(pack.findViewById(R.id.rightTv).isShown());
    }

    /** Store S003 in another task mode, SKUs marked picked without a scan. */
    private AppMainActivity signInMode(int pickMode) {
        JsonObject store = run.server.state().find("stores", "stationNo", "S003");
        store.addProperty("pickMode", pickMode);
        store.addProperty("scanMode", 0);
        return signIn();
    }

    @Test
    public void modeFiveMergeIsPickedThenItsGridPacked() throws Exception {
        // the cucumber of 2003001 is sold loose, without a bar code
        run.server.state().find("orders", "orderId", "2003001").getAsJsonArray("skus").get(1).getAsJsonObject().remove("upcCode");
        AppMainActivity main = signInMode(5);
        ListView tasks = main.findViewById(R.id.mlistview);
        assertTrue(run.until(() -> tasks.getAdapter() != null && tasks.getAdapter().getCount() > 1));
        // task 3001's row counts its items: 2 tomatoes and a cucumber
        assertTrue(run.visibleTexts().containsAll(Arrays.asList("#2003001", "商品3件", "共3件")));
        run.tap(AppRunner.shown(CommonDialog.class).findViewById(R.id.rightBtn));
        run.tap(R.id.allCheckCb);
        // all ticked: the merge button turns blue
        assertEquals(0xFF1D81FC, ((android.graphics.drawable.GradientDrawable) run.view(R.id.summaryBtn).getBackground()).getColor().getDefaultColor());
        run.tap(R.id.summaryBtn);
        assertTrue(run.until(() -> run.current instanceof MultitaskDetailNewActivity && run.visibleTexts().contains("(0/8)")));
        Activity detail = run.current;
        // one tab per task of the merge, after the whole merge's: 3001's 3 items and 3002's 5
        TabLayout taskTabs = run.view(R.id.tablayout);
        assertEquals(3, taskTabs.getTabCount());
        assertTrue(texts(taskTabs.getTabAt(1).getCustomView()).containsAll(Arrays.asList("2003001", "共3件")));
        assertTrue(texts(taskTabs.getTabAt(2).getCustomView()).containsAll(Arrays.asList("2003002,2003003", "共5件")));
        // 缺货 ticked on a SKU and its count dialog cancelled: the SKU is not marked short
        ListView skus = detail.findViewById(R.id.category_right_listview);
        CheckBox lack = null;
        for (int i = 0; lack == null && i < skus.getChildCount(); i++) lack = skus.getChildAt(i).findViewById(R.id.taskQuehuoCb);
        run.tap(lack);
        run.tap(AppRunner.shown(MultitaskInputDialog.class).findViewById(R.id.leftBtn)); // 取消
        assertFalse(lack.isChecked());
        for (View mark; (mark = unpicked(detail)) != null; ) {
            run.tap(mark);
            run.settle(200);
        }
        run.tap(R.id.pick_finish_btn);
        // all picked: the tasks are done with the counts marked, the grids wait to be packed
        assertTrue(run.until(() -> run.current instanceof MultitaskDetailInfoActivity && run.visibleTexts().contains("待打包")));
        assertEquals("picked", taskState("3001"));
        assertEquals("picked", taskState("3002"));
        JsonObject crisps = run.server.state().find("orders", "orderId", "2003003").getAsJsonArray("skus").get(1).getAsJsonObject();
        assertEquals(3, crisps.get("realcount").getAsInt());
        View pack = AppRunner.withText(run.current.getWindow().getDecorView(), "已打包，释放格子");
        // the first grid's own tab; the pager slides its page in as it draws, and Robolectric draws none
        TabLayout tabs = run.view(R.id.tablayout);
        run.tap(((ViewGroup) tabs.getChildAt(0)).getChildAt(1));
        ViewPager pages = run.view(R.id.viewPager);
        assertTrue(run.until(() -> {
            pages.computeScroll();
            return pack.getGlobalVisibleRect(new Rect());
        }));
        TextView total = run.view(R.id.tab_all_count);
        assertEquals("共8件", total.getText().toString());
        run.tap(pack);
        run.settle(1000);
        assertEquals("packed", taskState("3001"));
        // the released grid's 3 items leave the merge's total: 3002's 5 remain
        assertEquals("共5件", total.getText().toString());
    }

    /** Mode 5: when other pickers have taken every task, a refresh empties the list and takes its select bar away. */
    @Test
    public void modeFiveListEmptiedByARefreshHidesItsSelectBar() {
        AppMainActivity main = signInMode(5);
        ListView tasks = main.findViewById(R.id.mlistview);
        assertTrue(run.until(() -> tasks.getAdapter() != null && tasks.getAdapter().getCount() > 1));
        run.tap(AppRunner.shown(CommonDialog.class).findViewById(R.id.rightBtn));
        View bar = ((View) tasks.getParent().getParent()).findViewById(R.id.bottomLayoutRl);
        assertTrue(bar.isShown());
        for (String taskId : new String[] {"3001", "3002"}) {
            JsonObject task = run.server.state().find("tasks", "taskId", taskId);
            task.addProperty("state", "picking");
            task.addProperty("userPin", "picker_lisi");
        }
        ((com.chanven.lib.cptr.PtrFrameLayout) tasks.getParent()).autoRefresh();
        assertTrue(run.until(() -> tasks.getAdapter().getCount() == 1));
        run.settle(300);
        assertTrue(!bar.isShown());
    }

    @Test
    public void modeFourMergeIsPickedAndEachTaskShowsAlone() throws Exception {
        ShadowBuild.setManufacturer("newland");
        AppMainActivity main = signInMode(4);
        ListView tasks = main.findViewById(R.id.mlistview);
        assertTrue(run.until(() -> tasks.getAdapter() != null && tasks.getAdapter().getCount() > 1));
        run.tap(AppRunner.shown(CommonDialog.class).findViewById(R.id.rightBtn));
        run.tap(R.id.allCheckCb);
        // all ticked: the merge button turns blue
        assertEquals(0xFF1D81FC, ((android.graphics.drawable.GradientDrawable) run.view(R.id.summaryBtn).getBackground()).getColor().getDefaultColor());
        run.tap(R.id.summaryBtn);
        assertTrue(run.until(() -> run.current instanceof PdaMultitaskPickingBindingBagActivity));
        Activity bind = run.current;
        for (String bag : new String[] {"BAG001", "BAG002"}) {
            scan(bag);
            // the screen goes off and on again over the notice that the bag is bound
            run.screenOffAndOn(bind);
            run.tap(AppRunner.shown(CommonDialog.class).findViewById(R.id.rightBtn));
            run.settle(300);
        }
        pauseIfFinished(bind);
        assertTrue(run.until(() -> run.current instanceof MultitaskDetailActivity && run.visibleTexts().contains("全部拣完")));
        Activity detail = run.current;
        // 缺货 confirmed on a SKU, then its 标记完成 tapped: the SKU is not short any more
        ListView rows = detail.findViewById(R.id.category_right_listview);
        int lacking = 0;
        while (rows.getChildAt(lacking).findViewById(R.id.taskQuehuoCb) == null) lacking++;
        run.tap(rows.getChildAt(lacking).findViewById(R.id.taskQuehuoCb));
        run.tap(AppRunner.shown(MultitaskInputDialog.class).findViewById(R.id.rightBtn)); // 确定
        TextView done = rows.getChildAt(lacking).findViewById(R.id.btn_fangru);
        assertEquals("标记完成", done.getText().toString());
        run.tap(done);
        assertFalse(((CheckBox) rows.getChildAt(lacking).findViewById(R.id.taskQuehuoCb)).isChecked());
        for (View mark; (mark = unpicked(detail)) != null; ) {
            run.tap(mark);
            run.settle(200);
        }
        // the page of task 3001 alone: its SKUs and bag only
        run.tap(AppRunner.withText(detail.getWindow().getDecorView(), "#2003001"));
        ViewPager pager = detail.findViewById(R.id.viewPager);
        View page = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getCurrentItem() * pager.getWidth()) page = pager.getChildAt(i);
        }
        ListView skus = page.findViewById(R.id.category_right_listview);
        List<String> shown = texts(page);
        for (int row = 0; row < skus.getCount(); row++) {
            skus.setSelection(row);
            run.settle(40);
            shown.addAll(texts(skus));
        }
        assertTrue(shown.toString(), shown.contains("黄瓜 500g") && shown.contains("BAG001"));
        assertTrue(shown.toString(), !shown.contains("矿泉水 550ml*24") && !shown.contains("BAG002"));

        run.tap(R.id.pick_finish_btn);
        assertTrue(run.until(detail::isFinishing));
        assertEquals("picked", taskState("3001"));
        assertEquals("picked", taskState("3002"));
        JsonObject crisps = run.server.state().find("orders", "orderId", "2003003").getAsJsonArray("skus").get(1).getAsJsonObject();
        assertEquals(3, crisps.get("realcount").getAsInt());
    }
    /** Mode 5 with scanning: a merged task is taken, each SKU scanned and so marked, and the pick finished. */
    @Test
    public void modeFiveTaskWithScanningIsScannedMarkedAndFinished() {
        run.server.state().find("stores", "stationNo", "S003").addProperty("pickMode", 5);
        ShadowBuild.setManufacturer("newland");
        AppMainActivity main = signIn();
        ListView tasks = main.findViewById(R.id.mlistview);
        assertTrue(run.until(() -> tasks.getChildCount() > 1 && tasks.getChildAt(1).isShown()));
        // not at work yet: the list asks first
        run.tap(AppRunner.shown(CommonDialog.class).findViewById(R.id.rightBtn));
        run.tap(tasks.getChildAt(1).findViewById(R.id.checkTakeCb));
        run.tap(R.id.summaryBtn);
        assertTrue(run.until(() -> run.current instanceof MultitaskDetailNewActivity && run.visibleTexts().contains("(0/3)")));
        Activity detail = run.current;
        for (int sku = 0; sku < 2; sku++) { // 西红柿 x2, 黄瓜 x1
            run.tap(unpicked(detail));
            assertTrue(run.until(() -> run.current instanceof PickPdaScanActivity));
            Activity scanner = run.current;
            scan(scanner.getIntent().getStringExtra("pickUpc"));
            assertTrue(run.until(scanner::isFinishing));
            pauseIfFinished(scanner);
            run.current = detail;
        }
        assertTrue(run.until(() -> run.visibleTexts().contains("(3/3)")));
        run.tap(R.id.pick_finish_btn);
        assertTrue(run.until(detail::isFinishing));
        assertEquals("picked", taskState("3001"));
    }
}
