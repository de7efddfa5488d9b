package com.jd.sortationsystem;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.gprinter.service.GpPrintService;
import com.jd.appbase.widget.TabGroupView;
import com.jd.sortationsystem.activity.LoginActivity;
import com.jd.sortationsystem.activity.SelectStoreActivity;
import com.jd.sortationsystem.common.CommonParameter;
import com.jd.sortationsystem.homepage.activity.AppMainActivity;
import com.jd.stockmanager.activity.GoodsQueryActivity;
import com.jd.stockmanager.print.StockPrintSettingActivity;
import com.jd.stockmanager.activity.TransferWarehouseActivity;
import com.jd.stockmanager.allocate.AllocationDetailActivty;
import com.jd.stockmanager.allocate.BackToSupplierDetailActivity;
import com.jd.stockmanager.allocate.AllocationDetailDiffActivty;
import com.jd.stockmanager.allocate.AllocationInDetailActivty;
import com.jd.stockmanager.allocate.AllocationListActivityNew;
import com.jd.stockmanager.allocate.AllocationSetDetailActivity;
import com.jd.stockmanager.cabinet.AllocationBillDetailActivity;
import com.jd.stockmanager.inventory.CommodityInventoryCheckActivity;
import com.jd.stockmanager.inventory.CommodityInventoryDetailActivity;
import com.jd.stockmanager.inventory.InventoryDiffDetailActivity;
import com.jd.stockmanager.rk_instorage.RkOrderDetailActivity;
import com.jd.stockmanager.stock.HandleSortProductActivity;
import com.jd.stockmanager.stock.PickDetailActivity;
import com.jd.stockmanager.stock.SortDetailActivity;
import com.jd.stockmanager.rk_instorage.SignatureActvity;
import com.jd.stockmanager.rk_instorage.StorageForJDActivtiy;
import com.jd.stockmanager.rk_instorage.NoOperateAuthorityActivity;
import com.jd.stockmanager.rk_instorage.WMTRkOrderDetailActivity;
import com.jd.stockmanager.rk_instorage.WMTRkOrderPreInActivity;
import com.jd.stockmanager.news.OutStockActivity;
import com.jd.stockmanager.replenishment.ReplenishmentActivity;
import com.jd.stockmanager.replenishment.ReplenishmentManageDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubserver.StubState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Stock management from the app's start: the stock keeper signs in, picks the warehouse, opens
 * the stock tab and its menu, then does the stock jobs through the real screens (goods query,
 * an in-storage bill, an inventory count, a replenishment).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class StockFlowTest {
    private AppRunner run;

    @Before
    public void setUp() {
        run = new AppRunner(null);
    }

    @After
    public void tearDown() {
        run.stop();
    }

    /** Signs in as 王五 through the real sign-in and store screens; returns the stock menu grid. */
    private RecyclerView openStockTab() {
        run.launch();
        assertTrue(run.current instanceof LoginActivity);
        ((EditText) run.view(R.id.bpwd_phone)).setText("13800000003");
        ((EditText) run.view(R.id.bpwd_vcode)).setText("111111");
        run.tap(R.id.loginBtn);
        assertTrue(run.waitFor(() -> run.current instanceof SelectStoreActivity, 5000));
        RecyclerView stores = run.view(R.id.recyclerView);
        assertTrue(waitTicking(() -> stores.getChildCount() == 1, 5000));
        assertTrue(run.visibleTexts().contains("大兴中心仓"));
        run.tap(stores.getChildAt(0));
        assertTrue(run.waitFor(() -> run.current instanceof AppMainActivity, 5000));
        TabGroupView tabs = run.view(R.id.tabGroupView);
        run.tap(tabs.getChildAt(1));
        RecyclerView menu = run.view(R.id.recyclerView);
        assertTrue(waitTicking(() -> menu.getChildCount() > 1, 5000));
        return menu;
    }

    /** Like run.waitFor, but the app's clock runs too, so delayed posts (first list loads) come due. */
    private boolean waitTicking(BooleanSupplier done, long timeoutMs) {
        return run.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return done.getAsBoolean();
        }, timeoutMs);
    }

    private void settle() {
        waitTicking(() -> false, 1000);
    }

    /** Taps through the guide a newly installed app shows over the stock tab, as a person does first. */
    private void pastGuide(View tab) {
        View guide = tab.getRootView().findViewById(R.id.guideStockParentFL);
        while (guide.isShown()) run.tap(guide);
    }

    /** Taps the stock menu tile with this name. */
    private void openMenu(RecyclerView menu, String name) {
        pastGuide(menu);
        for (int i = 0; i < menu.getChildCount(); i++) {
            TextView t = menu.getChildAt(i).findViewById(R.id.commodity_inventory);
            if (t != null && name.contentEquals(t.getText())) {
                run.tap(menu.getChildAt(i));
                settle();
                return;
            }
        }
        throw new AssertionError("no menu tile " + name);
    }

    /** Hands the result the current screen finished with back to the screen that asked for it. */
    private void returnTo(Activity parent) {
        assertTrue(run.current.isFinishing());
        ShadowActivity child = shadowOf(run.current);
        ShadowActivity.IntentForResult asked = shadowOf(parent).getNextStartedActivityForResult();
        shadowOf(parent).receiveResult(asked.intent, child.getResultCode(), child.getResultIntent());
        run.current = parent;
        settle();
    }

    /** The text of the last toast (the app's toasts carry their own view). */
    private static String toast() {
        Toast t = ShadowToast.getLatestToast();
        if (t == null) return null;
        if (t.getView() != null) return String.valueOf(((TextView) t.getView().findViewById(R.id.toast_notice)).getText());
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits until the screen shows all these texts. */
    private boolean shows(String... texts) {
        return waitTicking(() -> run.visibleTexts().containsAll(List.of(texts)), 5000);
    }

    private String text(int id) {
        return String.valueOf(((TextView) run.view(id)).getText());
    }

    private void sign() {
        View pad = run.view(R.id.signatureView);
        long t = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 80, 40, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 80, 40, 0));
        run.tap(R.id.okBtn);
        settle();
    }

    private boolean requested(String functionId) {
        for (String l : run.server.requestLog()) if (l.startsWith(functionId + " ")) return true;
        return false;
    }

    /** Taps a row of the screen's list (R.id.mlistview). */
    private void tapRow(int position) {
        ListView list = run.view(R.id.mlistview);
        run.tap(list.getChildAt(position - list.getFirstVisiblePosition()));
        settle();
    }

    /** Taps a line of the bill and types its count into the count dialog. */
    private void countRow(int position, String count) {
        tapRow(position);
        Dialog d = run.dialog();
        ((EditText) d.findViewById(R.id.realInCountEt)).setText(count);
        run.tap(d.findViewById(R.id.okBtn));
        settle();
    }

    private JsonObject line(String list, String idKey, String id, int index) {
        return run.server.state().find(list, idKey, id).getAsJsonArray("items").get(index).getAsJsonObject();
    }

    /**
     * The menu shows the stock jobs as tiles, goods query (M060000) only as the search bar; a code
     * shows its stock; editing the maximum stock keeps the safety stock; an unknown code is refused.
     */
    @Test
    public void goodsQueryShowsStockOfACode() {
        RecyclerView menu = openStockTab();
        List<String> texts = run.visibleTexts();
        assertTrue(texts.toString(), texts.contains("入库单") && texts.contains("商品盘点") && !texts.contains("货品查询"));
        assertEquals(View.VISIBLE, run.view(R.id.queryBtn).getVisibility());

        pastGuide(menu);
        run.tap(R.id.queryBtn);
        assertTrue(run.current instanceof GoodsQueryActivity);
        ((EditText) run.view(R.id.searchInputEt)).setText("6900000000301");
        run.tap(R.id.searchBtnTv);
        settle();
        assertEquals("精品大米 10kg", text(R.id.tvgoodsName));
        assertEquals("80", text(R.id.tvStoreNum));
        assertEquals("储位 A-01-01", text(R.id.tvStorageLocation));
        assertEquals("20", text(R.id.tvSecurityStock));

        run.tap(R.id.tvMaxStock);
        Dialog edit = run.dialog();
        // a bar code scanned into the field by mistake is refused, and the dialog stays
        ((EditText) edit.findViewById(R.id.modifyEt)).setText("6900000000301");
        run.tap(edit.findViewById(R.id.rightBtn));
        assertEquals("请输入正确的修改值", toast());
        assertTrue(edit.isShowing());
        ((EditText) edit.findViewById(R.id.modifyEt)).setText("300");
        run.tap(edit.findViewById(R.id.rightBtn));
        settle();
        assertEquals("300", text(R.id.tvMaxStock));
        assertEquals("20", text(R.id.tvSecurityStock));

        ((EditText) run.view(R.id.searchInputEt)).setText("6900000009999");
        run.tap(R.id.searchBtnTv);
        settle();
        assertEquals("未查询到该商品", toast());
        assertEquals(View.GONE, run.view(R.id.goods_info).getVisibility());
    }

    /** An in-storage bill: list, detail, one line received, both signatures, finished into stock. */
    @Test
    public void inStorageBillReceivedAndFinished() {
        openMenu(openStockTab(), "入库单");
        assertTrue(shows("6001", "应入：68", "实入：0"));
        tapRow(0);
        assertTrue(run.current instanceof RkOrderDetailActivity);
        Activity detail = run.current;

        tapRow(0);
        assertTrue(run.current instanceof StorageForJDActivtiy);
        assertTrue(run.visibleTexts().contains("精品大米 10kg"));
        ListView batches = run.view(R.id.myListView);
        ((EditText) batches.getChildAt(0).findViewById(R.id.batchQty)).setText("20");
        run.tap(R.id.okBtn);
        returnTo(detail);
        assertTrue(shows("实入：20"));

        run.tap(R.id.ysOkBtn);
        assertTrue(run.visibleTexts().contains("请确认该入库单是否已全部验收完成"));
        run.tap(run.dialog().findViewById(R.id.okBtn));
        settle();
        assertTrue(run.current instanceof SignatureActvity);
        sign();
        assertTrue(shows("门店签名"));
        sign();
        returnTo(detail);
        assertEquals("入库成功", toast());
        assertTrue(shows("是否打印采购入库单差异明细？"));

        StubState st = run.server.state();
        assertEquals(2, st.find("inBills", "warehouseInId", "6001").get("status").getAsInt());
        JsonObject rice = st.find("stockSkus", "skuId", "9301");
        assertEquals(100, rice.get("currentQty").getAsInt());
    }

    /**
     * An inventory count: submitting is refused while lines are uncounted; once all are counted
     * the difference is announced and the bill goes to review.
     */
    @Test
    public void inventoryCountedAndSubmittedForReview() {
        openMenu(openStockTab(), "商品盘点");
        assertTrue(shows("8001", "应盘:3件 已盘:0件"));
        // the bill with fewer lines left comes first: 8002 with 2 to review, then 8001 with 3
        List<String> texts = run.visibleTexts();
        assertTrue(texts.toString(), texts.indexOf("8002") < texts.indexOf("8001"));
        run.tap(row(run.view(R.id.mlistview), R.id.no, "8001"));
        settle();
        assertTrue(run.current instanceof CommodityInventoryDetailActivity);

        run.tap(R.id.btn_submit);
        assertEquals("你还有3件商品尚未盘点，请盘点完再提交！", toast());
        assertFalse(requested("inventory/getInventoryAbnormalNum"));

        Map<String, Integer> counts = new LinkedHashMap<>();
        counts.put("精品大米 10kg", 80);
        counts.put("花生油 5L", 35);
        counts.put("苏打饼干 400g", 118);
        for (Map.Entry<String, Integer> c : counts.entrySet()) {
            run.tap(row(run.view(R.id.mlistview), R.id.goods_name, c.getKey()));
            Dialog count = run.dialog();
            ((EditText) count.findViewById(R.id.input_num)).setText(String.valueOf(c.getValue()));
            run.tap(count.findViewById(R.id.okBtn));
            settle();
        }
        assertTrue(shows("应盘：3件  已盘：3件"));

        run.tap(R.id.btn_submit);
        settle();
        assertTrue(shows("1件商品存在库存差异，是否确认提交？"));
        run.tap(run.dialog().findViewById(R.id.okBtn));
        settle();
        assertTrue(run.current instanceof CommodityInventoryCheckActivity);
        assertTrue(shows("待审核"));
    }

    /** Replenishment: nothing to submit is refused; a code's missing quantity becomes an inbound bill. */
    @Test
    public void replenishmentCreatesAnInboundBill() {
        openMenu(openStockTab(), "小仓补货");
        assertTrue(run.current instanceof ReplenishmentActivity);
        Activity replenish = run.current;
        // 补货管理: its one search bar asks for the number typed
        run.tap(R.id.rightTxt);
        settle(); // its first loads in, which empty the bar as they come
        assertEquals(1, java.util.Collections.frequency(run.visibleTexts(), "搜索"));
        ((EditText) run.view(R.id.searchInputEt)).setText("7300");
        run.tap(R.id.searchBtnTv);
        // the server's answer may come after the tap has settled
        assertTrue(toast(), waitTicking(() -> "暂无补货单".equals(toast()), 5000));
        run.current = replenish;
        run.tap(R.id.summitBtn);
        assertEquals("请先添加要补货的商品", toast());

        ((EditText) run.view(R.id.searchInputEt)).setText("6900000000318");
        run.tap(R.id.searchBtnTv);
        assertTrue(shows("花生油 5L", "165"));
        run.tap(R.id.summitBtn);
        assertTrue(shows("是否补货？\n\n本次补货商品种类1,商品数量165"));
        run.tap(run.dialog().findViewById(R.id.rightBtn));
        settle();
        assertTrue(run.current.isFinishing());

        JsonObject bill = null;
        for (com.google.gson.JsonElement e : run.server.state().list("inBills")) {
            if (e.getAsJsonObject().get("billType").getAsInt() == 3) bill = e.getAsJsonObject();
        }
        JsonObject line = bill.getAsJsonArray("items").get(0).getAsJsonObject();
        assertEquals("9302", line.get("skuId").getAsString());
        assertEquals(165, line.get("dueQty").getAsInt());
    }

    /**
     * A store's own (WMT) bill: a weighed SKU typed in kilograms is saved in grams, shown in
     * kilograms on its line and counted once in the total, and a second tap asks for a recount;
     * the last line completes the bill and the check is asked for; the checked bill then opens in
     * the detail screen, which finishes it into stock.
     */
    @Test
    public void wmtBillReceivedCheckedAndFinished() {
        RecyclerView menu = openStockTab();
        openMenu(menu, "入库单");
        tapRow(1);
        assertTrue(run.current instanceof WMTRkOrderPreInActivity);
        assertFalse(run.visibleTexts().contains("一键收货"));
        Activity preIn = run.current;
        countRow(0, "2.4");
        assertEquals(2400, line("inBills", "warehouseInId", "6002", 0).get("factQty").getAsInt());
        View apples = row(run.view(R.id.mlistview), R.id.skuNameTv, "红富士苹果");
        assertEquals("2.4", String.valueOf(((TextView) apples.findViewById(R.id.realInCountTv)).getText()));
        assertTrue(shows("应入：7", "实入：1"));
        run.tap(apples);
        assertTrue(shows("该商品已收2.4kg，是否继续收货？"));
        run.dialog().dismiss();
        countRow(0, "6");
        assertTrue(shows("实入：7", "入库商品数量核对完成"));
        run.tap(run.dialog().findViewById(R.id.okBtn));
        settle();
        sign();
        sign();
        returnTo(preIn);
        assertEquals("数据校验成功", toast());
        run.tap(run.dialog().findViewById(R.id.leftBtn));
        assertTrue(preIn.isFinishing());

        openMenu(menu, "入库单");
        assertTrue(shows("已校验"));
        tapRow(1);
        assertTrue(run.current instanceof WMTRkOrderDetailActivity);
        run.tap(R.id.ysOkBtn);
        assertEquals("入库成功", toast());
        assertEquals(7400, run.server.state().find("stockSkus", "skuId", "9305").get("currentQty").getAsInt());
    }

    /** Adds a weighed line, the apples (2400 g due), to a bill of the sample data. */
    private void addApples(String list, String idKey, String id) {
        JsonObject apples = new JsonObject();
        apples.addProperty("id", "9");
        apples.addProperty("skuId", "9305");
        apples.addProperty("dueQty", 2400);
        apples.addProperty("factQty", 0);
        run.server.state().find(list, idKey, id).getAsJsonArray("items").add(apples);
    }

    /**
     * A weighed SKU on a purchase bill, received in full on the entry screen (2400 g), shows 2.4
     * (kg) on its line as soon as the count is saved, before the bill is loaded again.
     */
    @Test
    public void weighedSkuReceivedOnThePurchaseEntryScreenShowsKilograms() {
        addApples("inBills", "warehouseInId", "6001");
        openMenu(openStockTab(), "入库单");
        tapRow(0);
        assertTrue(run.current instanceof RkOrderDetailActivity);
        Activity detail = run.current;
        ListView lines = run.view(R.id.mlistview);
        run.tap(row(lines, R.id.skuNameTv, "红富士苹果"));
        assertTrue(run.current instanceof StorageForJDActivtiy);
        ListView batches = run.view(R.id.myListView);
        ((EditText) batches.getChildAt(0).findViewById(R.id.batchQty)).setText("2400");
        // what the apples' line shows when the saved count is applied
        String[] shown = new String[1];
        lines.getAdapter().registerDataSetObserver(new android.database.DataSetObserver() {
            @Override
            public void onChanged() {
                for (int i = 0; i < lines.getAdapter().getCount(); i++) {
                    View v = lines.getAdapter().getView(i, null, lines);
                    if (String.valueOf(((TextView) v.findViewById(R.id.skuNameTv)).getText()).contains("红富士苹果") && shown[0] == null) {
                        shown[0] = String.valueOf(((TextView) v.findViewById(R.id.realInCountTv)).getText());
                    }
                }
            }
        });
        run.tap(R.id.okBtn);
        returnTo(detail);
        assertTrue(waitTicking(() -> shown[0] != null, 5000));
        assertEquals(2400, line("inBills", "warehouseInId", "6001", 2).get("factQty").getAsInt());
        assertEquals("2.4", shown[0]);
    }

    /**
     * A return to the supplier with a weighed SKU: its count in kilograms adds one piece to what
     * the header says is out, as the server counts it, and the rest counted brings the prompt.
     */
    @Test
    public void returnToSupplierCountsAWeighedSkuAsOnePiece() {
        addApples("outBills", "warehouseOutId", "7001");
        openMenu(openStockTab(), "调拨单");
        ((EditText) run.view(R.id.inputEt)).setText("7001");
        run.tap(R.id.searchTv);
        assertTrue(waitTicking(() -> run.current instanceof BackToSupplierDetailActivity, 5000));
        assertTrue(shows("应出：11件", "已出：0件"));
        ListView lines = run.view(R.id.mlistview);
        for (String[] c : new String[][]{{"红富士苹果", "2.4", "已出：1件"}, {"苏打饼干", "10", "已出：11件"}}) {
            run.tap(row(lines, R.id.skuNameTv, c[0]));
            Dialog d = run.dialog();
            ((EditText) d.findViewById(R.id.realInCountEt)).setText(c[1]);
            run.tap(d.findViewById(R.id.okBtn));
            assertTrue(shows(c[2]));
        }
        assertTrue(shows("该出库单已全部出库完成，请确认出库完成"));
    }

    /** A bill without operate authority opens its own screen; a recount asks in the SKU's unit. */
    @Test
    public void billWithoutAuthorityAsksRecountInPieces() {
        openMenu(openStockTab(), "入库单");
        tapRow(2);
        assertTrue(run.current instanceof NoOperateAuthorityActivity);
        countRow(0, "6");
        tapRow(0);
        assertTrue(shows("该商品已收6，是否继续收货？"));
    }

    /**
     * On a bill without operate authority, a code not on the bill looked up while the recount
     * prompt of a line is open leaves that line chosen: going on counts the line the prompt was for.
     */
    @Test
    public void recountPromptKeepsItsLineWhenACodeOffTheBillIsLookedUp() {
        JsonObject biscuits = new JsonObject();
        biscuits.addProperty("id", "2");
        biscuits.addProperty("skuId", "9304");
        biscuits.addProperty("dueQty", 4);
        biscuits.addProperty("factQty", 0);
        run.server.state().find("inBills", "warehouseInId", "6003").getAsJsonArray("items").add(biscuits);
        openMenu(openStockTab(), "入库单");
        tapRow(2);
        assertTrue(run.current instanceof NoOperateAuthorityActivity);
        ListView lines = run.view(R.id.mlistview);
        for (String[] c : new String[][]{{"花生油 5L", "3"}, {"苏打饼干 400g", "4"}}) {
            run.tap(row(lines, R.id.skuNameTv, c[0]));
            Dialog d = AppRunner.shown(com.jd.stockmanager.widget.SkuInCountDialog.class);
            ((EditText) d.findViewById(R.id.realInCountEt)).setText(c[1]);
            run.tap(d.findViewById(R.id.okBtn));
            settle();
        }
        run.tap(row(lines, R.id.skuNameTv, "花生油 5L"));
        assertTrue(shows("该商品已收3，是否继续收货？"));
        Dialog prompt = run.dialog();
        ((EditText) run.view(R.id.inputEt)).setText("6900000000301");
        run.tap(R.id.searchTv);
        settle();
        assertEquals("此商品9301不在该入库单", toast());
        run.tap(prompt.findViewById(R.id.okBtn));
        Dialog count = AppRunner.shown(com.jd.stockmanager.widget.SkuInCountDialog.class);
        assertTrue(String.valueOf(((TextView) count.findViewById(R.id.skuNameTv)).getText()).contains("花生油"));
    }

    /** An ordinary bill counted in full in the count dialog shows its true total and the prompt. */
    @Test
    public void ordinaryBillReceivedInFullPrompts() {
        openMenu(openStockTab(), "入库单");
        tapRow(3);
        assertTrue(run.current instanceof RkOrderDetailActivity);
        countRow(0, "48");
        assertTrue(shows("实入：48", "该入库单已全部入库完成，请确认验收完成"));
    }

    private int allocationStatus(String id) {
        return run.server.state().find("allocationBills", "id", id).get("status").getAsInt();
    }

    private int stock(String skuId) {
        return run.server.state().find("stockSkus", "skuId", skuId).get("currentQty").getAsInt();
    }

    /** An allocation out is listed among the outbound bills, counted in full, signed and shipped. */
    @Test
    public void allocationOutCountedAndShipped() {
        openMenu(openStockTab(), "调拨单");
        assertTrue(run.current instanceof AllocationListActivityNew);
        assertTrue(shows("DB7102", "应出：5"));
        assertEquals(1, java.util.Collections.frequency(run.visibleTexts(), "搜索"));
        ((EditText) run.view(R.id.inputEt)).setText("DB7102");
        run.tap(R.id.searchTv);
        assertTrue(waitTicking(() -> ((ListView) run.view(R.id.mlistview)).getAdapter().getCount() == 1, 5000));
        tapRow(0);
        assertTrue(run.current instanceof AllocationDetailActivty);
        Activity detail = run.current;
        countRow(0, "5");
        assertTrue(shows("该调拨单已全部出库完成，请确认出库完成"));
        run.tap(run.dialog().findViewById(R.id.okBtn));
        settle();
        sign();
        sign();
        returnTo(detail);
        assertEquals("提交成功", toast());
        assertEquals(2, allocationStatus("7102"));
        assertEquals(75, stock("9301"));
    }

    /**
     * A weighed SKU on an allocation out counts by its weight, as the bill's totals do: 1.5 kg of
     * 1.5 kg out completes the bill.
     */
    @Test
    public void weighedAllocationOutCountedInFull() {
        JsonObject bill = new com.google.gson.JsonParser().parse("{'id':'7107','code':'DB7107','warehouseId':'5001',"
                + "'inWarehouseId':'3002','status':1,'billType':1,'billTypeName':'门店调拨','reasonStr':'门店缺货',"
                + "'items':[{'id':'1','skuId':'9305','dueQty':1500,'factQty':0}]}").getAsJsonObject();
        run.server.state().list("allocationBills").add(bill);
        openMenu(openStockTab(), "调拨单");
        ((EditText) run.view(R.id.inputEt)).setText("DB7107");
        run.tap(R.id.searchTv);
        assertTrue(waitTicking(() -> run.current instanceof AllocationDetailActivty, 5000));
        assertTrue(shows("应出件数:1500", "实出件数:0"));
        countRow(0, "1.5");
        assertTrue(shows("实出件数:1500", "该调拨单已全部出库完成，请确认出库完成"));
    }

    /**
     * A platform transfer whose product code is changed by hand after its lookup is not sent with
     * the product looked up before: its stock shown is cleared and the submit asks for it again.
     */
    @Test
    public void transferWithTheCodeChangedAfterItsLookupIsNotSent() {
        openMenu(openStockTab(), "平台转仓");
        assertTrue(run.current instanceof TransferWarehouseActivity);
        ((EditText) run.view(R.id.ykOrginAreaEt)).setText("A-01-01");
        EditText upc = run.view(R.id.ykSkuUpcEt);
        upc.setText("6900000000301");
        upc.onEditorAction(EditorInfo.IME_ACTION_NEXT);
        assertTrue(shows("精品大米 10kg"));
        upc.setText("6900000000349");
        run.tap(R.id.submitBtn);
        settle();
        assertFalse(requested("movement/saveSkuStockInfo"));
        assertEquals("商品信息不能为空", toast());
    }

    /**
     * An allocation in received short of what was shipped comes back as a difference bill, whose
     * own screen re-enters the rest.
     */
    @Test
    public void allocationInReceivedShortThenReentered() {
        RecyclerView menu = openStockTab();
        openMenu(menu, "入库单");
        assertTrue(shows("DB7103"));
        tapRow(4);
        assertTrue(run.current instanceof AllocationInDetailActivty);
        Activity detail = run.current;
        countRow(0, "3");
        run.tap(R.id.ysOkBtn);
        sign();
        sign();
        returnTo(detail);
        assertEquals("提交成功", toast());
        assertEquals(52, allocationStatus("7103"));
        run.tap(run.dialog().findViewById(R.id.leftBtn));

        openMenu(menu, "入库单");
        assertTrue(shows("差异数量：1"));
        tapRow(4);
        assertTrue(run.current instanceof AllocationDetailDiffActivty);
        assertTrue(shows("差异商品件数:1", "再入完成"));
        countRow(0, "1");
        run.tap(run.dialog().findViewById(R.id.okBtn));
        settle();
        assertEquals(3, allocationStatus("7103"));
        assertEquals(39, stock("9302"));
    }

    /** A cabinet task opens with nothing entered; finishing short lists stock on line against the count. */
    @Test
    public void cabinetTaskOpensEmptyAndShowsItsDifference() {
        openMenu(openStockTab(), "柜组调拨");
        RecyclerView tasks = run.view(R.id.mlistview);
        assertTrue(waitTicking(() -> tasks.getChildCount() == 1, 5000));
        run.tap(tasks.getChildAt(0));
        assertTrue(run.current instanceof AllocationBillDetailActivity);
        assertTrue(shows("实退种类:0", "实退数量:0"));
        RecyclerView lines = run.view(R.id.mlistview);
        run.tap(lines.getChildAt(0));
        EditText count = run.dialog().findViewById(R.id.skuCountEt);
        assertEquals("", count.getText().toString());
        count.setText("10");
        run.tap(run.dialog().findViewById(R.id.okBtn));
        assertTrue(shows("实退种类:1", "实退数量:10"));

        run.tap(R.id.commitBtn);
        run.tap(run.dialog().findViewById(R.id.rightBtn));
        assertTrue(shows("6900000000332  线上库存【12】", "填入数量【10】", "多余-2"));
    }

    /**
     * A counted inventory is reviewed line by line in its batches, goes to approval with its
     * difference, and is approved into stock.
     */
    @Test
    public void inventoryReviewedAndApproved() {
        RecyclerView menu = openStockTab();
        openMenu(menu, "商品盘点");
        assertTrue(shows("应核:2件 已核:0件"));
        run.tap(row(run.view(R.id.mlistview), R.id.no, "8002"));
        settle();
        assertTrue(run.current instanceof CommodityInventoryCheckActivity);
        assertTrue(shows("花生油 5L", "35/30"));
        Map<String, String> counts = new LinkedHashMap<>();
        counts.put("花生油 5L", "33");
        counts.put("苏打饼干 400g", "120");
        for (Map.Entry<String, String> c : counts.entrySet()) {
            run.tap(row(run.view(R.id.mlistview), R.id.goods_name, c.getKey()));
            ViewGroup batches = run.view(com.jd.appbase.R.id.container);
            assertEquals(1, batches.getChildCount());
            ((EditText) batches.getChildAt(0).findViewById(R.id.input)).setText(c.getValue());
            // a code not on the bill is scanned while the panel shows a SKU: the panel keeps it
            run.app.sendBroadcast(new Intent("ACTION_BAR_SCAN").putExtra("EXTRA_SCAN_DATA", "6900000009999"));
            settle();
            assertEquals("无法找到该商品", toast());
            run.tap(R.id.okBtn);
        }
        run.tap(R.id.btn_submit);
        run.tap(run.dialog().findViewById(R.id.okBtn));
        settle();
        assertTrue(shows("已盘:2件 差异:1件"));
        // the bill to approve counts down the time it has left and the list loads once
        long loads = run.server.requestLog().stream().filter(l -> l.startsWith("inventory/getInventoryBills ")).count();
        settle();
        assertEquals(loads, run.server.requestLog().stream().filter(l -> l.startsWith("inventory/getInventoryBills ")).count());
        assertTrue(run.visibleTexts().stream().anyMatch(t -> t.startsWith("剩余时间:14")));

        run.tap(row(run.view(R.id.mlistview), R.id.no, "8002"));
        settle();
        assertTrue(run.current instanceof InventoryDiffDetailActivity);
        assertTrue(shows("-2", "-179.80"));
        assertEquals("1件", text(R.id.factSkuTypeCountTv));
        run.tap(R.id.passBtn);
        run.tap(run.dialog().findViewById(R.id.okBtn));
        settle();
        assertEquals(2, run.server.state().find("inventoryBills", "inventoryNo", "8002").get("status").getAsInt());
        assertEquals(33, stock("9302"));
    }

    /** Finds the bill by its last three digits in the list on screen and opens it. */
    private void openBillEndingIn(String digits) {
        ((EditText) run.view(R.id.inputEt)).setText(digits);
        run.tap(R.id.searchTv);
        RecyclerView bills = run.view(R.id.mlistview);
        assertTrue(waitTicking(() -> bills.getChildCount() == 1, 5000));
        run.tap(bills.getChildAt(0));
    }

    /**
     * A pick bill picked in full moves on to sorting; there a box is packed with its quantity and
     * the bill is finished with the SKU picked as nothing left for tomorrow's allocation.
     */
    @Test
    public void pickBillSortedPackedAndFinishedWithASkuForTomorrow() {
        openMenu(openStockTab(), "分拣");
        Activity hub = run.current;
        run.tap(R.id.stockBtn);
        openBillEndingIn("123");
        assertTrue(run.current instanceof PickDetailActivity);
        for (String qty : new String[]{"4", "0"}) {
            run.tap(((RecyclerView) run.view(R.id.mlistview)).getChildAt(0));
            ((EditText) run.dialog().findViewById(R.id.skuCountEt)).setText(qty);
            run.tap(run.dialog().findViewById(R.id.okBtn));
            settle();
        }
        assertEquals(1, run.server.state().find("sortingBills", "sortingBillCode", "FJ9123").get("status").getAsInt());

        run.current = hub;
        run.tap(R.id.sortBtn);
        openBillEndingIn("123");
        assertTrue(run.current instanceof SortDetailActivity);
        Activity detail = run.current;
        run.tap(((RecyclerView) run.view(R.id.mlistview)).getChildAt(0));
        assertTrue(run.current instanceof HandleSortProductActivity);
        RecyclerView boxes = run.view(R.id.recyclerView);
        run.tap(boxes.getChildAt(0).findViewById(R.id.okBtn));
        run.tap(run.dialog().findViewById(R.id.rightBtn));
        settle();
        assertEquals("4", ((TextView) boxes.getChildAt(0).findViewById(R.id.factQtyTv)).getText().toString());
        // the page's own 确定, below the boxes (each box row has one too)
        ViewGroup page = (ViewGroup) boxes.getParent();
        run.tap(page.getChildAt(page.indexOfChild(boxes) + 1));
        returnTo(detail);

        run.tap(R.id.commitBtn);
        assertTrue(shows("有1种商品未出库，是否生成一条明日的调拨订单？"));
        run.tap(run.dialog().findViewById(R.id.rightBtn));
        settle();
        assertEquals("提交成功", toast());
        JsonObject bill = run.server.state().find("sortingBills", "sortingBillCode", "FJ9123");
        assertEquals(2, bill.get("status").getAsInt());
        assertEquals(1, bill.get("isHeldUp").getAsInt());
        assertEquals(31, stock("9302"));
    }

    private void shot(String name) throws Exception {
        run.screenshot(new java.io.File("target/stock"), name);
    }

    /** Taps the stock menu tile with this name where it shows. */
    private void tapMenu(RecyclerView menu, String name) {
        for (int i = 0; i < menu.getChildCount(); i++) {
            TextView t = menu.getChildAt(i).findViewById(R.id.commodity_inventory);
            if (t != null && name.contentEquals(t.getText())) {
                run.tap(menu.getChildAt(i));
                settle();
                return;
            }
        }
        throw new AssertionError("no menu tile " + name);
    }

    /** The first row on screen of this list whose view with textId shows this text. */
    private View row(android.view.ViewGroup list, int textId, String text) {
        View[] found = new View[1];
        waitTicking(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView t = list.getChildAt(i).findViewById(textId);
                if (t != null && t.isShown() && String.valueOf(t.getText()).contains(text)) found[0] = list.getChildAt(i);
            }
            return found[0] != null;
        }, 5000);
        if (found[0] == null) throw new AssertionError("no row with " + text + " in " + run.visibleTexts());
        return found[0];
    }

    /**
     * The stock jobs as a finger does them: through the guide, goods query, a batch added and
     * removed, SKUs counted in a list of rows, out-of-stock SKUs selected, the pick and sort lists
     * searched, price label or barcode, good or bad goods; each screen seen once.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void stockJobsByTap() throws Exception {
        RecyclerView menu = openStockTab();
        Activity main = run.current;
        shot("guide");
        for (int i = 0; i < 3; i++) run.tap(R.id.guideStockParentFL);
        assertEquals(View.GONE, run.view(R.id.guideStockParentFL).getVisibility());
        shot("stock_tab");

        run.tap(R.id.queryBtn);
        assertTrue(run.current instanceof GoodsQueryActivity);
        ((EditText) run.view(R.id.searchInputEt)).setText("6900000000301");
        run.tap(R.id.searchBtnTv);
        assertTrue(shows("精品大米 10kg", "库存数量", "80"));
        shot("goods_query");
        run.tap(R.id.tvMaxStockDesc);
        assertTrue(run.dialog().isShowing());
        run.dialog().dismiss();

        run.current = main;
        tapMenu(menu, "入库单");
        run.tap(row(run.view(R.id.mlistview), R.id.rkOrderNoTv, "6001"));
        assertTrue(run.current instanceof RkOrderDetailActivity);
        assertTrue(shows("应收数量", "应入：68"));
        shot("in_bill");
        run.tap(row(run.view(R.id.mlistview), R.id.skuNameTv, "精品大米 10kg"));
        assertTrue(run.current instanceof StorageForJDActivtiy);
        ListView batches = run.view(R.id.myListView);
        run.tap(R.id.addBatchBtn);
        assertEquals(2, batches.getChildCount());
        shot("batches");
        run.tap(batches.getChildAt(1).findViewById(R.id.checkBox));
        run.tap(R.id.reduceBatchBtn);
        assertEquals(1, batches.getChildCount());

        run.current = main;
        tapMenu(menu, "商品盘点");
        run.tap(row(run.view(R.id.mlistview), R.id.no, "8001"));
        assertTrue(run.current instanceof CommodityInventoryDetailActivity);
        ListView lines = run.view(R.id.mlistview);
        String[][] counts = {{"精品大米 10kg", "80"}, {"花生油 5L", "35"}};
        for (String[] c : counts) {
            View line = row(lines, R.id.goods_name, c[0]);
            assertTrue("a row a screen tall", line.getHeight() < lines.getHeight() / 4);
            run.tap(line);
            Dialog count = run.dialog();
            ((EditText) count.findViewById(R.id.input_num)).setText(c[1]);
            run.tap(count.findViewById(R.id.okBtn));
            settle();
        }
        assertTrue(shows("应盘：3件  已盘：2件"));
        shot("inventory");

        run.current = main;
        run.tap(R.id.viewOutStock);
        assertTrue(run.current instanceof OutStockActivity);
        Activity outStock = run.current;
        run.tap(R.id.viewFilter);
        assertTrue(run.current instanceof com.jd.stockmanager.news.OutStockFilterActivity);
        run.tap(row(run.view(R.id.gridViewOutStockType), R.id.nameTv, "零库存"));
        shot("out_stock_filter");
        run.tap(R.id.confirm_btn);
        returnTo(outStock);
        run.tap(row(run.view(R.id.recyclerView), R.id.skuName, "鲜牛奶 950ml"));
        assertTrue(shows("已选（1）"));
        run.tap(R.id.checkNumTv);
        assertFalse(run.visibleTexts().contains("已选（1）"));
        run.tap(R.id.checkImg);
        assertTrue(shows("已选（1）"));
        shot("out_stock");

        run.current = main;
        tapMenu(menu, "分拣");
        Activity pickSort = run.current;
        run.tap(R.id.stockBtn);
        ((EditText) run.view(R.id.inputEt)).setText("FJ9001");
        run.tap(R.id.searchTv);
        row(run.view(R.id.mlistview), R.id.orderNoTv, "9001");
        assertTrue(shows("应备:16"));
        shot("pick_list");
        run.current = pickSort;
        run.tap(R.id.sortBtn);
        ((EditText) run.view(R.id.inputEt)).setText("FJ9002");
        run.tap(R.id.searchTv);
        row(run.view(R.id.mlistview), R.id.orderNoTv, "9002");
        assertTrue(shows("应出:3"));
        shot("sort_list");

        run.current = main;
        tapMenu(menu, "价签打印");
        run.tap(R.id.jiaqianBtn);
        assertTrue(chosen(R.id.jiaqianBtn) && !chosen(R.id.tiaomaBtn));
        run.tap(R.id.tiaomaBtn);
        assertTrue(chosen(R.id.tiaomaBtn) && !chosen(R.id.jiaqianBtn));
        shot("price_label");

        run.current = main;
        tapMenu(menu, "异常单");
        ((EditText) run.view(R.id.searchInputEt)).setText("6900000000301");
        run.tap(R.id.searchBtnTv);
        assertTrue(shows("商品名称：精品大米 10kg"));
        shot("abnormal");
        ListView abnormalBatches = run.view(R.id.mlistview);
        run.tap(abnormalBatches.getChildAt(0));
        run.tap(R.id.badRB);
        assertTrue(((android.widget.RadioButton) run.view(R.id.badRB)).isChecked());
        run.tap(R.id.goodRB);
        assertTrue(((android.widget.RadioButton) run.view(R.id.goodRB)).isChecked());
        shot("abnormal_detail");

        run.current = main;
        tapMenu(menu, "现货库存");
        android.widget.Spinner stores = run.view(R.id.store_spinner);
        run.tap(stores);
        settle();
        // the keeper's one store is chosen by itself and its data stays shown
        assertEquals(1, stores.getSelectedItemPosition());
        assertTrue(run.visibleTexts().contains("大兴中心仓"));
        View content = run.view(R.id.content);
        assertTrue(content.isShown() && !run.view(R.id.nodataLL).isShown());
        assertTrue(run.view(R.id.newUser).getHeight() < content.getHeight() / 2);
        shot("store_data");
    }

    /** Whether this label-type button shows as the chosen one (green). */
    private boolean chosen(int id) {
        int green = run.app.getResources().getColor(R.color.txt_color_green);
        return ((android.graphics.drawable.ColorDrawable) run.view(id).getBackground()).getColor() == green;
    }

    /**
     * Price labels: the list opens empty (nothing queued by an earlier run), a code is queued, the
     * printer found in the print settings is tapped and connects, and the label prints on it.
     */
    @Test
    public void priceLabelPrintedOnAPrinterFoundInPrintSettings() {
        shadowOf(run.app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        GpPrintService.clearSentCommands();
        openMenu(openStockTab(), "价签打印");
        ListView queued = run.view(R.id.listView);
        assertEquals(0, queued.getAdapter().getCount());
        ((EditText) run.view(R.id.inputEt)).setText("6900000000301");
        run.tap(R.id.searchTv);
        settle();
        assertEquals(1, queued.getAdapter().getCount());

        // not connected yet: 去连接 opens the print settings, whose search finds the printer
        Activity labels = run.current;
        run.tap(R.id.printBtn);
        run.tap(run.dialog().findViewById(R.id.rightBtn));
        assertTrue(run.current instanceof StockPrintSettingActivity);
        BluetoothDevice printer = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(printer).setName("GP-58");
        run.app.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, printer));
        settle();
        ListView found = run.view(R.id.listview_b);
        assertTrue(waitTicking(() -> found.getChildCount() > 0, 2000));
        run.tap(found.getChildAt(found.getChildCount() - 1));
        assertTrue(waitTicking(() -> CommonParameter.bluetoothConnectState == 1, 3000));

        run.current.finish();
        run.current = labels;
        run.tap(R.id.printBtn);
        run.tap(run.dialog().findViewById(R.id.radioOnline));
        run.tap(run.dialog().findViewById(R.id.okBtn));
        assertTrue(waitTicking(() -> !GpPrintService.getSentCommands().isEmpty(), 3000));
    }

    /** A transfer abnormal with a photo chosen from the album: uploaded, then saved and closed. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void transferAbnormalWithAChosenPhotoIsSaved() throws Exception {
        Activity detail = abnormalDetailWithAChosenPhoto();
        // the camera opened, then left: it was handed a content address to write to
        run.tap(R.id.abnormalImg);
        run.tap(run.dialog().findViewById(R.id.takePhoto));
        ShadowActivity.IntentForResult camera = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals("content", ((android.net.Uri) camera.intent.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT)).getScheme());
        shadowOf(detail).receiveResult(camera.intent, Activity.RESULT_CANCELED, null);
        ((EditText) run.view(R.id.abnormalCountEt)).setText("1");
        ((EditText) run.view(R.id.exceptionEt)).setText("包装破损");
        run.tap(R.id.submitBtn);
        assertTrue(toast(), waitTicking(detail::isFinishing, 5000));
        assertTrue(requested("abnormal/operateSkuToAbnormal"));
    }

    /** 临期 with a reason chosen from the list and none typed: saved with the chosen reason. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void transferAbnormalWithAReasonFromTheListIsSaved() throws Exception {
        Activity detail = abnormalDetailWithAChosenPhoto();
        ((EditText) run.view(R.id.abnormalCountEt)).setText("1");
        run.tap(R.id.goodRB);
        ((android.widget.Spinner) run.view(R.id.spinner)).setSelection(2);
        settle();
        run.tap(R.id.submitBtn);
        assertTrue(toast(), waitTicking(detail::isFinishing, 5000));
        assertTrue(run.server.requestLog().stream().anyMatch(l -> l.startsWith("abnormal/operateSkuToAbnormal") && l.contains("临近保质期")));
    }

    /** The first batch of 精品大米 opened for a transfer abnormal, with a photo chosen from the album and uploaded. */
    private Activity abnormalDetailWithAChosenPhoto() throws Exception {
        openMenu(openStockTab(), "异常单");
        ((EditText) run.view(R.id.searchInputEt)).setText("6900000000301");
        run.tap(R.id.searchBtnTv);
        assertTrue(shows("商品名称：精品大米 10kg"));
        run.tap(((ListView) run.view(R.id.mlistview)).getChildAt(0));
        Activity detail = run.current;
        run.tap(R.id.abnormalImg);
        run.tap(run.dialog().findViewById(R.id.photoAlbum));
        java.io.File photo = new java.io.File(run.app.getCacheDir(), "broken.png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(photo)) {
            android.graphics.Bitmap.createBitmap(40, 40, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        ShadowActivity.IntentForResult album = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, album.intent.getAction());
        shadowOf(detail).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(photo)));
        assertTrue(waitTicking(() -> requested("warehouse/uploadFile"), 5000));
        settle();
        return detail;
    }

    /**
     * The out-of-stock list shows the SKUs under safety stock or at zero; the filter keeps the low
     * ones; 去备货 opens the replenishment made of the chosen SKU.
     */
    @Test
    public void outOfStockFilteredAndReplenished() {
        RecyclerView menu = openStockTab();
        Activity main = run.current;
        pastGuide(menu);
        run.tap(R.id.viewOutStock);
        assertTrue(run.current instanceof OutStockActivity);
        RecyclerView rows = run.view(R.id.recyclerView);
        assertTrue(waitTicking(() -> rows.getAdapter().getItemCount() == 2, 5000));
        Activity list = run.current;
        run.tap(R.id.viewFilter);
        GridView types = run.view(R.id.gridViewOutStockType);
        run.tap(types.getChildAt(0));
        run.tap(R.id.confirm_btn);
        returnTo(list);
        assertTrue(waitTicking(() -> rows.getAdapter().getItemCount() == 1, 5000));

        run.tap(R.id.allCheckTv);
        settle(); // a second tap within the app's double-tap window is dropped
        run.tap(R.id.createBtn);
        assertTrue(shows("补货单生成成功！"));
        run.tap(run.dialog().findViewById(R.id.rightBtn));
        settle();
        assertTrue(run.current instanceof ReplenishmentManageDetailActivity);
        assertTrue(shows("原味酸奶 200g"));

        // the replenishment management list tells its department and kind of goods
        run.current = main;
        openMenu(menu, "小仓补货");
        run.click(R.id.rightTxt);
        assertTrue(shows("部门：乳品部", "商品种类：乳品"));
    }

    /** Two SKUs looked up by their codes are both queued for price labels. */
    @Test
    public void twoSkusQueuedForPriceLabels() {
        openMenu(openStockTab(), "价签打印");
        for (String upc : new String[]{"6900000000301", "6900000000318"}) {
            ((EditText) run.view(R.id.inputEt)).setText(upc);
            run.tap(R.id.searchTv);
            settle();
        }
        ListView queue = run.view(R.id.listView);
        assertEquals(2, queue.getAdapter().getCount());
        assertTrue(shows("精品大米 10kg", "花生油 5L"));
    }

    /** An allocation set found by its scanned bar code is received in full into stock. */
    @Test
    public void allocationSetReceivedByItsBarCode() {
        openMenu(openStockTab(), "入库单");
        assertEquals(1, java.util.Collections.frequency(run.visibleTexts(), "搜索"));
        ((EditText) run.view(R.id.inputEt)).setText("20261216007105");
        run.tap(R.id.searchTv);
        settle();
        assertTrue(run.current instanceof AllocationSetDetailActivity);
        Activity set = run.current;
        countRow(0, "2");
        assertTrue(shows("该集合调拨单已全部入库完成，请确认入库完成"));
        run.tap(run.dialog().findViewById(R.id.okBtn));
        settle();
        sign();
        sign();
        returnTo(set);
        assertEquals("提交成功", toast());
        assertEquals(3, allocationStatus("7105"));
        assertEquals(37, stock("9302"));
    }

    /**
     * A set received short on one of its two SKUs reads as a difference to re-enter; its difference
     * screen lists that SKU alone with the shortfall and what was received, and re-entering it
     * completes the set.
     */
    @Test
    public void allocationSetShortfallReenteredAlone() {
        openMenu(openStockTab(), "入库单");
        assertTrue(shows("DB7103"));
        ListView bills = run.view(R.id.mlistview);
        bills.setSelection(bills.getCount() - 1); // scrolled down to the last bill
        assertTrue(shows("20261217000001", "待核对差异（再入）"));
        run.tap(row(bills, R.id.rkOrderNoTv, "20261217000001"));
        assertTrue(run.current instanceof AllocationDetailDiffActivty);
        assertEquals(1, ((ListView) run.view(R.id.mlistview)).getAdapter().getCount());
        assertTrue(shows("精品大米 10kg", "差异商品件数:1"));
        tapRow(0);
        Dialog d = AppRunner.shown(com.jd.stockmanager.allocate.AllocationInputDialog.class);
        assertEquals("应再入:1", String.valueOf(((TextView) d.findViewById(R.id.oughtQtyTv)).getText()));
        assertEquals("已收:7", String.valueOf(((TextView) d.findViewById(R.id.tvReceived)).getText()));
        ((EditText) d.findViewById(R.id.realInCountEt)).setText("1");
        run.tap(d.findViewById(R.id.okBtn));
        settle();
        Dialog done = AppRunner.shown(com.jd.stockmanager.widget.RkOrderOkDialog.class);
        assertEquals("该调拨单已全部再入完成，请确认再入完成", String.valueOf(((TextView) done.findViewById(R.id.skuNameTv)).getText()));
        run.tap(done.findViewById(R.id.okBtn));
        settle();
        assertEquals(3, allocationStatus("7106"));
        assertEquals(81, stock("9301"));
    }

    /**
     * A weighed SKU with production dates on an ordinary bill: the batch dialog gives its due
     * quantity in kilograms, and a 1.15 kg batch, saved as 1150 g, shows as 1.15 on its line as
     * soon as it is saved, before the bill is loaded again.
     */
    @Test
    public void weighedBatchInKilogramsOnAnOrdinaryBill() {
        // the walnuts and their bill 6005, this test's own data, join the sample data
        JsonObject own = new com.google.gson.JsonParser().parse(new java.io.InputStreamReader(
                getClass().getResourceAsStream("/stock-weighed-batch.json"), java.nio.charset.StandardCharsets.UTF_8)).getAsJsonObject();
        for (String list : own.keySet()) run.server.state().list(list).addAll(own.getAsJsonArray(list));
        openMenu(openStockTab(), "入库单");
        ((EditText) run.view(R.id.inputEt)).setText("6005");
        run.tap(R.id.searchTv);
        assertTrue(waitTicking(() -> run.current instanceof RkOrderDetailActivity, 5000));
        ListView lines = run.view(R.id.mlistview);
        run.tap(row(lines, R.id.skuNameTv, "薄皮核桃"));
        Dialog batch = run.dialog();
        assertEquals("应入：1.2", String.valueOf(((TextView) batch.findViewById(R.id.dueInQtyTv)).getText()));
        View first = ((ListView) batch.findViewById(R.id.myListView)).getChildAt(0);
        run.tap(first.findViewById(R.id.produceDate));
        run.tap(((android.app.AlertDialog) run.dialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE)); // the date picker, today's date chosen
        ((EditText) first.findViewById(R.id.batchQty)).setText("1.15");
        // what the line shows when the saved count is applied
        String[] shown = new String[1];
        lines.getAdapter().registerDataSetObserver(new android.database.DataSetObserver() {
            @Override
            public void onChanged() {
                shown[0] = String.valueOf(((TextView) lines.getAdapter().getView(0, null, lines).findViewById(R.id.realInCountTv)).getText());
            }
        });
        run.tap(batch.findViewById(R.id.okBtn));
        assertTrue(waitTicking(() -> shown[0] != null, 5000));
        assertEquals(1150, line("inBills", "warehouseInId", "6005", 0).get("factQty").getAsInt());
        assertEquals("1.15", shown[0]);
    }
}
