// Part of the stand-in for the app's server: the stock side (warehouses and menus, inbound and
// outbound bills, SKU lookup and stock, moves, inventory checks, stock warnings), from the
// warehouse SKUs and bills in its state.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * stockSkus: warehouseId, skuId, skuName, upc, cellCode, currentQty, abnormalQty, maxStock,
 * safeStock, salesPrice, guaranteePeriod, supplierName, categoryId, skuImgUrl, freshFood.
 * inBills / outBills: warehouseInId or warehouseOutId, warehouseId, billType, supplierName,
 * bespeakTime, status (0 waiting, 1 working, 2 done), items (id, skuId, dueQty, factQty).
 * inventoryBills: inventoryNo, warehouseId, status (0 counting, 1 under review, 3 difference to
 * approve, 2 approved), approveDeadline (ms, set as it goes to approval), items (skuId,
 * goodCheckQty, checked, reviewed).
 */
class StockApi {

    static void register(StubServer s) {
        StubState st = s.state();
        s.on("warehouse/getWarehouseList", r -> warehouses(st, r));
        s.on("hamster/getHomePageCount", r -> menus(st, r));
        s.on("warehouse/queryWmsBoardData", r -> board(st, r));
        s.on("warehouse/getWarehouseInList", r -> billList(st, r, "inBills", "warehouseInId"));
        s.on("warehouse/getWarehouseOutList", r -> billList(st, r, "outBills", "warehouseOutId"));
        s.on("warehouseIn/getWarehouseInInfo", r -> billInfo(st, bill(st, r, "inBills", "warehouseInId"), true));
        s.on("warehouseOut/getWarehouseOutInfo", r -> billInfo(st, bill(st, r, "outBills", "warehouseOutId"), false));
        s.on("warehouse/saveSkuOperateQuantity", r -> operateQty(st, r));
        s.on("warehouse/saveSkuOperateTime", r -> operateTime(st, r));
        s.on("warehouseIn/checkWarehouseIn", r -> checkIn(st, r));
        s.on("warehouseIn/finishWarehouseIn", r -> finishBill(st, r, "inBills", "warehouseInId", true));
        s.on("warehouseOut/finishwarehouseOut", r -> finishBill(st, r, "outBills", "warehouseOutId", false));
        s.on("warehouse/querySkuListByUpc", r -> skusByUpc(st, r));
        s.on("warehouse/getWarehouseSkuInfo", r -> skuInfo(st, r));
        s.on("warehouse/updateProductQty", r -> updateQty(st, r));
        s.on("movement/getSkuStockInfo", r -> stockInfo(st, r));
        s.on("movement/saveSkuStockInfo", r -> move(st, r));
        s.on("hamster/queryToPrintSkuInfo", r -> printInfo(st, r));
        s.on("inventory/getInventoryBills", r -> inventoryBills(st, r));
        s.on("inventory/getInventoryBillCount", r -> open(st, "inventoryBills", warehouseId(r)));
        s.on("inventory/getInventoryBillDetail", r -> inventoryDetail(st, inventory(st, r)));
        s.on("inventory/saveInventorySkuInfo", r -> saveCount(st, r));
        s.on("inventory/getInventoryAbnormalNum", r -> abnormalNum(st, inventory(st, r)));
        s.on("inventory/submitInventoryBill", r -> submitInventory(st, r));
        s.on("inventory/getInventorySkuListByUpc", r -> inventoryByUpc(st, r));
        s.on("inventory/getInventorySkuInfoNotIn", r -> notInInventory(st, r));
        s.on("hamster/getUserPreWarningStatus", r -> warning(st, r));
        s.on("hamster/setUserPreWarningStatus", r -> setWarning(st, r));
        s.on("hamster/queryStationData", r -> stationData(st, r));
    }

    static String warehouseId(StubRequest r) throws StubError {
        String id = r.str("warehouseId");
        if (id == null || id.isEmpty()) throw new StubError(2, "缺少参数：warehouseId");
        return id;
    }

    static List<JsonObject> skus(StubState st, StubRequest r) throws StubError {
        return StubState.filter(st.list("stockSkus"), "warehouseId", warehouseId(r));
    }

    static JsonObject stockSku(StubState st, String warehouseId, String skuId) throws StubError {
        for (JsonObject s : StubState.filter(st.list("stockSkus"), "warehouseId", warehouseId)) {
            if (skuId.equals(StubState.str(s, "skuId"))) return s;
        }
        throw new StubError(40, "仓内无此商品：" + skuId);
    }

    static JsonArray upcs(JsonObject s) {
        JsonArray a = new JsonArray();
        a.add(StubState.str(s, "upc"));
        return a;
    }

    /** The user's warehouses (stores where the user has a stock role), of the requested type. */
    static Object warehouses(StubState st, StubRequest r) throws StubError {
        JsonObject u = r.requireUser();
        int type = r.intv("warehouseType", 0);
        JsonArray out = new JsonArray();
        for (JsonElement e : u.getAsJsonArray("stations")) {
            JsonObject link = e.getAsJsonObject();
            JsonArray roles = link.getAsJsonArray("userRoleList");
            if (!roles.contains(new com.google.gson.JsonPrimitive(3)) && !roles.contains(new com.google.gson.JsonPrimitive(4))) continue;
            JsonObject store = st.find("stores", "stationNo", StubState.str(link, "stationNo"));
            if (store == null || (type != 0 && StubState.num(store, "warehouseType") != type)) continue;
            JsonObject t = new JsonObject();
            t.addProperty("warehouseId", store.get("warehouseId").getAsLong());
            t.addProperty("warehouseName", StubState.str(store, "warehouseName"));
            t.addProperty("warehouseCode", store.get("warehouseCode").getAsLong());
            t.addProperty("status", 1);
            t.addProperty("type", StubState.num(store, "type"));
            t.addProperty("warehouseType", StubState.num(store, "warehouseType"));
            t.addProperty("isSupportOffline", 0);
            out.add(t);
        }
        return out;
    }

    /** The stock menus with the count of open work behind each. */
    static Object menus(StubState st, StubRequest r) throws StubError {
        String wid = warehouseId(r);
        JsonArray out = new JsonArray();
        for (JsonElement e : st.list("stockMenus")) {
            JsonObject m = e.getAsJsonObject().deepCopy();
            String code = StubState.str(m, "code");
            int count = 0;
            if ("M010000".equals(code)) count = open(st, "inBills", wid);
            if ("M050000".equals(code) || "M120000".equals(code)) count = open(st, "outBills", wid);
            if ("M170000".equals(code) || "M180000".equals(code)) count = open(st, "inventoryBills", wid);
            m.addProperty("count", count);
            out.add(m);
        }
        return out;
    }

    static int open(StubState st, String list, String wid) {
        int n = 0;
        for (JsonObject b : StubState.filter(st.list(list), "warehouseId", wid)) if (StubState.num(b, "status") != 2) n++;
        return n;
    }

    static Object board(StubState st, StubRequest r) throws StubError {
        int lack = 0, num = 0, sale = 0;
        for (JsonObject s : skus(st, r)) {
            num++;
            if (StubState.num(s, "currentQty") <= 0) lack++;
            else sale++;
        }
        JsonObject o = new JsonObject();
        o.addProperty("orderLackProductRate", num == 0 ? "0%" : (lack * 100 / num) + "%");
        o.addProperty("stockTurnOverRate", "-");
        o.addProperty("readyReturnProductNum", open(st, "outBills", warehouseId(r)));
        o.addProperty("lackGoodsNum", lack);
        o.addProperty("storeSkuSaleNum", sale);
        o.addProperty("storeSkuNum", num);
        return o;
    }

    static JsonObject bill(StubState st, StubRequest r, String list, String idKey) throws StubError {
        JsonObject b = st.find(list, idKey, r.need(idKey));
        if (b == null) throw new StubError(41, "单据不存在：" + r.str(idKey));
        return b;
    }

    static String statusName(int status) {
        return status == 0 ? "待处理" : status == 1 ? "处理中" : "已完成";
    }

    /** WarehouseInVO rows of the open (or the one asked for) bills of the warehouse. */
    static Object billList(StubState st, StubRequest r, String list, String idKey) throws StubError {
        String only = r.str(idKey);
        JsonArray out = new JsonArray();
        for (JsonObject b : StubState.filter(st.list(list), "warehouseId", warehouseId(r))) {
            if (only != null && !only.isEmpty() && !only.equals("0") && !only.equals(StubState.str(b, idKey))) continue;
            if (StubState.num(b, "status") >= 2) continue; // finished bills leave the task list
            JsonObject v = new JsonObject();
            v.addProperty(idKey, b.get(idKey).getAsLong());
            v.addProperty("warehouseName", StubState.str(st.find("stores", "warehouseId", warehouseId(r)), "warehouseName"));
            long due = 0, fact = 0;
            for (JsonElement e : b.getAsJsonArray("items")) {
                due += pieces(st, b, e.getAsJsonObject(), "dueQty");
                fact += pieces(st, b, e.getAsJsonObject(), "factQty");
            }
            v.addProperty("totalQty", due);
            v.addProperty("factTotalQty", fact);
            v.addProperty("realInCount", fact);
            v.addProperty("skuNum", b.getAsJsonArray("items").size());
            v.addProperty("billType", StubState.num(b, "billType"));
            v.addProperty("billTypeName", StubState.str(b, "billTypeName"));
            v.addProperty("bespeakTime", StubState.str(b, "bespeakTime"));
            v.addProperty("supplierName", StubState.str(b, "supplierName"));
            // the list's row kinds as the app tells them apart: 3 an inbound bill (31 once checked),
            // 4 an outbound one
            v.addProperty("status", "inBills".equals(list) ? (StubState.bool(b, "checked") ? 31 : 3) : 4);
            v.addProperty("statusName", StubState.bool(b, "checked") ? "已校验" : statusName(StubState.num(b, "status")));
            out.add(v);
        }
        // allocations: the receiving side lists those to receive (2) or re-enter (52), the
        // shipping side those to review or ship (row kind 1) and to take back (51)
        boolean in = "inBills".equals(list);
        for (JsonObject b : StubState.filter(st.list("allocationBills"), in ? "inWarehouseId" : "warehouseId", warehouseId(r))) {
            int status = StubState.num(b, "status");
            if (in ? status != 2 && status != 52 : status > 1 && status != 51) continue;
            if (only != null && !only.isEmpty() && !only.equals("0") && !only.equals(StubState.str(b, "id")) && !only.equals(StubState.str(b, "code"))) continue;
            JsonObject d = (JsonObject) StockBillApi.allocationDetail(st, b);
            JsonObject v = new JsonObject();
            v.addProperty(idKey, b.get("id").getAsLong());
            v.addProperty("allocationCode", StubState.str(b, "code"));
            v.addProperty("warehouseName", StubState.str(d, in ? "outWarehouseName" : "inWarehouseName"));
            v.addProperty("totalQty", d.get("totalNeedQty").getAsInt());
            v.addProperty("factTotalQty", d.get("factTotalQty").getAsInt());
            v.addProperty("skuNum", d.get("skuNum").getAsInt());
            v.addProperty("status", in || status == 51 ? status : 1);
            v.addProperty("statusName", d.get("statusName").getAsString());
            out.add(v);
        }
        return out;
    }

    /** A line's quantity in a bill's totals: a weighed SKU (skuType 1, in grams) counts as one piece. */
    static int pieces(StubState st, JsonObject b, JsonObject it, String key) throws StubError {
        int q = StubState.num(it, key);
        return StubState.num(stockSku(st, StubState.str(b, "warehouseId"), StubState.str(it, "skuId")), "skuType") == 1 ? Math.min(q, 1) : q;
    }

    /** RkOrder: the bill with one RkOrderInSku per line. */
    static Object billInfo(StubState st, JsonObject b, boolean in) throws StubError {
        String wid = StubState.str(b, "warehouseId");
        JsonObject o = new JsonObject();
        o.addProperty("warehouseInId", StubState.str(b, "warehouseInId"));
        o.addProperty("warehouseOutId", StubState.str(b, "warehouseOutId"));
        JsonObject store = st.find("stores", "warehouseId", wid);
        o.addProperty("warehouseCode", store == null ? null : StubState.str(store, "warehouseCode"));
        o.addProperty("warehouseName", store == null ? null : StubState.str(store, "warehouseName"));
        o.addProperty("supplierName", StubState.str(b, "supplierName"));
        o.addProperty("bespeakTime", StubState.str(b, "bespeakTime"));
        o.addProperty("warehouseInType", StubState.num(b, "billType"));
        o.addProperty("warehouseType", b.has("warehouseType") ? StubState.num(b, "warehouseType") : store == null ? 0 : StubState.num(store, "warehouseType"));
        o.addProperty("operateAuthority", b.has("operateAuthority") ? StubState.num(b, "operateAuthority") : 1);
        long due = 0, fact = 0;
        int factSkus = 0;
        JsonArray lines = new JsonArray();
        for (JsonElement e : b.getAsJsonArray("items")) {
            JsonObject it = e.getAsJsonObject();
            JsonObject s = stockSku(st, wid, StubState.str(it, "skuId"));
            JsonObject l = new JsonObject();
            l.addProperty("id", StubState.str(it, "id"));
            l.addProperty("skuId", StubState.str(s, "skuId"));
            l.addProperty("skuName", StubState.str(s, "skuName"));
            l.addProperty("upc", StubState.str(s, "upc"));
            l.add("upcList", upcs(s));
            l.addProperty("storeAreaName", StubState.str(s, "cellCode"));
            l.addProperty("skuImgUrl", StubState.str(s, "skuImgUrl"));
            l.addProperty("guaranteePeriod", StubState.num(s, "guaranteePeriod"));
            int dq = StubState.num(it, "dueQty"), fq = StubState.num(it, "factQty");
            l.addProperty(in ? "dueInQty" : "dueOutQty", dq);
            l.addProperty(in ? "factInQty" : "factOutQty", fq);
            l.addProperty("realInQty", fq);
            l.addProperty("alreadyStatus", StubState.bool(it, "operated") ? 1 : 0);
            // RkOrderInSku.state: 1 not received, 3 partly, 5 all of the due quantity
            l.addProperty("state", !StubState.bool(it, "operated") ? 1 : fq == dq ? 5 : 3);
            l.addProperty("canFactBigThanDue", 0);
            l.addProperty("skuType", StubState.num(s, "skuType"));
            l.addProperty("isNeedProduceDate", StubState.num(s, "guaranteePeriod") > 0 ? 1 : 0);
            l.add("warehouseInCheckVOList", new JsonArray());
            lines.add(l);
            due += pieces(st, b, it, "dueQty");
            fact += pieces(st, b, it, "factQty");
            if (StubState.bool(it, "operated")) factSkus++;
        }
        o.addProperty("totalQty", due);
        o.addProperty("realInCount", fact);
        o.addProperty("factTotalQty", fact);
        o.addProperty("skuNum", lines.size());
        o.addProperty("factSkuNum", factSkus);
        o.add(in ? "warehouseInProductVOList" : "warehouseOutProductVOList", lines);
        o.add("exceptionTypeList", st.list("exceptionTypes"));
        return o;
    }

    static JsonObject billOf(StubState st, String orderId) throws StubError {
        JsonObject b = st.find("inBills", "warehouseInId", orderId);
        if (b == null) b = st.find("outBills", "warehouseOutId", orderId);
        if (b == null) throw new StubError(41, "单据不存在：" + orderId);
        return b;
    }

    static JsonObject item(JsonObject bill, String id, String skuId) throws StubError {
        for (JsonElement e : bill.getAsJsonArray("items")) {
            JsonObject it = e.getAsJsonObject();
            if ((id != null && id.equals(StubState.str(it, "id"))) || (skuId != null && skuId.equals(StubState.str(it, "skuId")))) return it;
        }
        throw new StubError(42, "单据中无此商品");
    }

    /** Records the counted quantity of one line (in or out); the bill is then being worked on. */
    static Object operateQty(StubState st, StubRequest r) throws StubError {
        JsonObject a = st.find("allocationBills", "id", r.need("orderId"));
        if (a == null) a = st.find("allocationBills", "code", r.need("orderId")); // a set, by its bar code
        if (a != null) return StockBillApi.saveAllocationCount(st, a, r);
        JsonObject b = billOf(st, r.need("orderId"));
        if (StubState.num(b, "status") >= 2) throw new StubError(43, "单据已完成");
        if (r.intv("quickOperation", 0) == 1) {
            // one-tap receipt: every line as due
            for (JsonElement e : b.getAsJsonArray("items")) {
                JsonObject l = e.getAsJsonObject();
                l.addProperty("factQty", StubState.num(l, "dueQty"));
                l.addProperty("operated", true);
            }
            b.addProperty("status", 1);
            return null;
        }
        JsonObject it = item(b, r.str("id"), r.str("skuId"));
        int qty = r.intv("operateQty", -1);
        if (qty < 0) throw new StubError(44, "数量不正确");
        it.addProperty("factQty", qty);
        it.addProperty("operated", true);
        if (r.str("remark") != null) it.addProperty("remark", r.str("remark"));
        // reported damage: the broken quantity and the batches with their damage fields
        if (r.has("brokenQty")) it.addProperty("brokenQty", r.intv("brokenQty", 0));
        if (r.has("skuBatchVOList")) it.add("skuBatchVOList", r.arr("skuBatchVOList"));
        b.addProperty("status", 1);
        return null;
    }

    static Object operateTime(StubState st, StubRequest r) throws StubError {
        JsonObject b = billOf(st, r.need("orderId"));
        item(b, null, r.need("skuId")).addProperty("operateTime", r.longv("operateTime", System.currentTimeMillis()));
        return null;
    }

    /** Refuses to finish an inbound bill with lines not yet counted. */
    static Object checkIn(StubState st, StubRequest r) throws StubError {
        JsonObject b = bill(st, r, "inBills", "warehouseInId");
        for (JsonElement e : b.getAsJsonArray("items")) {
            if (!StubState.bool(e.getAsJsonObject(), "operated")) throw new StubError(45, "还有商品未收货");
        }
        b.addProperty("checked", true);
        return null;
    }

    /** Finishes a bill: the counted quantities go into (or out of) the warehouse stock. */
    static Object finishBill(StubState st, StubRequest r, String list, String idKey, boolean in) throws StubError {
        JsonObject b = bill(st, r, list, idKey);
        if (StubState.num(b, "status") >= 2) throw new StubError(43, "单据已完成");
        String lineKey = in ? "warehouseInProductVOList" : "warehouseOutProductVOList";
        if (r.has(lineKey)) {
            for (JsonElement e : r.body.getAsJsonArray(lineKey)) {
                JsonObject l = e.getAsJsonObject();
                JsonObject it = item(b, StubState.str(l, "id"), StubState.str(l, "skuId"));
                it.addProperty("factQty", StubState.num(l, in ? "factInQty" : "factOutQty"));
                it.addProperty("operated", true);
            }
        }
        String wid = StubState.str(b, "warehouseId");
        for (JsonElement e : b.getAsJsonArray("items")) {
            JsonObject it = e.getAsJsonObject();
            JsonObject s = stockSku(st, wid, StubState.str(it, "skuId"));
            int q = StubState.num(it, "factQty");
            s.addProperty("currentQty", StubState.num(s, "currentQty") + (in ? q : -q));
        }
        b.addProperty("status", 2);
        if (r.str("stationSignUrl") != null) b.addProperty("stationSignUrl", r.str("stationSignUrl"));
        return null;
    }

    static Object skusByUpc(StubState st, StubRequest r) throws StubError {
        String upc = r.need("upc");
        JsonArray out = new JsonArray();
        for (JsonObject s : skus(st, r)) {
            if (!upc.equals(StubState.str(s, "upc")) && !upc.equals(StubState.str(s, "skuId"))) continue;
            JsonObject p = new JsonObject();
            p.addProperty("skuId", StubState.str(s, "skuId"));
            p.addProperty("skuName", StubState.str(s, "skuName"));
            p.addProperty("freshFood", StubState.num(s, "freshFood"));
            out.add(p);
        }
        if (out.size() == 0) throw new StubError(46, "未查询到该商品");
        return out;
    }

    static JsonObject byUpc(StubState st, StubRequest r) throws StubError {
        String upc = r.need("upc");
        for (JsonObject s : skus(st, r)) {
            if (upc.equals(StubState.str(s, "upc")) || upc.equals(StubState.str(s, "skuId"))) return s;
        }
        throw new StubError(46, "未查询到该商品");
    }

    static Object skuInfo(StubState st, StubRequest r) throws StubError {
        JsonObject s = byUpc(st, r);
        JsonObject store = st.find("stores", "warehouseId", StubState.str(s, "warehouseId"));
        JsonObject o = new JsonObject();
        o.addProperty("warehouseId", s.get("warehouseId").getAsLong());
        o.addProperty("skuId", StubState.str(s, "skuId"));
        o.addProperty("skuName", StubState.str(s, "skuName"));
        o.addProperty("supplierName", StubState.str(s, "supplierName"));
        o.addProperty("upc", StubState.str(s, "upc"));
        o.addProperty("warehouseCode", store == null ? null : StubState.str(store, "warehouseCode"));
        o.addProperty("warehouseName", store == null ? null : StubState.str(store, "warehouseName"));
        o.addProperty("guaranteePeriod", StubState.num(s, "guaranteePeriod"));
        o.addProperty("maxStock", String.valueOf(StubState.num(s, "maxStock")));
        o.addProperty("safeStock", String.valueOf(StubState.num(s, "safeStock")));
        o.addProperty("department", StubState.str(s, "categoryName"));
        o.addProperty("skuImgUrl", StubState.str(s, "skuImgUrl"));
        o.addProperty("salesPrice", StubState.str(s, "salesPrice"));
        o.addProperty("cellCode", StubState.str(s, "cellCode"));
        o.add("warehouseSkuBatchVOList", new JsonArray());
        o.addProperty("totalAbnormalQty", StubState.num(s, "abnormalQty"));
        o.addProperty("currentQty", StubState.num(s, "currentQty"));
        o.addProperty("totalGoodQty", StubState.num(s, "currentQty"));
        o.addProperty("orderQty", StubState.num(s, "orderQty"));
        o.addProperty("wmsCanSaleQty", Math.max(0, StubState.num(s, "currentQty") - StubState.num(s, "orderQty")));
        o.addProperty("wmsOrderQty", StubState.num(s, "orderQty"));
        return o;
    }

    /** Sets stock (type 1), safety stock or maximum stock of a SKU. */
    static Object updateQty(StubState st, StubRequest r) throws StubError {
        JsonObject s = stockSku(st, warehouseId(r), r.need("skuId"));
        if (r.has("qty")) s.addProperty("currentQty", r.intv("qty", 0));
        // the app sends both thresholds and leaves the one not being edited at 0
        if (r.intv("safetStock", 0) > 0) s.addProperty("safeStock", r.intv("safetStock", 0));
        if (r.intv("maxStock", 0) > 0) s.addProperty("maxStock", r.intv("maxStock", 0));
        r.msg = "修改成功";
        return null;
    }

    static Object stockInfo(StubState st, StubRequest r) throws StubError {
        JsonObject s = byUpc(st, r);
        String cell = r.str("sourceCell");
        if (cell != null && !cell.isEmpty() && !cell.equals(StubState.str(s, "cellCode"))) throw new StubError(47, "该货位无此商品");
        JsonObject o = new JsonObject();
        o.addProperty("skuId", Long.parseLong(StubState.str(s, "skuId")));
        o.addProperty("stockQty", StubState.num(s, "currentQty"));
        o.addProperty("skuName", StubState.str(s, "skuName"));
        o.addProperty("targetCell", StubState.str(s, "cellCode"));
        return o;
    }

    /** Moves a SKU to another cell (the whole stock moves with it in this stand-in). */
    static Object move(StubState st, StubRequest r) throws StubError {
        JsonObject s = stockSku(st, warehouseId(r), r.need("skuId"));
        int qty = r.intv("movedQty", 0);
        if (qty <= 0 || qty > StubState.num(s, "currentQty")) throw new StubError(48, "移库数量不正确");
        s.addProperty("cellCode", r.need("targetCell"));
        r.msg = "移库成功";
        return null;
    }

    static Object printInfo(StubState st, StubRequest r) throws StubError {
        JsonObject s = byUpc(st, r);
        JsonObject o = new JsonObject();
        o.addProperty("skuId", Long.parseLong(StubState.str(s, "skuId")));
        o.addProperty("skuName", StubState.str(s, "skuName"));
        o.addProperty("salesPrice", StubState.str(s, "salesPrice"));
        o.addProperty("basicPrice", StubState.str(s, "salesPrice"));
        o.add("upcList", upcs(s));
        o.addProperty("upc", StubState.str(s, "upc"));
        o.addProperty("isPrinted", false);
        JsonArray out = new JsonArray();
        out.add(o);
        return out;
    }

    // ---- inventory checks ----

    static JsonObject inventory(StubState st, StubRequest r) throws StubError {
        JsonObject b = st.find("inventoryBills", "inventoryNo", r.need("inventoryNo"));
        if (b == null) throw new StubError(49, "盘点单不存在");
        return b;
    }

    static String inventoryStatus(int status) {
        return status == 0 ? "盘点中" : status == 1 ? "待审核" : status == 3 ? "差异待审核" : "已完成";
    }

    /** What marks a line done in the bill's step: counted (0), reviewed (1), approved (3). */
    static String doneKey(JsonObject b) {
        int status = StubState.num(b, "status");
        return status == 0 ? "checked" : status == 1 ? "reviewed" : "approved";
    }

    static int checked(JsonObject b) {
        int n = 0;
        for (JsonElement e : b.getAsJsonArray("items")) if (StubState.bool(e.getAsJsonObject(), doneKey(b))) n++;
        return n;
    }

    /** The count the list and the detail tell: a bill to approve its lines with a difference, others the lines counted. */
    static int skuCheckNum(StubState st, JsonObject b) throws StubError {
        return StubState.num(b, "status") == 3 ? (Integer) abnormalNum(st, b) : checked(b);
    }

    static Object inventoryBills(StubState st, StubRequest r) throws StubError {
        JsonArray out = new JsonArray();
        String wid = warehouseId(r);
        for (JsonObject b : StubState.filter(st.list("inventoryBills"), "warehouseId", wid)) {
            JsonObject c = new JsonObject();
            c.addProperty("inventoryNo", b.get("inventoryNo").getAsLong());
            c.addProperty("createTime", StubState.str(b, "createTime"));
            c.addProperty("leftTime", leftTime(b));
            c.addProperty("inventoryRange", StubState.num(b, "inventoryRange"));
            c.addProperty("inventoryRangeName", StubState.str(b, "inventoryRangeName"));
            c.addProperty("status", StubState.num(b, "status"));
            c.addProperty("statusName", inventoryStatus(StubState.num(b, "status")));
            c.addProperty("skuNum", b.getAsJsonArray("items").size());
            c.addProperty("warehouseName", StubState.str(st.find("stores", "warehouseId", wid), "warehouseName"));
            c.addProperty("skuCheckNum", skuCheckNum(st, b));
            out.add(c);
        }
        return out;
    }

    /** Hours a bill with its difference has to be approved in, unless its data sets approveDeadline (ms). */
    static final long APPROVE_HOURS = 24;

    /** Milliseconds a bill to approve (3) has left: to its approveDeadline, or the default hours. */
    static long leftTime(JsonObject b) {
        if (StubState.num(b, "status") != 3) return 0;
        return b.has("approveDeadline") ? Math.max(0, b.get("approveDeadline").getAsLong() - System.currentTimeMillis()) : APPROVE_HOURS * 3600000;
    }

    /** InventoryBillDetailVO of one line: counted and booked stock, and the difference. */
    static JsonObject inventoryLine(StubState st, JsonObject b, JsonObject it) throws StubError {
        JsonObject s = stockSku(st, StubState.str(b, "warehouseId"), StubState.str(it, "skuId"));
        JsonObject l = new JsonObject();
        // one batch per line: what the review panel shows and takes again
        JsonObject batch = new JsonObject();
        batch.addProperty("goodCheckQty", String.valueOf(StubState.num(it, "goodCheckQty")));
        batch.addProperty("goodStockQty", StubState.num(s, "currentQty"));
        batch.addProperty("produceDateStr", "");
        JsonObject batches = new JsonObject();
        batches.add("1", batch);
        l.add("inventorySkuBatchVOMap", batches);
        l.addProperty("skuName", StubState.str(s, "skuName"));
        l.addProperty("upc", StubState.str(s, "upc"));
        l.addProperty("cellCode", StubState.str(s, "cellCode"));
        // the zone the screen groups the lines by: the cell code's first part ("A" of "A-01-01")
        l.addProperty("storeCode", StubState.str(s, "cellCode").split("-")[0]);
        int stock = StubState.num(s, "currentQty");
        int counted = StubState.num(it, "goodCheckQty");
        boolean done = StubState.bool(it, "checked");
        l.addProperty("goodStockQty", stock);
        l.addProperty("goodCheckQty", counted);
        l.addProperty("inventoryProfit", done ? counted - stock : 0);
        l.addProperty("skuType", 0);
        l.addProperty("alreadyStatus", StubState.bool(it, doneKey(b)) ? 1 : 0);
        l.addProperty("skuId", Long.parseLong(StubState.str(s, "skuId")));
        l.add("upcList", upcs(s));
        l.addProperty("skuProfit", String.valueOf(done ? counted - stock : 0));
        return l;
    }

    static Object inventoryDetail(StubState st, JsonObject b) throws StubError {
        JsonObject o = new JsonObject();
        o.addProperty("inventoryNo", b.get("inventoryNo").getAsLong());
        o.addProperty("inventoryRange", StubState.num(b, "inventoryRange"));
        o.addProperty("inventoryRangeName", StubState.str(b, "inventoryRangeName"));
        o.addProperty("status", StubState.num(b, "status"));
        o.addProperty("statusName", inventoryStatus(StubState.num(b, "status")));
        o.addProperty("createTime", StubState.str(b, "createTime"));
        o.addProperty("skuNum", b.getAsJsonArray("items").size());
        o.addProperty("skuCheckNum", skuCheckNum(st, b));
        JsonArray lines = new JsonArray();
        int profit = 0;
        double money = 0;
        for (JsonElement e : b.getAsJsonArray("items")) {
            JsonObject l = inventoryLine(st, b, e.getAsJsonObject());
            profit += l.get("inventoryProfit").getAsInt();
            money += l.get("inventoryProfit").getAsInt() * StubState.dbl(stockSku(st, StubState.str(b, "warehouseId"), StubState.str(e.getAsJsonObject(), "skuId")), "salesPrice");
            lines.add(l);
        }
        o.addProperty("totalProfit", String.valueOf(profit));
        o.addProperty("totalMoney", String.format("%.2f", money));
        // a bill with its difference to approve may be passed or rejected
        o.addProperty("passFlag", StubState.num(b, "status") == 3 ? "1" : "0");
        o.addProperty("rejectFlag", StubState.num(b, "status") == 3 ? "1" : "0");
        o.add("inventoryBillDetailVOList", lines);
        return o;
    }

    /** Records a counted quantity; a SKU not yet on the bill is added to it. */
    static Object saveCount(StubState st, StubRequest r) throws StubError {
        JsonObject b = inventory(st, r);
        boolean review = r.intv("inventoryFlag", 0) == 1;
        if (StubState.num(b, "status") != (review ? 1 : 0)) throw new StubError(50, "盘点单已提交");
        String skuId = r.need("skuId");
        JsonObject it = null;
        for (JsonElement e : b.getAsJsonArray("items")) if (skuId.equals(StubState.str(e.getAsJsonObject(), "skuId"))) it = e.getAsJsonObject();
        if (it == null) {
            stockSku(st, StubState.str(b, "warehouseId"), skuId);
            it = new JsonObject();
            it.addProperty("skuId", skuId);
            b.getAsJsonArray("items").add(it);
        }
        // a review sends the count by batches
        int qty = r.intv("goodCheckQty", 0);
        for (JsonElement e : r.arr("inventorySkuBatchVOList")) qty += StubState.num(e.getAsJsonObject(), "goodCheckQty");
        it.addProperty("goodCheckQty", qty);
        it.addProperty(review ? "reviewed" : "checked", true);
        if (r.str("newCellCode") != null) stockSku(st, StubState.str(b, "warehouseId"), skuId).addProperty("cellCode", r.str("newCellCode"));
        return inventoryLine(st, b, it);
    }

    static Object abnormalNum(StubState st, JsonObject b) throws StubError {
        int n = 0;
        for (JsonElement e : b.getAsJsonArray("items")) {
            if (inventoryLine(st, b, e.getAsJsonObject()).get("inventoryProfit").getAsInt() != 0) n++;
        }
        return n;
    }

    /**
     * Submits a count for review (status 1), the review for approval (3), and approves it
     * (reviewFlag 1 books the counts) or sends it back (2).
     */
    static Object submitInventory(StubState st, StubRequest r) throws StubError {
        JsonObject b = inventory(st, r);
        int status = StubState.num(b, "status");
        if (status == 0) {
            if (checked(b) < b.getAsJsonArray("items").size()) throw new StubError(51, "还有商品未盘点");
            b.addProperty("status", 1);
            return null;
        }
        if (status == 1) {
            if (checked(b) < b.getAsJsonArray("items").size()) throw new StubError(51, "还有商品未复核");
            b.addProperty("status", 3);
            b.addProperty("approveDeadline", System.currentTimeMillis() + APPROVE_HOURS * 3600000);
            return null;
        }
        if (status == 3 && r.has("reviewFlag")) {
            if (r.intv("reviewFlag", 0) == 1) {
                for (JsonElement e : b.getAsJsonArray("items")) {
                    JsonObject it = e.getAsJsonObject();
                    stockSku(st, StubState.str(b, "warehouseId"), StubState.str(it, "skuId")).addProperty("currentQty", StubState.num(it, "goodCheckQty"));
                }
                b.addProperty("status", 2);
            } else {
                b.addProperty("status", 0);
                b.addProperty("rejectReason", r.str("rejectReason"));
            }
            return null;
        }
        throw new StubError(50, "盘点单已提交");
    }

    static Object inventoryByUpc(StubState st, StubRequest r) throws StubError {
        JsonObject b = inventory(st, r);
        JsonObject s = byUpc(st, r);
        JsonObject o = new JsonObject();
        JsonArray products = new JsonArray();
        JsonObject p = new JsonObject();
        p.addProperty("skuId", StubState.str(s, "skuId"));
        p.addProperty("skuName", StubState.str(s, "skuName"));
        p.addProperty("freshFood", StubState.num(s, "freshFood"));
        products.add(p);
        o.add("skuBaseInfoVOs", products);
        JsonArray lines = new JsonArray();
        for (JsonElement e : b.getAsJsonArray("items")) {
            if (StubState.str(s, "skuId").equals(StubState.str(e.getAsJsonObject(), "skuId"))) lines.add(inventoryLine(st, b, e.getAsJsonObject()));
        }
        o.addProperty("type", lines.size() > 0 ? 1 : 2);
        o.add("inventoryBillDetailVOs", lines);
        return o;
    }

    static Object notInInventory(StubState st, StubRequest r) throws StubError {
        JsonObject b = inventory(st, r);
        JsonObject s = byUpc(st, r);
        JsonObject it = new JsonObject();
        it.addProperty("skuId", StubState.str(s, "skuId"));
        return inventoryLine(st, b, it);
    }

    // ---- stock warnings and figures ----

    static JsonObject warnings(StubState st, JsonObject u) {
        if (!u.has("stockWarning")) {
            JsonObject w = new JsonObject();
            w.addProperty("zeroStock", 10);
            w.addProperty("negativeStock", 10);
            w.addProperty("safeStock", 20);
            w.addProperty("skuLevel", 0);
            u.add("stockWarning", w);
        }
        // the sales levels the user can pick from (SkuLevelVO: id, name)
        u.getAsJsonObject("stockWarning").add("skuLevelList", st.list("skuLevels").deepCopy());
        return u.getAsJsonObject("stockWarning");
    }

    static Object warning(StubState st, StubRequest r) throws StubError {
        return warnings(st, r.requireUser());
    }

    /**
     * type 1 zero stock, 2 safety stock, 3 negative stock (value 10 or 20 is the switch's new
     * state), 4 sales level (value a level id); the app takes the result "true" as done.
     */
    static Object setWarning(StubState st, StubRequest r) throws StubError {
        JsonObject w = warnings(st, r.requireUser());
        int type = r.intv("type", 0);
        String key = type == 1 ? "zeroStock" : type == 2 ? "safeStock" : type == 3 ? "negativeStock" : type == 4 ? "skuLevel" : null;
        if (key == null) throw new StubError(52, "未知的预警类型：" + type);
        int value = r.intv("value", 0);
        if (type == 4 ? st.find("skuLevels", "id", String.valueOf(value)) == null : value != 10 && value != 20) throw new StubError(53, "预警状态不正确");
        w.addProperty(key, value);
        return "true";
    }

    static Object stationData(StubState st, StubRequest r) throws StubError {
        JsonObject d = st.obj("stationData").deepCopy();
        int lack = 0, due = 0, fact = 0;
        for (JsonObject s : skus(st, r)) if (StubState.num(s, "currentQty") <= 0) lack++;
        for (JsonObject b : StubState.filter(st.list("inBills"), "warehouseId", warehouseId(r))) {
            for (JsonElement e : b.getAsJsonArray("items")) {
                due += StubState.num(e.getAsJsonObject(), "dueQty");
                fact += StubState.num(e.getAsJsonObject(), "factQty");
            }
        }
        d.addProperty("stockOfSkuCount", lack);
        d.addProperty("dueInSkuQty", due);
        d.addProperty("factInSkuQty", fact);
        return d;
    }
}
