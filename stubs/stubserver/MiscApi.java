// Part of the stand-in for the app's server: front-store SKU marks, receipts to print (kept so a
// run can read what was asked for), the picker's figures, and the combined-task search.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class MiscApi {

    static void register(StubServer s) {
        StubState st = s.state();
        s.on("frontSiteMark/getMarkSkuCategories", r -> markCategories(st, r));
        s.on("frontSiteMark/getMarkSkuList", r -> markPage(st, r, null));
        s.on("frontSiteMark/searchMarkSku", r -> markPage(st, r, r.need("upcCode")));
        s.on("frontSiteMark/cancelMarkSku", r -> unmark(st, r));
        s.on("order/printByType", r -> printOrder(st, r));
        s.on("pack/printByTask", r -> printTask(st, r));
        s.on("order/pcPrint", r -> pcPrint(st, r));
        s.on("taskModePickGoods/dataStatistics", r -> figures(st, r));
        s.on("taskModePickGoods/dataStatisticsOrderList", r -> figureOrders(st, r));
    }

    /** Distinct marked SKUs of the station's orders (one record per skuId). */
    static List<JsonObject> marked(StubState st, StubRequest r) throws StubError {
        Map<String, JsonObject> bySku = new LinkedHashMap<>();
        for (JsonObject o : Orders.ofStation(st, OrderApi.station(r))) {
            for (JsonObject s : Orders.skus(o)) {
                if (StubState.num(s, "isMark") == 1 && !bySku.containsKey(StubState.str(s, "skuId"))) bySku.put(StubState.str(s, "skuId"), s);
            }
        }
        return new ArrayList<>(bySku.values());
    }

    static Object markCategories(StubState st, StubRequest r) throws StubError {
        Map<String, JsonObject> cats = new LinkedHashMap<>();
        for (JsonObject s : marked(st, r)) {
            JsonObject c = new JsonObject();
            c.addProperty("skuCategoryId", StubState.str(s, "categoryId"));
            c.addProperty("skuCategoryName", StubState.str(s, "categoryName"));
            cats.put(StubState.str(s, "categoryId"), c);
        }
        JsonArray out = new JsonArray();
        for (JsonObject c : cats.values()) out.add(c);
        return out;
    }

    static Object markPage(StubState st, StubRequest r, String upc) throws StubError {
        String cat = r.str("skuCategoryId");
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject s : marked(st, r)) {
            if (upc != null && !upc.equals(StubState.str(s, "upcCode"))) continue;
            if (upc == null && cat != null && !cat.isEmpty() && !"null".equals(cat) && !cat.equals(StubState.str(s, "categoryId"))) continue;
            hits.add(s);
        }
        int pageNo = Math.max(1, r.intv("pageNo", 1));
        int size = Math.max(1, r.intv("pageSize", 20));
        JsonArray list = new JsonArray();
        for (int i = (pageNo - 1) * size; i < Math.min(hits.size(), pageNo * size); i++) {
            JsonObject s = hits.get(i);
            JsonObject m = new JsonObject();
            m.addProperty("skuId", StubState.str(s, "skuId"));
            m.addProperty("skuName", StubState.str(s, "skuName"));
            m.addProperty("skuCategoryId", StubState.str(s, "categoryId"));
            m.addProperty("skuCategoryName", StubState.str(s, "categoryName"));
            m.addProperty("skuPrice", Orders.price(s));
            m.addProperty("upcCode", StubState.str(s, "upcCode"));
            m.addProperty("iconUrl", StubState.str(s, "iconUrl"));
            m.addProperty("smallIconUrl", StubState.str(s, "iconUrl"));
            list.add(m);
        }
        JsonObject page = new JsonObject();
        page.addProperty("pageNo", pageNo);
        page.addProperty("pageSize", size);
        page.addProperty("totalCount", hits.size());
        page.add("resultList", list);
        return page;
    }

    static Object unmark(StubState st, StubRequest r) throws StubError {
        JsonArray ids = r.arr("skuIdList");
        if (ids.size() == 0) throw new StubError(2, "请选择商品");
        for (JsonObject o : Orders.ofStation(st, OrderApi.station(r))) {
            for (JsonObject s : Orders.skus(o)) {
                for (JsonElement id : ids) if (id.getAsString().equals(StubState.str(s, "skuId"))) s.addProperty("isMark", 0);
            }
        }
        return null;
    }

    static JsonObject line(String text, int size, boolean bold) {
        JsonObject l = new JsonObject();
        l.addProperty("con", text);
        JsonObject sy = new JsonObject();
        // as BluetoothPrinterManager reads them: tp 1 text (others: 2 bar code, 4 QR code, else a
        // rule); fs 1 small, 2 middle; gy 1 left, 2 centre; st 1 plain, else bold
        sy.addProperty("tp", 1);
        sy.addProperty("fs", size);
        sy.addProperty("st", bold ? 0 : 1);
        sy.addProperty("gy", size == 2 ? 2 : 1);
        sy.addProperty("nl", 1);
        l.add("sy", sy);
        return l;
    }

    /** Print_Cotent lines of an order's receipt. */
    static JsonArray receipt(StubState st, JsonObject o) {
        JsonArray out = new JsonArray();
        JsonObject store = st.find("stores", "stationNo", StubState.str(o, "stationNo"));
        out.add(line(store == null ? "" : StubState.str(store, "stationName"), 2, true));
        out.add(line("订单号：" + StubState.str(o, "orderNo"), 1, true));
        out.add(line("顾客：" + StubState.str(o, "consumerName") + " " + StubState.str(o, "phone"), 1, false));
        out.add(line("送达时间：" + StubState.str(o, "preDeliveryTime"), 1, false));
        for (JsonObject s : Orders.skus(o)) {
            out.add(line(StubState.str(s, "skuName") + "  x" + StubState.num(s, "skuCount") + String.format("  ￥%.2f", StubState.num(s, "skuPrice") / 100.0), 1, false));
        }
        String note = StubState.str(o, "note");
        if (note != null && !note.isEmpty()) out.add(line("备注：" + note, 1, false));
        return out;
    }

    static void keep(StubState st, String kind, String what) {
        JsonObject job = new JsonObject();
        job.addProperty("kind", kind);
        job.addProperty("what", what);
        job.addProperty("time", System.currentTimeMillis());
        st.list("printJobs").add(job);
    }

    static Object printOrder(StubState st, StubRequest r) throws StubError {
        JsonObject o = Orders.order(st, r.need("orderId"));
        keep(st, "order", StubState.str(o, "orderId"));
        return receipt(st, o);
    }

    /** The receipts of a merge's orders (mergeTaskId), else of the task holding the bag (bagNo). */
    static Object printTask(StubState st, StubRequest r) throws StubError {
        String merge = r.str("mergeTaskId");
        String bag = r.str("bagNo");
        JsonArray out = new JsonArray();
        for (JsonElement e : st.list("tasks")) {
            JsonObject t = e.getAsJsonObject();
            boolean hit = merge != null && !merge.isEmpty() ? merge.equals(StubState.str(t, "mergePickTaskId"))
                    : bag != null && t.has("bagNos") && t.getAsJsonArray("bagNos").contains(new com.google.gson.JsonPrimitive(bag));
            if (hit) for (JsonObject o : TaskApi.orders(st, t)) out.addAll(receipt(st, o));
        }
        if (out.size() == 0) throw new StubError(60, "没有可打印的订单");
        keep(st, "task", merge != null && !merge.isEmpty() ? merge : bag);
        return out;
    }

    /** Sends the orders to the store's PC printer: kept as print jobs. */
    static Object pcPrint(StubState st, StubRequest r) throws StubError {
        JsonArray ids = r.arr("orderIdList");
        if (ids.size() == 0) throw new StubError(2, "请选择订单");
        for (JsonElement id : ids) keep(st, "pc", StubState.str(Orders.order(st, id.getAsString()), "orderId"));
        return null;
    }

    static long since(int granularity) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        if (granularity == 2) c.set(Calendar.DAY_OF_WEEK, c.getFirstDayOfWeek());
        if (granularity == 3) c.set(Calendar.DAY_OF_MONTH, 1);
        if (granularity != 1 && granularity != 2 && granularity != 3) return 0;
        return c.getTimeInMillis();
    }

    /** The user's picked orders at the station within the time granularity (1 day, 2 week, 3 month). */
    static List<JsonObject> picked(StubState st, StubRequest r) throws StubError {
        String pin = OrderApi.pin(r);
        String station = r.str("stationId");
        long from = since(r.intv("timeGranularity", 1));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : Orders.ofStation(st, station)) {
            if (!pin.equals(StubState.str(o, "pickedBy")) || !o.has("pickedTime")) continue;
            if (o.get("pickedTime").getAsLong() >= from) out.add(o);
        }
        return out;
    }

    static JsonObject zb(String title, String value, String unit) {
        JsonObject z = new JsonObject();
        z.addProperty("title", title);
        z.addProperty("value", value);
        z.addProperty("unit", unit);
        return z;
    }

    static Object figures(StubState st, StubRequest r) throws StubError {
        List<JsonObject> orders = picked(st, r);
        int skus = 0, late = 0;
        for (JsonObject o : orders) {
            skus += Orders.skuCount(o);
            if (o.has("deadline") && o.get("pickedTime").getAsLong() > o.get("deadline").getAsLong()) late++;
        }
        JsonArray list = new JsonArray();
        list.add(zb("拣货单量", String.valueOf(orders.size()), "单"));
        list.add(zb("拣货件数", String.valueOf(skus), "件"));
        list.add(zb("超时单量", String.valueOf(late), "单"));
        JsonObject out = new JsonObject();
        out.add("zbList", list);
        return out;
    }

    /** dataType 2: every picked order; 1: the problem ones (picked after their deadline). */
    static Object figureOrders(StubState st, StubRequest r) throws StubError {
        List<JsonObject> orders = picked(st, r);
        if (r.intv("dataType", 2) == 1) {
            orders.removeIf(o -> !(o.has("deadline") && o.get("pickedTime").getAsLong() > o.get("deadline").getAsLong()));
        }
        int pageNum = Math.max(1, r.intv("pageNum", 1));
        int size = Math.max(1, r.intv("pageSize", 20));
        Map<String, JsonObject> groups = new LinkedHashMap<>();
        for (int i = (pageNum - 1) * size; i < Math.min(orders.size(), pageNum * size); i++) {
            JsonObject o = orders.get(i);
            String day = Orders.time(o.get("pickedTime").getAsLong()).substring(0, 10);
            JsonObject g = groups.get(day);
            if (g == null) {
                g = new JsonObject();
                g.addProperty("pickDate", day);
                g.add("orderList", new JsonArray());
                groups.put(day, g);
            }
            JsonObject info = new JsonObject();
            String pickId = StubState.str(o, "pickId");
            info.addProperty("combineTaskId", pickId == null ? 0 : Long.parseLong(pickId));
            info.addProperty("storeExecutionTime", OrderApi.pickInterval(o));
            info.addProperty("orderNo", Integer.parseInt(StubState.str(o, "orderNo")));
            info.addProperty("skuCount", Orders.skuCount(o));
            java.util.Set<String> cats = new java.util.HashSet<>();
            for (JsonObject s : Orders.skus(o)) cats.add(StubState.str(s, "categoryId"));
            info.addProperty("categoryCount", cats.size());
            info.addProperty("timeOut", o.has("deadline") && o.get("pickedTime").getAsLong() > o.get("deadline").getAsLong());
            info.add("pickingArea", new JsonArray());
            g.getAsJsonArray("orderList").add(info);
        }
        JsonObject page = new JsonObject();
        page.addProperty("totalPage", (orders.size() + size - 1) / size);
        page.addProperty("currentPage", pageNum);
        JsonArray list = new JsonArray();
        for (JsonObject g : groups.values()) list.add(g);
        JsonObject out = new JsonObject();
        out.add("pageInfo", page);
        out.add("groupList", list);
        return out;
    }
}
