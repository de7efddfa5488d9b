// Part of the stand-in for the app's server: the stock side's work bills (picking and sorting
// bills, allocations between warehouses, cabinet allocation tasks, replenishment, returns,
// abnormal stock, stock warnings) and file uploads, from the bills in its state.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * sortingBills: sortingBillCode, warehouseId, status (0 picking, 1 sorting, 2 done), lines
 * (skuId, dueQty, pickedQty, picked, sorted, targets: inWarehouseId, dueQty, factQty,
 * packageStatus). allocationBills: id, code, warehouseId (out), inWarehouseId, status (0 to
 * review, 1 to ship, 2 to receive, 3 done, 4 rejected, 51 difference to take back, 52 difference
 * to re-enter), items (id, skuId, dueQty, factQty shipped, inQty received, diffQty handled).
 * cabinetTasks: taskId, allocationCode, warehouseId, status, items. replenishments:
 * replenishmentId, warehouseId, status (0 open, 1 done), items (id, skuId, dueInQty, factInQty).
 */
class StockBillApi {

    static void register(StubServer s) {
        StubState st = s.state();
        s.on("hamster/getPickingBillList", r -> sortingList(st, r, 0));
        s.on("hamster/getPickingBillDetail", r -> pickingBill(st, sorting(st, r)));
        s.on("hamster/savePickingSkuInfo", r -> savePicked(st, r));
        s.on("hamster/submitPickingBill", r -> submitPicking(st, r));
        s.on("hamster/getSortingBillList", r -> sortingList(st, r, 1));
        s.on("hamster/getSortingBillDetail", r -> sortingBill(st, sorting(st, r)));
        s.on("hamster/getSortingBillProductDetail", r -> sortingLine(st, sorting(st, r), r.need("skuId")));
        s.on("hamster/saveSortingSkuInfo", r -> saveSorted(st, r));
        s.on("hamster/packSortingBill", r -> pack(st, r, 1));
        s.on("hamster/sealSortingBill", r -> pack(st, r, 2));
        s.on("hamster/getSortingBillPack", r -> packCode(st, r));
        s.on("hamster/submitSortingBill", r -> submitSorting(st, r));
        s.on("allocation/getAllocationBillDetail", r -> allocationDetail(st, allocation(st, r.str("allocationId"), r.str("allocationCode"))));
        s.on("allocation/getAllocationSetDetail", r -> allocationDetail(st, allocation(st, null, r.need("barCode"))));
        s.on("allocation/reviewAllocationBill", r -> review(st, r));
        s.on("allocation/submitAllocationBill", r -> submitAllocation(st, r));
        s.on("allocation/submitAllocationSet", r -> receive(st, allocation(st, null, r.need("barCode")), r));
        s.on("hamster/queryCabinetAllocationTask", r -> cabinetList(st, r));
        s.on("hamster/getCabinetAllocationTaskDetail", r -> cabinetDetail(st, cabinet(st, r)));
        s.on("hamster/scanCabinetAllocationSku", r -> cabinetScan(st, r));
        s.on("hamster/saveCabinetAllocationSku", r -> cabinetSave(st, r));
        s.on("hamster/finishCabinetAllocation", r -> cabinetFinish(st, r));
        s.on("warehouse/getReplenishmentRecord", r -> replenishments(st, r));
        s.on("warehouse/getReplenishmentDetails", r -> replenishmentLines(st, replenishment(st, r)));
        s.on("warehouse/submitRepleProduct", r -> saveReplenished(st, r));
        s.on("warehouse/submitReplenishment", r -> submitReplenishment(st, r));
        s.on("warehouse/getCarrefourSkuList", r -> skuInfos(st, r, r.need("upc")));
        s.on("hamster/getReturnProduct", r -> skuInfos(st, r, r.need("skuStr")));
        s.on("warehouse/submitCarrefourWarehouseIn", r -> newInBill(st, r, "warehouseInProductVOList", "dueInQty"));
        s.on("hamster/createWarehouseIn", r -> newReplenishment(st, r));
        s.on("hamster/createReturnOrder", r -> newReturn(st, r));
        s.on("hamster/getStockWarningProducts", r -> warningProducts(st, r));
        s.on("hamster/queryCategorys", r -> categories(st));
        s.on("abnormal/getToAbnormalSkuInfo", r -> abnormalInfo(st, r));
        s.on("abnormal/operateSkuToAbnormal", r -> toAbnormal(st, r));
        s.on("warehouse/uploadFile", r -> upload(st, r));
    }

    // ---- picking and sorting bills ----

    static JsonObject sorting(StubState st, StubRequest r) throws StubError {
        JsonObject b = st.find("sortingBills", "sortingBillCode", r.need("sortingBillCode"));
        if (b == null) throw new StubError(61, "分拣单不存在");
        return b;
    }

    static List<JsonObject> lines(JsonObject b) {
        return StubState.filter(b.getAsJsonArray("lines"), "skuId", null);
    }

    static JsonObject line(JsonObject b, String skuId) throws StubError {
        JsonObject l = StubState.find(b.getAsJsonArray("lines"), "skuId", skuId);
        if (l == null) throw new StubError(62, "单据中无此商品");
        return l;
    }

    static Object sortingList(StubState st, StubRequest r, int status) throws StubError {
        String code = r.str("sortingBillCode");
        JsonArray out = new JsonArray();
        for (JsonObject b : StubState.filter(st.list("sortingBills"), "warehouseId", StockApi.warehouseId(r))) {
            if (StubState.num(b, "status") != status) continue;
            // the app searches by the code's last digits
            if (code != null && !code.isEmpty() && !StubState.str(b, "sortingBillCode").endsWith(code)) continue;
            out.add(status == 0 ? pickingBill(st, b) : sortingBill(st, b));
        }
        return out;
    }

    static void head(JsonObject o, JsonObject b) {
        o.addProperty("sortingBillCode", StubState.str(b, "sortingBillCode"));
        o.addProperty("skuNum", b.getAsJsonArray("lines").size());
        o.addProperty("bespeakTime", StubState.str(b, "bespeakTime"));
        o.addProperty("createTime", StubState.str(b, "createTime"));
        o.addProperty("isHeldUp", StubState.num(b, "isHeldUp"));
        o.addProperty("fromSource", StubState.num(b, "fromSource"));
        o.addProperty("taskId", StubState.num(b, "taskId"));
    }

    static JsonObject pickingBill(StubState st, JsonObject b) throws StubError {
        JsonObject o = new JsonObject();
        head(o, b);
        o.addProperty("sortingProductType", 1);
        o.addProperty("sortingProductTypeName", "常温");
        int due = 0, fact = 0;
        JsonArray list = new JsonArray();
        for (JsonObject l : lines(b)) {
            JsonObject s = StockApi.stockSku(st, StubState.str(b, "warehouseId"), StubState.str(l, "skuId"));
            JsonObject p = new JsonObject();
            p.addProperty("skuId", Long.parseLong(StubState.str(l, "skuId")));
            p.addProperty("skuName", StubState.str(s, "skuName"));
            p.addProperty("dueQty", StubState.num(l, "dueQty"));
            p.addProperty("factQty", StubState.num(l, "pickedQty"));
            p.addProperty("recommendQty", Math.min(StubState.num(l, "dueQty"), StubState.num(s, "currentQty")));
            p.addProperty("cellCode", StubState.str(s, "cellCode"));
            p.addProperty("upc", StubState.str(s, "upc"));
            p.add("upcList", StockApi.upcs(s));
            p.addProperty("status", StubState.bool(l, "picked") ? 1 : 0);
            p.addProperty("alreadyStatus", StubState.bool(l, "picked") ? 1 : 0);
            p.addProperty("skuImgUrl", StubState.str(s, "skuImgUrl"));
            list.add(p);
            due += StubState.num(l, "dueQty");
            fact += StubState.num(l, "pickedQty");
        }
        o.addProperty("dueTotalQty", due);
        o.addProperty("factTotalQty", fact);
        o.add("pickingProductVOList", list);
        return o;
    }

    static JsonObject sortingLine(StubState st, JsonObject b, String skuId) throws StubError {
        JsonObject l = line(b, skuId);
        JsonObject s = StockApi.stockSku(st, StubState.str(b, "warehouseId"), skuId);
        JsonObject p = new JsonObject();
        p.addProperty("skuId", Long.parseLong(skuId));
        p.addProperty("skuName", StubState.str(s, "skuName"));
        p.addProperty("dueQty", StubState.num(l, "dueQty"));
        JsonArray targets = new JsonArray();
        for (JsonElement e : l.getAsJsonArray("targets")) {
            JsonObject t = e.getAsJsonObject();
            JsonObject d = new JsonObject();
            d.addProperty("inWarehouseId", t.get("inWarehouseId").getAsLong());
            JsonObject store = st.find("stores", "warehouseId", StubState.str(t, "inWarehouseId"));
            d.addProperty("inWarehouseName", store == null ? StubState.str(t, "inWarehouseId") : StubState.str(store, "warehouseName"));
            d.addProperty("dueQty", StubState.num(t, "dueQty"));
            d.addProperty("factQty", StubState.num(t, "factQty"));
            d.addProperty("packageStatus", StubState.num(t, "packageStatus"));
            targets.add(d);
        }
        // what was picked (0: nothing to sort, left for tomorrow's allocation)
        p.addProperty("factQty", StubState.num(l, "pickedQty"));
        p.addProperty("upc", StubState.str(s, "upc"));
        p.add("upcList", StockApi.upcs(s));
        p.addProperty("status", StubState.bool(l, "sorted") ? 1 : 0);
        p.addProperty("alreadyStatus", StubState.bool(l, "sorted") ? 1 : 0);
        p.add("sortingProductDetailVOList", targets);
        return p;
    }

    static JsonObject sortingBill(StubState st, JsonObject b) throws StubError {
        JsonObject o = new JsonObject();
        head(o, b);
        int due = 0, fact = 0;
        JsonArray list = new JsonArray();
        JsonArray cabinets = new JsonArray();
        for (JsonObject l : lines(b)) {
            JsonObject p = sortingLine(st, b, StubState.str(l, "skuId"));
            due += p.get("dueQty").getAsInt();
            fact += p.get("factQty").getAsInt();
            list.add(p);
            for (JsonElement t : p.getAsJsonArray("sortingProductDetailVOList")) {
                String name = t.getAsJsonObject().get("inWarehouseName").getAsString();
                if (!cabinets.contains(new com.google.gson.JsonPrimitive(name))) cabinets.add(name);
            }
        }
        o.addProperty("dueTotalQty", due);
        o.addProperty("factTotalQty", fact);
        o.add("cabinetList", cabinets);
        o.add("sortingProductVOList", list);
        return o;
    }

    /** Records the picked quantity of a SKU; answers how many SKUs are still to pick. */
    static Object savePicked(StubState st, StubRequest r) throws StubError {
        JsonObject b = sorting(st, r);
        if (StubState.num(b, "status") != 0) throw new StubError(63, "拣货单已提交");
        JsonObject l = line(b, r.need("skuId"));
        int qty = r.intv("factQty", -1);
        if (qty < 0) throw new StubError(44, "数量不正确");
        if (qty > StubState.num(l, "dueQty") && r.intv("isSureSave", 0) != 1) throw new StubError(64, "拣货数量大于应拣数量，确认保存吗？");
        l.addProperty("pickedQty", qty);
        l.addProperty("picked", true);
        int left = 0;
        for (JsonObject x : lines(b)) if (!StubState.bool(x, "picked")) left++;
        // a bill picked in full moves on to sorting
        if (left == 0) b.addProperty("status", 1);
        return left;
    }

    static Object submitPicking(StubState st, StubRequest r) throws StubError {
        JsonObject b = sorting(st, r);
        for (JsonObject l : lines(b)) if (!StubState.bool(l, "picked")) throw new StubError(65, "还有商品未拣货");
        b.addProperty("status", 1);
        r.msg = "提交成功";
        return null;
    }

    /** Sorts the SKU: each target warehouse gets its due share of what was picked. */
    static Object saveSorted(StubState st, StubRequest r) throws StubError {
        JsonObject b = sorting(st, r);
        JsonObject l = line(b, r.need("skuId"));
        int left = StubState.num(l, "pickedQty");
        for (JsonElement e : l.getAsJsonArray("targets")) {
            JsonObject t = e.getAsJsonObject();
            // a packed box keeps what went into it
            int q = StubState.num(t, "packageStatus") == 0 ? Math.min(left, StubState.num(t, "dueQty")) : StubState.num(t, "factQty");
            t.addProperty("factQty", q);
            left -= q;
        }
        l.addProperty("sorted", true);
        r.msg = "保存成功";
        return null;
    }

    static JsonObject target(JsonObject l, String inWarehouseId) throws StubError {
        JsonObject t = StubState.find(l.getAsJsonArray("targets"), "inWarehouseId", inWarehouseId);
        if (t == null) throw new StubError(66, "该商品不分往此仓");
        return t;
    }

    /** packageStatus 1 opens the package for a target warehouse, 2 seals it with the count given. */
    static Object pack(StubState st, StubRequest r, int packageStatus) throws StubError {
        JsonObject b = sorting(st, r);
        JsonObject l = line(b, r.need("skuId"));
        JsonObject t = target(l, r.need("inWarehouseId"));
        if (packageStatus == 2) {
            int qty = r.intv("factQty", StubState.num(t, "factQty"));
            if (qty < 0) throw new StubError(44, "数量不正确");
            t.addProperty("factQty", qty);
        } else {
            // the whole due share of what was picked goes into the box
            t.addProperty("factQty", Math.min(StubState.num(t, "dueQty"), StubState.num(l, "pickedQty")));
        }
        t.addProperty("packageStatus", packageStatus);
        return sortingLine(st, b, StubState.str(l, "skuId"));
    }

    static Object packCode(StubState st, StubRequest r) throws StubError {
        JsonObject b = sorting(st, r);
        target(line(b, r.need("skuId")), r.need("inWarehouseId"));
        return StubState.str(b, "sortingBillCode") + "-" + r.str("inWarehouseId");
    }

    static Object submitSorting(StubState st, StubRequest r) throws StubError {
        JsonObject b = sorting(st, r);
        boolean short_ = false;
        for (JsonObject l : lines(b)) {
            // a SKU picked as nothing has nothing to sort: it waits for tomorrow's allocation
            if (!StubState.bool(l, "sorted") && StubState.num(l, "pickedQty") > 0) throw new StubError(67, "还有商品未分拣");
            for (JsonElement e : l.getAsJsonArray("targets")) {
                JsonObject t = e.getAsJsonObject();
                short_ |= StubState.num(t, "factQty") < StubState.num(t, "dueQty");
            }
        }
        if (short_ && r.intv("isCreateHeldUp", 0) == 1) b.addProperty("isHeldUp", 1);
        b.addProperty("status", 2);
        for (JsonObject l : lines(b)) {
            JsonObject s = StockApi.stockSku(st, StubState.str(b, "warehouseId"), StubState.str(l, "skuId"));
            s.addProperty("currentQty", StubState.num(s, "currentQty") - StubState.num(l, "pickedQty"));
        }
        r.msg = "提交成功";
        return null;
    }

    // ---- allocations between warehouses ----

    static JsonObject allocation(StubState st, String id, String code) throws StubError {
        JsonObject b = id == null || id.isEmpty() || "0".equals(id) ? null : st.find("allocationBills", "id", id);
        if (b == null && code != null) b = st.find("allocationBills", "code", code);
        if (b == null) throw new StubError(68, "调拨单不存在");
        return b;
    }

    static String allocationStatus(int status) {
        switch (status) {
            case 0: return "待审核";
            case 1: return "待出库";
            case 2: return "待入库";
            case 3: return "已完成";
            case 51: return "待核对差异（退回）";
            case 52: return "待核对差异（再入）";
            default: return "已驳回";
        }
    }

    static Object allocationDetail(StubState st, JsonObject b) throws StubError {
        String out = StubState.str(b, "warehouseId");
        JsonObject outStore = st.find("stores", "warehouseId", out);
        JsonObject inStore = st.find("stores", "warehouseId", StubState.str(b, "inWarehouseId"));
        JsonObject o = new JsonObject();
        o.addProperty("id", Long.parseLong(StubState.str(b, "id")));
        o.addProperty("code", StubState.str(b, "code"));
        o.addProperty("status", StubState.num(b, "status"));
        o.addProperty("statusName", allocationStatus(StubState.num(b, "status")));
        o.addProperty("warehouseCode", outStore == null ? null : StubState.str(outStore, "warehouseCode"));
        o.addProperty("warehouseName", outStore == null ? null : StubState.str(outStore, "warehouseName"));
        o.addProperty("outWarehouseName", outStore == null ? null : StubState.str(outStore, "warehouseName"));
        o.addProperty("inWarehouseName", inStore == null ? null : StubState.str(inStore, "warehouseName"));
        o.addProperty("needReview", StubState.num(b, "status") == 0 ? 1 : 0);
        o.addProperty("reasonStr", StubState.str(b, "reasonStr"));
        o.addProperty("billType", StubState.num(b, "billType"));
        o.addProperty("billTypeName", StubState.str(b, "billTypeName"));
        int need = 0, fact = 0, factSkus = 0;
        String key = countKey(b);
        boolean diff = "diffQty".equals(key);
        JsonArray products = new JsonArray();
        for (JsonElement e : b.getAsJsonArray("items")) {
            JsonObject it = e.getAsJsonObject();
            // a difference bill lists only the SKUs received short
            if (diff && needQty(b, it) == 0) continue;
            JsonObject s = StockApi.stockSku(st, out, StubState.str(it, "skuId"));
            boolean done = "factQty".equals(key) ? StubState.bool(it, "operated") : it.has(key);
            JsonObject p = new JsonObject();
            p.addProperty("id", Long.parseLong(StubState.str(it, "id")));
            p.addProperty("skuId", Long.parseLong(StubState.str(it, "skuId")));
            p.addProperty("skuName", StubState.str(s, "skuName"));
            // as the difference screen reads them: abnormalQty the difference to take back or
            // re-enter, needQty what was received
            p.addProperty("needQty", diff ? StubState.num(it, "inQty") : needQty(b, it));
            p.addProperty("abnormalQty", diff ? needQty(b, it) : StubState.num(s, "abnormalQty"));
            p.addProperty("recommendQty", Math.min(StubState.num(it, "dueQty"), StubState.num(s, "currentQty")));
            p.addProperty("factQty", StubState.num(it, key));
            p.addProperty("realQty", done ? String.valueOf(StubState.num(it, key)) : "");
            p.addProperty("cellCode", StubState.str(s, "cellCode"));
            p.addProperty("upc", StubState.str(s, "upc"));
            p.add("upcList", StockApi.upcs(s));
            p.addProperty("skuType", StubState.num(s, "skuType"));
            p.addProperty("state", done ? 1 : 0);
            p.addProperty("alreadyStatus", done ? 1 : 0);
            p.addProperty("isNeedProduceDate", 0);
            p.addProperty("skuImgUrl", StubState.str(s, "skuImgUrl"));
            p.add("skuBatchVOList", new JsonArray());
            products.add(p);
            need += needQty(b, it);
            fact += StubState.num(it, key);
            if (done) factSkus++;
        }
        o.addProperty("totalNeedQty", need);
        o.addProperty("realQty", fact);
        o.addProperty("factTotalQty", fact);
        o.addProperty("skuNum", products.size());
        o.addProperty("factSkuNum", factSkus);
        o.add("products", products);
        return o;
    }

    /** The count a step records: shipped (0, 1), received (2) or the difference handled (51, 52). */
    static String countKey(JsonObject b) {
        int status = StubState.num(b, "status");
        return status == 2 ? "inQty" : status == 51 || status == 52 ? "diffQty" : "factQty";
    }

    /** What a step asks for: the due, the shipped, or what the receipt fell short by. */
    static int needQty(JsonObject b, JsonObject it) {
        String key = countKey(b);
        int shipped = StubState.num(it, "factQty");
        return "factQty".equals(key) ? StubState.num(it, "dueQty") : "inQty".equals(key) ? shipped : shipped - StubState.num(it, "inQty");
    }

    /** SaveStorageSkuOperateRequest on an allocation: the count of the bill's current step. */
    static Object saveAllocationCount(StubState st, JsonObject b, StubRequest r) throws StubError {
        String key = countKey(b);
        for (JsonElement e : b.getAsJsonArray("items")) {
            JsonObject it = e.getAsJsonObject();
            boolean all = r.intv("quickOperation", 0) == 1;
            if (!all && it != StockApi.item(b, r.str("id"), r.str("skuId"))) continue;
            int qty = all ? needQty(b, it) : r.intv("operateQty", -1);
            if (qty < 0) throw new StubError(44, "数量不正确");
            it.addProperty(key, qty);
            it.addProperty("operated", true);
        }
        return null;
    }

    static Object review(StubState st, StubRequest r) throws StubError {
        JsonObject b = allocation(st, r.need("allocationId"), null);
        if (StubState.num(b, "status") != 0) throw new StubError(69, "调拨单已审核");
        b.addProperty("status", r.intv("reviewFlag", 0) == 1 ? 1 : 4);
        return null;
    }

    static void moveStock(StubState st, JsonObject b, String warehouseId, int sign, String key) throws StubError {
        for (JsonElement e : b.getAsJsonArray("items")) {
            JsonObject it = e.getAsJsonObject();
            JsonObject s;
            try {
                s = StockApi.stockSku(st, warehouseId, StubState.str(it, "skuId"));
            } catch (StubError missing) {
                s = StockApi.stockSku(st, StubState.str(b, "warehouseId"), StubState.str(it, "skuId")).deepCopy();
                s.addProperty("warehouseId", warehouseId);
                s.addProperty("currentQty", 0);
                st.list("stockSkus").add(s);
            }
            s.addProperty("currentQty", StubState.num(s, "currentQty") + sign * StubState.num(it, key));
        }
    }

    /** AllocationSubmitRequest: ships a bill to be shipped (stock leaves), or receives a shipped one. */
    static Object submitAllocation(StubState st, StubRequest r) throws StubError {
        JsonObject b = allocation(st, r.str("allocationId"), r.str("allocationCode"));
        r.msg = "提交成功";
        if (r.has("products")) {
            for (JsonElement e : r.body.getAsJsonArray("products")) {
                JsonObject p = e.getAsJsonObject();
                StockApi.item(b, StubState.str(p, "id"), StubState.str(p, "skuId")).addProperty(countKey(b), StubState.num(p, "factQty"));
            }
        }
        int status = StubState.num(b, "status");
        if (status == 1) {
            moveStock(st, b, StubState.str(b, "warehouseId"), -1, "factQty");
            b.addProperty("status", 2);
            return null;
        }
        if (status == 2) return receive(st, b, r);
        if (status == 51 || status == 52) {
            // the difference goes back into the shipping warehouse (51) or into the receiving one (52)
            moveStock(st, b, StubState.str(b, status == 51 ? "warehouseId" : "inWarehouseId"), 1, "diffQty");
            b.addProperty("status", 3);
            return null;
        }
        throw new StubError(70, "调拨单状态为" + allocationStatus(status) + "，不能提交");
    }

    static Object receive(StubState st, JsonObject b, StubRequest r) throws StubError {
        if (StubState.num(b, "status") != 2) throw new StubError(70, "调拨单状态为" + allocationStatus(StubState.num(b, "status")) + "，不能收货");
        moveStock(st, b, StubState.str(b, "inWarehouseId"), 1, "inQty");
        boolean short_ = false;
        for (JsonElement e : b.getAsJsonArray("items")) short_ |= StubState.num(e.getAsJsonObject(), "inQty") < StubState.num(e.getAsJsonObject(), "factQty");
        // a receipt short of what was shipped leaves the difference to re-enter
        b.addProperty("status", short_ ? 52 : 3);
        if (r.str("stationSignUrl") != null) b.addProperty("stationSignUrl", r.str("stationSignUrl"));
        if (r.str("deliverySignUrl") != null) b.addProperty("deliverySignUrl", r.str("deliverySignUrl"));
        r.msg = "提交成功";
        return null;
    }

    // ---- cabinet allocation tasks ----

    static JsonObject cabinet(StubState st, StubRequest r) throws StubError {
        JsonObject t = st.find("cabinetTasks", "taskId", r.str("taskId"));
        if (t == null && r.str("allocationCode") != null) t = st.find("cabinetTasks", "allocationCode", r.str("allocationCode"));
        if (t == null) throw new StubError(71, "调拨任务不存在");
        return t;
    }

    static JsonObject cabinetLine(StubState st, JsonObject t, JsonObject it) throws StubError {
        JsonObject s = StockApi.stockSku(st, StubState.str(t, "outWarehouseId"), StubState.str(it, "skuId"));
        JsonObject p = new JsonObject();
        p.addProperty("id", Long.parseLong(StubState.str(it, "id")));
        p.addProperty("skuId", Long.parseLong(StubState.str(it, "skuId")));
        p.addProperty("skuName", StubState.str(s, "skuName"));
        p.addProperty("skuImgUrl", StubState.str(s, "skuImgUrl"));
        p.addProperty("upc", StubState.str(s, "upc"));
        p.add("upcList", StockApi.upcs(s));
        // as the app reads them: dueQty the count entered, factQty the stock on line to take back
        p.addProperty("dueQty", StubState.num(it, "factQty"));
        p.addProperty("factQty", StubState.num(it, "dueQty"));
        return p;
    }

    static JsonObject cabinetDetail(StubState st, JsonObject t) throws StubError {
        JsonObject out = st.find("stores", "warehouseId", StubState.str(t, "outWarehouseId"));
        JsonObject o = new JsonObject();
        o.addProperty("taskId", Long.parseLong(StubState.str(t, "taskId")));
        o.addProperty("allocationCode", StubState.str(t, "allocationCode"));
        o.addProperty("outWarehouseCode", out == null ? null : StubState.str(out, "warehouseCode"));
        o.addProperty("outWarehouseName", out == null ? null : StubState.str(out, "warehouseName"));
        o.addProperty("createTime", StubState.str(t, "createTime"));
        o.addProperty("sortingProductTypeName", "常温");
        int fact = 0, kinds = 0;
        JsonArray list = new JsonArray();
        for (JsonElement e : t.getAsJsonArray("items")) {
            list.add(cabinetLine(st, t, e.getAsJsonObject()));
            fact += StubState.num(e.getAsJsonObject(), "factQty");
            if (StubState.num(e.getAsJsonObject(), "factQty") > 0) kinds++;
        }
        o.addProperty("skuNum", kinds);
        o.addProperty("factTotalQty", fact);
        o.add("productVOList", list);
        return o;
    }

    static Object cabinetList(StubState st, StubRequest r) throws StubError {
        String id = r.str("taskId");
        JsonArray out = new JsonArray();
        for (JsonObject t : StubState.filter(st.list("cabinetTasks"), "warehouseId", StockApi.warehouseId(r))) {
            if (StubState.num(t, "status") != 0) continue;
            if (id != null && !id.isEmpty() && !"0".equals(id) && !id.equals(StubState.str(t, "taskId"))) continue;
            out.add(cabinetDetail(st, t));
        }
        return out;
    }

    static Object cabinetScan(StubState st, StubRequest r) throws StubError {
        JsonObject t = cabinet(st, r);
        String upc = r.need("upc");
        for (JsonElement e : t.getAsJsonArray("items")) {
            JsonObject p = cabinetLine(st, t, e.getAsJsonObject());
            if (upc.equals(p.get("upc").getAsString()) || upc.equals(p.get("skuId").getAsString())) return p;
        }
        throw new StubError(72, "该商品不在调拨任务中");
    }

    static Object cabinetSave(StubState st, StubRequest r) throws StubError {
        JsonObject t = cabinet(st, r);
        JsonObject it = StubState.find(t.getAsJsonArray("items"), "skuId", r.need("skuId"));
        if (it == null) throw new StubError(72, "该商品不在调拨任务中");
        int qty = r.intv("dueQty", -1);
        if (qty < 0) throw new StubError(44, "数量不正确");
        it.addProperty("factQty", qty);
        return null;
    }

    /** Receives the task into the warehouse; answers the lines whose count differs from due. */
    static Object cabinetFinish(StubState st, StubRequest r) throws StubError {
        JsonObject t = cabinet(st, r);
        if (StubState.num(t, "status") != 0) throw new StubError(73, "调拨任务已完成");
        JsonArray diff = new JsonArray();
        for (JsonElement e : t.getAsJsonArray("items")) {
            JsonObject it = e.getAsJsonObject();
            if (StubState.num(it, "factQty") != StubState.num(it, "dueQty")) diff.add(cabinetLine(st, t, it));
        }
        JsonObject asBill = new JsonObject();
        asBill.addProperty("warehouseId", StubState.str(t, "outWarehouseId"));
        asBill.add("items", t.getAsJsonArray("items"));
        moveStock(st, asBill, StubState.str(t, "warehouseId"), 1, "factQty");
        t.addProperty("status", 1);
        r.msg = "提交成功";
        return diff;
    }

    // ---- replenishment, new bills, returns ----

    static JsonObject replenishment(StubState st, StubRequest r) throws StubError {
        JsonObject b = st.find("replenishments", "replenishmentId", r.need("replenishmentId"));
        if (b == null) throw new StubError(74, "补货单不存在");
        return b;
    }

    static Object replenishments(StubState st, StubRequest r) throws StubError {
        String no = r.str("paramNo");
        JsonArray out = new JsonArray();
        for (JsonObject b : StubState.filter(st.list("replenishments"), "warehouseId", StockApi.warehouseId(r))) {
            if (no != null && !no.isEmpty() && !no.equals(StubState.str(b, "replenishmentId"))) continue;
            JsonObject v = new JsonObject();
            v.addProperty("replenishmentId", Long.parseLong(StubState.str(b, "replenishmentId")));
            v.addProperty("warehouseId", Long.parseLong(StubState.str(b, "warehouseId")));
            v.addProperty("status", StubState.num(b, "status"));
            v.addProperty("statusDesc", StubState.num(b, "status") == 0 ? "待补货" : "已完成");
            v.addProperty("departmentDesc", StubState.str(b, "departmentDesc"));
            v.addProperty("productCategory", StubState.str(b, "productCategory"));
            int need = 0;
            for (JsonElement e : b.getAsJsonArray("items")) need += StubState.num(e.getAsJsonObject(), "dueInQty");
            v.addProperty("needTotalNum", need);
            v.addProperty("remainingTime", StubState.num(b, "remainingMinutes") * 60L); // seconds, as the list counts
            out.add(v);
        }
        return out;
    }

    static Object replenishmentLines(StubState st, JsonObject b) throws StubError {
        JsonArray out = new JsonArray();
        for (JsonElement e : b.getAsJsonArray("items")) {
            JsonObject it = e.getAsJsonObject();
            JsonObject s = StockApi.stockSku(st, StubState.str(b, "warehouseId"), StubState.str(it, "skuId"));
            JsonObject p = new JsonObject();
            p.addProperty("id", Long.parseLong(StubState.str(it, "id")));
            p.addProperty("skuId", Long.parseLong(StubState.str(it, "skuId")));
            p.addProperty("skuName", StubState.str(s, "skuName"));
            p.addProperty("upc", StubState.str(s, "upc"));
            p.addProperty("imageUrl", StubState.str(s, "skuImgUrl"));
            p.addProperty("dueInQty", StubState.num(it, "dueInQty"));
            p.addProperty("factInQty", StubState.num(it, "factInQty"));
            p.addProperty("maxStock", StubState.num(s, "maxStock"));
            out.add(p);
        }
        return out;
    }

    static Object saveReplenished(StubState st, StubRequest r) throws StubError {
        JsonObject b = replenishment(st, r);
        if (StubState.num(b, "status") != 0) throw new StubError(75, "补货单已完成");
        JsonObject it = StubState.find(b.getAsJsonArray("items"), "id", r.need("id"));
        if (it == null) throw new StubError(42, "单据中无此商品");
        it.addProperty("factInQty", r.intv("factInQty", 0));
        if (r.has("maxStock")) StockApi.stockSku(st, StubState.str(b, "warehouseId"), StubState.str(it, "skuId")).addProperty("maxStock", r.intv("maxStock", 0));
        return null;
    }

    static Object submitReplenishment(StubState st, StubRequest r) throws StubError {
        JsonObject b = replenishment(st, r);
        if (StubState.num(b, "status") != 0) throw new StubError(75, "补货单已完成");
        for (JsonElement e : r.arr("replenishment")) {
            JsonObject p = e.getAsJsonObject();
            JsonObject it = StubState.find(b.getAsJsonArray("items"), "id", StubState.str(p, "id"));
            if (it != null) it.addProperty("factInQty", StubState.num(p, "factInQty"));
            if (it != null && StubState.num(p, "maxStock") > 0) StockApi.stockSku(st, StubState.str(b, "warehouseId"), StubState.str(it, "skuId")).addProperty("maxStock", StubState.num(p, "maxStock"));
        }
        for (JsonElement e : b.getAsJsonArray("items")) {
            JsonObject it = e.getAsJsonObject();
            JsonObject s = StockApi.stockSku(st, StubState.str(b, "warehouseId"), StubState.str(it, "skuId"));
            s.addProperty("currentQty", StubState.num(s, "currentQty") + StubState.num(it, "factInQty"));
        }
        b.addProperty("status", 1);
        return null;
    }

    /** SkuInfoVO rows for a upc, a SKU id, or a comma list of either. */
    static Object skuInfos(StubState st, StubRequest r, String text) throws StubError {
        JsonArray out = new JsonArray();
        for (String key : text.split(",")) {
            for (JsonObject s : StockApi.skus(st, r)) {
                if (!key.trim().equals(StubState.str(s, "upc")) && !key.trim().equals(StubState.str(s, "skuId"))) continue;
                JsonObject v = new JsonObject();
                v.addProperty("skuId", Long.parseLong(StubState.str(s, "skuId")));
                v.addProperty("skuName", StubState.str(s, "skuName"));
                v.addProperty("upc", StubState.str(s, "upc"));
                v.addProperty("currentQty", StubState.num(s, "currentQty"));
                v.addProperty("canSaleQty", Math.max(0, StubState.num(s, "currentQty") - StubState.num(s, "orderQty")));
                v.addProperty("maxStock", StubState.num(s, "maxStock"));
                v.addProperty("canReturnQty", Math.max(0, StubState.num(s, "currentQty") - StubState.num(s, "orderQty")));
                v.addProperty("dueInQty", Math.max(0, StubState.num(s, "maxStock") - StubState.num(s, "currentQty")));
                v.addProperty("factReturnQty", 0);
                v.addProperty("isNew", 0);
                out.add(v);
            }
        }
        if (out.size() == 0) throw new StubError(46, "未查询到该商品");
        return out;
    }

    /** A new inbound bill (status 0) for the listed SKUs and quantities; answers its id. */
    static Object newInBill(StubState st, StubRequest r, String listKey, String qtyKey) throws StubError {
        String wid = StockApi.warehouseId(r);
        JsonArray items = new JsonArray();
        int n = 0;
        for (JsonElement e : r.arr(listKey)) {
            JsonObject p = e.getAsJsonObject();
            if (p.has("isCheck") && !StubState.bool(p, "isCheck")) continue;
            StockApi.stockSku(st, wid, StubState.str(p, "skuId"));
            JsonObject it = new JsonObject();
            it.addProperty("id", String.valueOf(++n));
            it.addProperty("skuId", StubState.str(p, "skuId"));
            it.addProperty("dueQty", Math.max(1, StubState.num(p, qtyKey)));
            it.addProperty("factQty", 0);
            items.add(it);
        }
        if (items.size() == 0) throw new StubError(2, "请选择商品");
        JsonObject b = new JsonObject();
        String id = String.valueOf(st.nextId());
        b.addProperty("warehouseInId", id);
        b.addProperty("warehouseId", wid);
        b.addProperty("billType", 3);
        b.addProperty("billTypeName", "补货入库");
        b.addProperty("bespeakTime", Orders.time(System.currentTimeMillis()));
        b.addProperty("status", 0);
        b.add("items", items);
        st.list("inBills").add(b);
        r.msg = "提交成功";
        return id;
    }

    /** CreateWarehouseInRequest from the out-of-stock list: a replenishment up to each SKU's maximum stock; answers its id. */
    static Object newReplenishment(StubState st, StubRequest r) throws StubError {
        String wid = StockApi.warehouseId(r);
        JsonArray items = new JsonArray();
        // the department and kind of goods: the SKUs' categories ("粮油" of 粮油部)
        java.util.Set<String> categories = new java.util.LinkedHashSet<>();
        for (JsonElement e : r.arr("warehouseInProductVOList")) {
            JsonObject s = StockApi.stockSku(st, wid, StubState.str(e.getAsJsonObject(), "skuId"));
            categories.add(StubState.str(s, "categoryName"));
            JsonObject it = new JsonObject();
            it.addProperty("id", String.valueOf(items.size() + 1));
            it.addProperty("skuId", StubState.str(s, "skuId"));
            it.addProperty("dueInQty", Math.max(1, StubState.num(s, "maxStock") - StubState.num(s, "currentQty")));
            it.addProperty("factInQty", 0);
            items.add(it);
        }
        if (items.size() == 0) throw new StubError(2, "请选择商品");
        JsonObject b = new JsonObject();
        String id = String.valueOf(st.nextId());
        b.addProperty("replenishmentId", id);
        b.addProperty("warehouseId", wid);
        b.addProperty("status", 0);
        b.addProperty("remainingMinutes", 120);
        b.addProperty("departmentDesc", String.join("部、", categories) + "部");
        b.addProperty("productCategory", String.join("、", categories));
        b.add("items", items);
        st.list("replenishments").add(b);
        return id;
    }

    /** RetreatWarehouseRequest: a return-to-warehouse bill (outbound, status 0). */
    static Object newReturn(StubState st, StubRequest r) throws StubError {
        String wid = StockApi.warehouseId(r);
        JsonArray items = new JsonArray();
        int n = 0;
        for (JsonElement e : r.arr("returnProductList")) {
            JsonObject p = e.getAsJsonObject();
            JsonObject s = StockApi.stockSku(st, wid, StubState.str(p, "skuId"));
            int qty = StubState.num(p, "factReturnQty");
            if (qty <= 0) continue;
            if (qty > StubState.num(s, "currentQty")) throw new StubError(76, StubState.str(s, "skuName") + "退仓数量大于库存");
            JsonObject it = new JsonObject();
            it.addProperty("id", String.valueOf(++n));
            it.addProperty("skuId", StubState.str(p, "skuId"));
            it.addProperty("dueQty", qty);
            it.addProperty("factQty", 0);
            items.add(it);
        }
        if (items.size() == 0) throw new StubError(2, "请填写退仓数量");
        JsonObject b = new JsonObject();
        b.addProperty("warehouseOutId", String.valueOf(st.nextId()));
        b.addProperty("warehouseId", wid);
        b.addProperty("billType", 4);
        b.addProperty("billTypeName", "退仓");
        b.addProperty("bespeakTime", Orders.time(System.currentTimeMillis()));
        b.addProperty("status", 0);
        b.add("items", items);
        st.list("outBills").add(b);
        r.msg = "退仓单已创建";
        return null;
    }

    /**
     * GetStockWarningRequest: SKUs under safety stock (type 1), at zero (2) or negative (3), any of
     * them for 0; of the sales levels and department asked for.
     */
    static Object warningProducts(StubState st, StubRequest r) throws StubError {
        JsonArray types = r.arr("type");
        String sku = r.str("sku");
        JsonArray cats = r.arr("category1List");
        JsonArray out = new JsonArray();
        for (JsonObject s : StockApi.skus(st, r)) {
            int q = StubState.num(s, "currentQty");
            boolean hit = types.size() == 0;
            for (JsonElement t : types) {
                int type = t.getAsInt();
                hit |= (type <= 1 && q > 0 && q < StubState.num(s, "safeStock")) || ((type == 0 || type == 2) && q == 0) || ((type == 0 || type == 3) && q < 0);
            }
            if (!hit) continue;
            if (r.arr("skuLevelList").size() > 0 && !r.arr("skuLevelList").contains(new com.google.gson.JsonPrimitive(StubState.num(s, "skuLevel")))) continue;
            String dept = r.str("departmentNo");
            if (dept != null && !dept.isEmpty() && !dept.equals(StubState.str(s, "categoryId"))) continue;
            if (sku != null && !sku.isEmpty() && !StubState.str(s, "skuName").contains(sku) && !sku.equals(StubState.str(s, "upc")) && !sku.equals(StubState.str(s, "skuId"))) continue;
            if (cats.size() > 0 && !cats.contains(new com.google.gson.JsonPrimitive(Long.parseLong(StubState.str(s, "categoryId"))))) continue;
            JsonObject v = new JsonObject();
            v.addProperty("skuId", Long.parseLong(StubState.str(s, "skuId")));
            v.addProperty("skuName", StubState.str(s, "skuName"));
            v.addProperty("skuImg", StubState.str(s, "skuImgUrl"));
            v.addProperty("upc", StubState.str(s, "upc"));
            v.addProperty("departmentNo", StubState.str(s, "categoryId"));
            v.addProperty("usableQty", Math.max(0, q - StubState.num(s, "orderQty")));
            v.addProperty("stockQty", q);
            v.addProperty("isCheck", false);
            out.add(v);
        }
        return out;
    }

    static Object categories(StubState st) {
        java.util.Map<String, JsonObject> seen = new java.util.LinkedHashMap<>();
        for (JsonElement e : st.list("stockSkus")) {
            JsonObject s = e.getAsJsonObject();
            String id = StubState.str(s, "categoryId");
            if (id == null || seen.containsKey(id)) continue;
            JsonObject c = new JsonObject();
            c.addProperty("category1", Long.parseLong(id));
            c.addProperty("categoryName1", StubState.str(s, "categoryName"));
            seen.put(id, c);
        }
        JsonArray cats = new JsonArray();
        for (JsonObject c : seen.values()) cats.add(c);
        JsonObject o = new JsonObject();
        o.add("skuCategoryInfos", cats);
        o.add("skuLevels", st.list("skuLevels"));
        return o;
    }

    static Object abnormalInfo(StubState st, StubRequest r) throws StubError {
        JsonObject s = StockApi.byUpc(st, r);
        JsonObject o = new JsonObject();
        o.addProperty("skuId", Long.parseLong(StubState.str(s, "skuId")));
        o.addProperty("upc", StubState.str(s, "upc"));
        o.addProperty("skuName", StubState.str(s, "skuName"));
        o.addProperty("cellCode", StubState.str(s, "cellCode"));
        o.addProperty("totalStockQty", StubState.num(s, "currentQty") + StubState.num(s, "abnormalQty"));
        JsonArray batches = new JsonArray();
        JsonObject batch = new JsonObject();
        batch.addProperty("produceDateStr", r.str("produceDateStr"));
        batch.addProperty("goodStockQty", StubState.num(s, "currentQty"));
        batch.addProperty("abnStockQty", StubState.num(s, "abnormalQty"));
        batches.add(batch);
        o.add("abnormalSkuBatchVOList", batches);
        o.add("reasonList", st.list("abnormalReasons"));
        o.add("badReasonList", st.list("badReasons"));
        o.addProperty("skuType", 0);
        return o;
    }

    /** SkuToAbnormalRequest: moves stock to abnormal (stockType 1) or back to good (2). */
    static Object toAbnormal(StubState st, StubRequest r) throws StubError {
        JsonObject s = StockApi.stockSku(st, StockApi.warehouseId(r), r.need("skuId"));
        int back = r.intv("stockType", 1) == 2 ? -1 : 1;
        int moved = 0;
        for (JsonElement e : r.arr("abnormalSkuBatchVOList")) moved += StubState.num(e.getAsJsonObject(), "abnStockQty");
        if (moved <= 0) throw new StubError(44, "数量不正确");
        int good = StubState.num(s, "currentQty") - back * moved;
        int abnormal = StubState.num(s, "abnormalQty") + back * moved;
        if (good < 0 || abnormal < 0) throw new StubError(77, "库存不足");
        s.addProperty("currentQty", good);
        s.addProperty("abnormalQty", abnormal);
        return null;
    }

    /** UploadFileRequest: keeps the file and answers the address it is served back from. */
    static Object upload(StubState st, StubRequest r) throws StubError {
        JsonArray bytes = r.arr("bytes");
        byte[] data = new byte[bytes.size()];
        for (int i = 0; i < data.length; i++) data[i] = bytes.get(i).getAsByte();
        String name = st.nextId() + "-" + (r.str("fileName") == null ? "file" : r.str("fileName").replaceAll("[^A-Za-z0-9._-]", "_"));
        st.files.put(name, data);
        return st.selfUrl + "/files/" + name;
    }

}
