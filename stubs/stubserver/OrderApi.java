// Part of the stand-in for the app's server: order grabbing, picking, suspending, packing and the
// picked-order history, in whole-order mode (orderGoodsService, pickGoodsService ...) and in SKU
// mode (skuModePickGoods), from the orders in its state.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class OrderApi {

    static final int PAGE = 20;

    static void register(StubServer s) {
        StubState st = s.state();
        // whole-order mode
        s.on("orderGoodsService/queryWaitingOrders", r -> waitingOrders(st, r, false));
        s.on("orderGoodsService/queryAllCategories", r -> categories(st, r));
        s.on("orderGoodsService/queryOrderAmount", r -> amounts(st, r));
        s.on("orderGoodsService/queryAwaitOrderAmount", r -> amounts(st, r).get("orderAmount"));
        s.on("orderGoodsService/grabOrder", r -> grab(st, r));
        s.on("orderGoodsService/grabOrderImmediately", r -> grabImmediately(st, r));
        s.on("orderGoodsService/queryBundingOrderList", r -> grabbedOrders(st, r));
        s.on("orderGoodsService/mergeOrder", r -> merge(st, r));
        s.on("pickGoodsService/finishPickOrder", r -> finishOrders(st, r, "picking"));
        s.on("pickGoodsService/modifyOrder", r -> modify(st, r, true));
        s.on("suspendPickGoodsService/suspendOrder", r -> suspend(st, r));
        s.on("suspendPickGoodsService/querySuspendPickOrderList", r -> suspended(st, r));
        s.on("suspendPickGoodsService/querySuspendPickOrderDetail", r -> Orders.pickOrder(st, Orders.pick(st, r.need("pickId"))));
        s.on("suspendPickGoodsService/finishSuspendPickOrder", r -> finishOrders(st, r, "suspended"));
        s.on("packPickGoodsService/queryPackPickOrderList", r -> packList(st, r));
        s.on("packPickGoodsService/queryPackPickOrderDetail", r -> Orders.pickOrder(st, Orders.pick(st, r.need("pickId"))));
        s.on("packPickGoodsService/finishPackPickOrder", r -> finishPack(st, r));
        s.on("packPickGoodsService/queryOrderByDeliveryNo", r -> byDeliveryNo(st, r));
        s.on("pickGoodsQueryService/queryPickedOrderListV14", r -> pickedList(st, r));
        s.on("pickGoodsQueryService/queryPickedOrderDetail", r -> pickedDetail(st, r));
        // SKU mode
        s.on("skuModePickGoods/queryToGrabOrderList", r -> waitingOrders(st, r, true));
        s.on("skuModePickGoods/queryAllCategories", r -> categories(st, r));
        s.on("skuModePickGoods/queryOrderAmount", r -> amounts(st, r));
        s.on("skuModePickGoods/queryAwaitOrderAmount", r -> amounts(st, r).get("orderAmount"));
        s.on("skuModePickGoods/queryToGrabOrderDetail", r -> Orders.waiting(Orders.order(st, r.need("orderId")), pin(r)));
        s.on("skuModePickGoods/queryToModifyOrderDetail", r -> Orders.waiting(Orders.order(st, r.need("orderId")), pin(r)));
        s.on("skuModePickGoods/grabOrderSku", r -> grabSku(st, r));
        s.on("skuModePickGoods/grabOrderSkuBatch", r -> grabSkuBatch(st, r));
        s.on("skuModePickGoods/queryToGrabOrderDetailByCategory", r -> byCategory(st, r));
        s.on("skuModePickGoods/cancelOrderSku", r -> cancelSku(st, r));
        s.on("skuModePickGoods/queryBundingOrderList", r -> grabbedSkus(st, r));
        s.on("skuModePickGoods/mergeOrderSku", r -> mergeSkus(st, r));
        s.on("skuModePickGoods/finishPickSku", r -> finishSkus(st, r));
        s.on("skuModePickGoods/finishPickOrder", r -> finishSkuOrder(st, r));
        s.on("skuModePickGoods/modifyOrder", r -> modify(st, r, false));
        s.on("skuModePickGoods/queryPickedOrderList", r -> pickedList(st, r));
        s.on("skuModePickGoods/queryPickedOrderDetail", r -> pickedDetail(st, r));
    }

    static String pin(StubRequest r) throws StubError {
        return StubState.str(r.requireUser(), "userPin");
    }

    static String station(StubRequest r) throws StubError {
        return StubState.str(r.store(), "stationNo");
    }

    /** Waiting orders of the station, filtered by category and timeout, a page at a time. */
    static Object waitingOrders(StubState st, StubRequest r, boolean skuMode) throws StubError {
        String pin = pin(r);
        JsonArray cats = r.arr("skuCategoryIds");
        int timeOut = r.intv("isTimeOut", -1);
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject o : Orders.ofStation(st, station(r))) {
            if (!"waiting".equals(Orders.state(o))) continue;
            if (skuMode && allGrabbed(o)) continue;
            if (!Orders.inCategories(o, cats)) continue;
            if (timeOut == 1 && Orders.remainder(o) > 0) continue;
            if (timeOut == 0 && Orders.remainder(o) <= 0) continue;
            hits.add(o);
        }
        if (r.intv("sortType", 0) == 1) hits.sort((a, b) -> Long.compare(Orders.remainder(a), Orders.remainder(b)));
        int page = Math.max(1, r.intv("pageIndex", 1));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * PAGE; i < Math.min(hits.size(), page * PAGE); i++) list.add(Orders.waiting(hits.get(i), pin));
        JsonObject out = new JsonObject();
        out.addProperty("orderCount", hits.size());
        out.addProperty("limitOrdersCount", StubState.num(r.store(), "limitOrdersCount"));
        out.addProperty("existNextPage", page * PAGE < hits.size());
        out.addProperty("primaryKey", hits.isEmpty() ? 0 : st.nextId());
        out.add("waitingOrderList", list);
        return out;
    }

    static boolean allGrabbed(JsonObject o) {
        for (JsonObject s : Orders.skus(o)) if (StubState.str(s, "grabbedBy") == null) return false;
        return true;
    }

    static Object categories(StubState st, StubRequest r) throws StubError {
        String stationNo = station(r);
        Map<String, JsonObject> seen = new LinkedHashMap<>();
        for (JsonObject o : Orders.ofStation(st, stationNo)) {
            for (JsonObject s : Orders.skus(o)) {
                String id = StubState.str(s, "categoryId");
                if (id == null || seen.containsKey(id)) continue;
                JsonObject c = new JsonObject();
                c.addProperty("skuCategoryId", id);
                c.addProperty("skuCategoryName", StubState.str(s, "categoryName"));
                seen.put(id, c);
            }
        }
        JsonArray out = new JsonArray();
        for (JsonObject c : seen.values()) out.add(c);
        return out;
    }

    /** Counts for the red dots: waiting, grabbed by me, picked by me, to pack, suspended. */
    static JsonObject amounts(StubState st, StubRequest r) throws StubError {
        String pin = pin(r);
        int waiting = 0, bunding = 0, picked = 0, pack = 0, suspended = 0;
        for (JsonObject o : Orders.ofStation(st, station(r))) {
            String state = Orders.state(o);
            boolean mine = pin.equals(StubState.str(o, "grabbedBy"));
            if ("waiting".equals(state) && !allGrabbed(o)) waiting++;
            if ("grabbed".equals(state) && mine) bunding++;
            if ("waiting".equals(state)) {
                for (JsonObject s : Orders.skus(o)) {
                    if (pin.equals(StubState.str(s, "grabbedBy")) && StubState.str(s, "pickId") == null) {
                        bunding++;
                        break;
                    }
                }
            }
            if ("picked".equals(state) && pin.equals(StubState.str(o, "pickedBy"))) picked++;
            if ("picked".equals(state) && StubState.bool(o, "needPack")) pack++;
            if ("suspended".equals(state) && mine) suspended++;
        }
        JsonObject a = new JsonObject();
        a.addProperty("orderAmount", waiting);
        a.addProperty("bundingOrderAmount", bunding);
        a.addProperty("pickedOrderAmount", picked);
        a.addProperty("packAmount", pack);
        a.addProperty("suspendAmount", suspended);
        return a;
    }

    static JsonObject grabOne(StubState st, StubRequest r, String orderId) throws StubError {
        String pin = pin(r);
        JsonObject o = Orders.order(st, orderId);
        if (!"waiting".equals(Orders.state(o))) {
            // 40: the order is no longer to grab, the app drops its row (20 would start a merge)
            throw new StubError(40, pin.equals(StubState.str(o, "grabbedBy")) ? "您已抢过该订单" : "订单已被抢");
        }
        o.addProperty("state", "grabbed");
        o.addProperty("grabbedBy", pin);
        for (JsonObject s : Orders.skus(o)) s.addProperty("grabbedBy", pin);
        return o;
    }

    static Object grab(StubState st, StubRequest r) throws StubError {
        grabOne(st, r, r.need("orderId"));
        r.msg = "抢单成功";
        return null;
    }

    static Object grabImmediately(StubState st, StubRequest r) throws StubError {
        JsonObject o = grabOne(st, r, r.need("orderId"));
        return startPick(st, r, java.util.Collections.singletonList(o));
    }

    static JsonObject startPick(StubState st, StubRequest r, List<JsonObject> orders) throws StubError {
        JsonObject pick = Orders.newPick(st, pin(r), station(r));
        for (JsonObject o : orders) {
            o.addProperty("state", "picking");
            o.addProperty("pickId", StubState.str(pick, "pickId"));
            pick.getAsJsonArray("orderIds").add(StubState.str(o, "orderId"));
        }
        return Orders.pickOrder(st, pick);
    }

    static Object grabbedOrders(StubState st, StubRequest r) throws StubError {
        String pin = pin(r);
        JsonArray out = new JsonArray();
        for (JsonObject o : Orders.ofStation(st, station(r))) {
            if (!"grabbed".equals(Orders.state(o)) || !pin.equals(StubState.str(o, "grabbedBy"))) continue;
            JsonObject g = new JsonObject();
            g.addProperty("orderId", StubState.str(o, "orderId"));
            g.addProperty("sOrderId", StubState.str(o, "orderNo"));
            g.addProperty("fixedArrive", StubState.num(o, "fixedArrive"));
            g.addProperty("pickDeadlineTime", o.has("deadline") ? Orders.time(o.get("deadline").getAsLong()) : "");
            g.addProperty("planDeliveryTime", StubState.str(o, "preDeliveryTime"));
            g.addProperty("persistTime", Orders.persist(o));
            g.addProperty("skuCount", Orders.skuCount(o));
            g.add("sourceTitle", Orders.sourceTitle(o));
            g.addProperty("isFirstOrder", StubState.num(o, "firstOrderFlag"));
            g.addProperty("isGiftPromotion", StubState.bool(o, "isGiftPromotion"));
            out.add(g);
        }
        return out;
    }

    static Object merge(StubState st, StubRequest r) throws StubError {
        String pin = pin(r);
        List<JsonObject> orders = new ArrayList<>();
        if (!r.has("orderIdList")) {
            // no list (select-all, or a merge the app starts itself): every order the user grabbed
            for (JsonObject o : Orders.ofStation(st, station(r))) {
                if ("grabbed".equals(Orders.state(o)) && pin.equals(StubState.str(o, "grabbedBy"))) orders.add(o);
            }
        }
        for (JsonElement e : r.arr("orderIdList")) {
            JsonObject o = Orders.order(st, e.getAsString());
            if (!"grabbed".equals(Orders.state(o)) || !pin.equals(StubState.str(o, "grabbedBy"))) {
                throw new StubError(21, "订单" + StubState.str(o, "orderNo") + "不在待拣货列表中");
            }
            orders.add(o);
        }
        if (orders.isEmpty()) throw new StubError(22, "请选择订单");
        return startPick(st, r, orders);
    }

    /** FinishedOrderRequest: the listed orders (in the given state) become picked. */
    static Object finishOrders(StubState st, StubRequest r, String fromState) throws StubError {
        String pin = pin(r);
        JsonArray failed = new JsonArray();
        for (JsonElement e : r.arr("orderNoList")) {
            JsonObject o = st.find("orders", "orderNo", e.getAsString());
            if (o == null) o = st.find("orders", "orderId", e.getAsString());
            if (o == null || !fromState.equals(Orders.state(o))) {
                JsonObject f = new JsonObject();
                f.addProperty("orderNo", e.getAsString());
                f.addProperty("failReason", o == null ? "订单不存在" : "订单状态已变更");
                failed.add(f);
                continue;
            }
            Orders.finish(o, pin);
            JsonObject pick = st.find("picks", "pickId", StubState.str(o, "pickId"));
            if (pick != null) pick.addProperty("state", "picked");
        }
        if (r.has("markSkuList")) markSkus(st, r.body.getAsJsonArray("markSkuList"));
        return failed;
    }

    static void markSkus(StubState st, JsonArray marks) {
        for (JsonElement e : marks) {
            JsonObject m = e.getAsJsonObject();
            String skuId = StubState.str(m, "skuId");
            for (JsonElement oe : st.list("orders")) {
                for (JsonObject s : Orders.skus(oe.getAsJsonObject())) {
                    if (skuId.equals(StubState.str(s, "skuId"))) s.addProperty("isMark", StubState.num(m, "isMark"));
                }
            }
        }
    }

    /** ModifyOrderRequest: changes counts or marks SKUs out of stock; whole-order mode answers the pick. */
    static Object modify(StubState st, StubRequest r, boolean answerPick) throws StubError {
        JsonObject o = Orders.order(st, r.need("orderId"));
        if (r.has("oaList")) {
            for (JsonElement e : r.body.getAsJsonArray("oaList")) {
                JsonObject m = e.getAsJsonObject();
                JsonObject s = Orders.sku(o, StubState.str(m, "skuId"));
                if (StubState.bool(m, "isOutStock")) s.addProperty("lack", true);
                if (StubState.bool(m, "isModifySkuNumber") && StubState.str(m, "skuCount") != null) {
                    s.addProperty("skuCount", Integer.parseInt(StubState.str(m, "skuCount")));
                }
            }
        }
        if (r.has("remarks")) o.addProperty("modifyRemarks", r.str("remarks"));
        if (!answerPick) return null;
        JsonObject pick = st.find("picks", "pickId", r.str("pickId") != null ? r.str("pickId") : StubState.str(o, "pickId"));
        return pick == null ? null : Orders.pickOrder(st, pick);
    }

    /** Takes the order out of its pick and parks it; answers the rest of the pick. */
    static Object suspend(StubState st, StubRequest r) throws StubError {
        JsonObject o = Orders.order(st, r.need("orderId"));
        if (!"picking".equals(Orders.state(o))) throw new StubError(23, "订单不在拣货中");
        JsonObject pick = Orders.pick(st, StubState.str(o, "pickId"));
        JsonArray rest = new JsonArray();
        for (JsonElement e : pick.getAsJsonArray("orderIds")) if (!e.getAsString().equals(StubState.str(o, "orderId"))) rest.add(e);
        pick.add("orderIds", rest);
        JsonObject parked = Orders.newPick(st, pin(r), StubState.str(o, "stationNo"));
        parked.addProperty("state", "suspended");
        parked.getAsJsonArray("orderIds").add(StubState.str(o, "orderId"));
        o.addProperty("state", "suspended");
        o.addProperty("pickId", StubState.str(parked, "pickId"));
        // the pick goes on with the orders left; with none left there is no pick to go on with
        return rest.size() == 0 ? null : Orders.pickOrder(st, pick);
    }

    static Object suspended(StubState st, StubRequest r) throws StubError {
        String pin = pin(r);
        JsonArray out = new JsonArray();
        for (JsonObject o : Orders.ofStation(st, station(r))) {
            if (!"suspended".equals(Orders.state(o)) || !pin.equals(StubState.str(o, "grabbedBy"))) continue;
            JsonObject p = new JsonObject();
            p.addProperty("orderId", StubState.str(o, "orderId"));
            p.addProperty("pickId", Long.parseLong(StubState.str(o, "pickId")));
            p.addProperty("sOrderId", StubState.str(o, "orderNo"));
            p.addProperty("persistTime", Orders.persist(o));
            p.addProperty("skuCount", Orders.skuCount(o));
            p.addProperty("isFirstOrder", StubState.num(o, "firstOrderFlag"));
            p.addProperty("consumerName", StubState.str(o, "consumerName"));
            p.addProperty("phoneNo", StubState.str(o, "phone"));
            p.add("sourceTitle", Orders.sourceTitle(o));
            out.add(p);
        }
        return out;
    }

    static Object packList(StubState st, StubRequest r) throws StubError {
        JsonArray out = new JsonArray();
        for (JsonObject o : Orders.ofStation(st, station(r))) {
            if (!"picked".equals(Orders.state(o)) || !StubState.bool(o, "needPack")) continue;
            JsonObject p = new JsonObject();
            p.addProperty("persistTime", Orders.persist(o));
            p.addProperty("packType", StubState.num(o, "packType"));
            p.addProperty("sOrderId", StubState.str(o, "orderNo"));
            p.addProperty("skuCount", Orders.skuCount(o));
            p.addProperty("pickId", StubState.str(o, "pickId"));
            out.add(p);
        }
        return out;
    }

    static Object finishPack(StubState st, StubRequest r) throws StubError {
        JsonObject o = Orders.order(st, r.need("orderNo"));
        if (!"picked".equals(Orders.state(o))) throw new StubError(24, "订单未拣货完成");
        o.addProperty("state", "packed");
        o.addProperty("needPack", false);
        if (r.str("deliverNo") != null) o.addProperty("deliveryNo", r.str("deliverNo"));
        return null;
    }

    static Object byDeliveryNo(StubState st, StubRequest r) throws StubError {
        JsonObject o = st.find("orders", "deliveryNo", r.need("deliverNo"));
        if (o == null) throw new StubError(25, "未找到该运单号的订单");
        JsonObject pick = st.find("picks", "pickId", StubState.str(o, "pickId"));
        return pick == null ? null : Orders.pickOrder(st, pick);
    }

    /**
     * The user's picked orders grouped by pick, for today, this week and this month; the totals over
     * timeRangeType (0 today, 1 week, 2 month), the lists only of pickOrderTag (1 late, 2 badly
     * judged, 3 either, else all).
     */
    static Object pickedList(StubState st, StubRequest r) throws StubError {
        String pin = pin(r);
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        long day = c.getTimeInMillis();
        c.set(Calendar.DAY_OF_WEEK, c.getFirstDayOfWeek());
        long week = c.getTimeInMillis();
        c.setTimeInMillis(day);
        c.set(Calendar.DAY_OF_MONTH, 1);
        long month = c.getTimeInMillis();
        int range = r.intv("timeRangeType", 0), tag = r.intv("pickOrderTag", 0);
        long since = range == 0 ? day : range == 1 ? week : month;
        List<JsonObject> mine = new ArrayList<>();
        long total = 0;
        int count = 0, timeouts = 0, bad = 0;
        for (JsonObject o : Orders.ofStation(st, station(r))) {
            String state = Orders.state(o);
            if (("picked".equals(state) || "packed".equals(state)) && pin.equals(StubState.str(o, "pickedBy"))) {
                boolean late = o.has("deadline") && o.get("pickedTime").getAsLong() > o.get("deadline").getAsLong();
                boolean badly = StubState.num(o, "badjudge") == 1;
                if (o.get("pickedTime").getAsLong() >= since) {
                    count++;
                    total += pickInterval(o);
                    if (late) timeouts++;
                    if (badly) bad++;
                }
                if (tag == 1 && !late || tag == 2 && !badly || tag == 3 && !late && !badly) continue;
                mine.add(o);
            }
        }
        JsonObject out = new JsonObject();
        out.addProperty("pickedOrderAmount", count);
        out.addProperty("timeoutOrderAmount", timeouts);
        out.addProperty("badjudgeOrderAmount", bad);
        out.addProperty("pickedAvgTime", count == 0 ? 0 : total / count);
        out.addProperty("pickedAvgSecond", count == 0 ? 0 : (int) (total / count));
        out.add("curDayPickedOrderList", grouped(mine, day));
        out.add("curWeekPickedOrderList", grouped(mine, week));
        out.add("curMonthPickedOrderList", grouped(mine, month));
        out.addProperty("pageSize", PAGE);
        return out;
    }

    /** Seconds from the order's creation to its pick. */
    static long pickInterval(JsonObject o) {
        long start = o.has("createTime") ? o.get("createTime").getAsLong() : 0;
        return o.has("pickedTime") && start > 0 ? (o.get("pickedTime").getAsLong() - start) / 1000 : 0;
    }

    static JsonArray grouped(List<JsonObject> orders, long since) {
        Map<String, JsonObject> byPick = new LinkedHashMap<>();
        for (JsonObject o : orders) {
            long t = o.get("pickedTime").getAsLong();
            if (t < since) continue;
            String no = StubState.str(o, "pickId");
            JsonObject g = byPick.get(no);
            if (g == null) {
                g = new JsonObject();
                g.addProperty("pickingNo", no);
                g.addProperty("pickDate", Orders.time(t));
                g.add("orderList", new JsonArray());
                byPick.put(no, g);
            }
            JsonObject p = new JsonObject();
            p.addProperty("id", Long.parseLong(StubState.str(o, "orderId")));
            p.addProperty("sOrderId", StubState.str(o, "orderNo"));
            p.addProperty("orderId", StubState.str(o, "orderId"));
            p.addProperty("pickingNo", no);
            p.addProperty("pickInterval", pickInterval(o));
            p.addProperty("timeoutIdentification", o.has("deadline") && t > o.get("deadline").getAsLong() ? 1 : 0);
            p.addProperty("badjudge", StubState.num(o, "badjudge"));
            p.addProperty("skuNum", Orders.skuCount(o));
            p.addProperty("orderStatus", "packed".equals(Orders.state(o)) ? 2 : 1);
            p.addProperty("complaintTag", 0);
            p.addProperty("timeInterval", CommonTime.minutes(pickInterval(o) * 1000));
            p.addProperty("firstOrderFlag", StubState.num(o, "firstOrderFlag"));
            p.addProperty("isGiftPromotion", StubState.bool(o, "isGiftPromotion"));
            p.add("sourceTitle", Orders.sourceTitle(o));
            g.getAsJsonArray("orderList").add(p);
        }
        JsonArray out = new JsonArray();
        for (JsonObject g : byPick.values()) out.add(g);
        return out;
    }

    static Object pickedDetail(StubState st, StubRequest r) throws StubError {
        JsonObject o = Orders.order(st, r.need("orderId"));
        JsonObject d = new JsonObject();
        d.addProperty("orderComment", StubState.str(o, "orderComment"));
        d.addProperty("deliverName", StubState.str(o, "deliverName"));
        d.addProperty("deliverPhone", StubState.str(o, "deliverPhone"));
        d.addProperty("pickGoodsEndTime", o.has("pickedTime") ? Orders.time(o.get("pickedTime").getAsLong()) : "");
        d.addProperty("planDeliveryTime", StubState.str(o, "preDeliveryTime"));
        d.addProperty("sOrderId", Long.parseLong(StubState.str(o, "orderNo")));
        d.addProperty("orderId", StubState.str(o, "orderId"));
        d.addProperty("pickingNo", StubState.str(o, "pickId"));
        d.addProperty("pickInterval", pickInterval(o));
        d.addProperty("timeInterval", pickInterval(o));
        d.addProperty("timeoutIdentification", 0);
        d.addProperty("orderStatus", "packed".equals(Orders.state(o)) ? 2 : 1);
        d.addProperty("isFirstOrder", StubState.num(o, "firstOrderFlag"));
        d.addProperty("orderScore", StubState.num(o, "orderScore"));
        d.addProperty("isGiftPromotion", StubState.bool(o, "isGiftPromotion"));
        JsonArray skus = new JsonArray();
        for (JsonObject s : Orders.skus(o)) {
            JsonObject k = new JsonObject();
            k.addProperty("skuId", Long.parseLong(StubState.str(s, "skuId")));
            k.addProperty("iconUrl", StubState.str(s, "iconUrl"));
            k.addProperty("smallIconUrl", StubState.str(s, "iconUrl"));
            k.addProperty("skuName", StubState.str(s, "skuName"));
            k.addProperty("upcCode", StubState.str(s, "upcCode"));
            k.addProperty("skuCount", StubState.num(s, "skuCount"));
            k.addProperty("isGift", 0);
            k.add("slaveList", new JsonArray());
            skus.add(k);
        }
        d.add("skuList", skus);
        return d;
    }

    // ---- SKU mode ----

    static JsonObject grabSkuLine(StubState st, String pin, String orderId, String skuId) throws StubError {
        JsonObject o = Orders.order(st, orderId);
        // 10002: the order is gone, the order's screen closes
        if (!"waiting".equals(Orders.state(o))) throw new StubError(10002, "订单已不在待抢列表");
        JsonObject s = Orders.sku(o, skuId);
        String by = StubState.str(s, "grabbedBy");
        if (by != null && !by.equals(pin)) throw new StubError(20, "商品已被其他拣货员抢走");
        s.addProperty("grabbedBy", pin);
        return o;
    }

    static Object grabSku(StubState st, StubRequest r) throws StubError {
        String pin = pin(r);
        JsonObject o = grabSkuLine(st, pin, r.need("orderId"), r.need("skuId"));
        return Orders.waiting(o, pin);
    }

    static Object grabSkuBatch(StubState st, StubRequest r) throws StubError {
        String pin = pin(r);
        int count = 0;
        for (JsonElement e : r.arr("grabBatchs")) {
            JsonObject b = e.getAsJsonObject();
            String skuId = StubState.str(b, "skuId");
            for (String orderId : StubState.str(b, "orderIds").split(",")) {
                if (!orderId.trim().isEmpty()) count += StubState.num(Orders.sku(grabSkuLine(st, pin, orderId.trim(), skuId), skuId), "skuCount");
            }
        }
        r.msg = "抢单成功，共" + count + "件商品";
        return null;
    }

    /** Ungrabbed SKUs of a category summed over the waiting orders, with the orders they are in. */
    static Object byCategory(StubState st, StubRequest r) throws StubError {
        String cat = r.str("skuCategoryId");
        Map<String, JsonObject> bySku = new LinkedHashMap<>();
        for (JsonObject o : Orders.ofStation(st, station(r))) {
            if (!"waiting".equals(Orders.state(o))) continue;
            for (JsonObject s : Orders.skus(o)) {
                if (StubState.str(s, "grabbedBy") != null) continue;
                if (cat != null && !cat.isEmpty() && !cat.equals(StubState.str(s, "categoryId"))) continue;
                String id = StubState.str(s, "skuId");
                JsonObject g = bySku.get(id);
                if (g == null) {
                    g = new JsonObject();
                    g.addProperty("skuId", id);
                    g.addProperty("skuName", StubState.str(s, "skuName"));
                    g.addProperty("iconUrl", StubState.str(s, "iconUrl"));
                    g.addProperty("smallIconUrl", StubState.str(s, "iconUrl"));
                    g.addProperty("isMark", StubState.num(s, "isMark"));
                    g.addProperty("skuPrice", Orders.price(s));
                    g.addProperty("skuCount", 0);
                    g.addProperty("rows", 0);
                    g.addProperty("orderIds", "");
                    bySku.put(id, g);
                }
                g.addProperty("skuCount", g.get("skuCount").getAsInt() + StubState.num(s, "skuCount"));
                g.addProperty("rows", g.get("rows").getAsInt() + 1);
                String ids = g.get("orderIds").getAsString();
                g.addProperty("orderIds", ids.isEmpty() ? StubState.str(o, "orderId") : ids + "," + StubState.str(o, "orderId"));
            }
        }
        JsonArray out = new JsonArray();
        for (JsonObject g : bySku.values()) out.add(g);
        return out;
    }

    static Object cancelSku(StubState st, StubRequest r) throws StubError {
        String pin = pin(r);
        JsonObject s = Orders.sku(Orders.order(st, r.need("orderId")), r.need("skuId"));
        if (!pin.equals(StubState.str(s, "grabbedBy")) || StubState.str(s, "pickId") != null) {
            throw new StubError(26, "该商品不能取消");
        }
        s.remove("grabbedBy");
        return null;
    }

    /** BundingOrder: per order, the SKUs the user grabbed and has not started picking. */
    static Object grabbedSkus(StubState st, StubRequest r) throws StubError {
        String pin = pin(r);
        JsonArray out = new JsonArray();
        for (JsonObject o : Orders.ofStation(st, station(r))) {
            if (!"waiting".equals(Orders.state(o))) continue;
            JsonArray lines = new JsonArray();
            int count = 0;
            for (JsonObject s : Orders.skus(o)) {
                if (!pin.equals(StubState.str(s, "grabbedBy")) || StubState.str(s, "pickId") != null) continue;
                JsonObject k = new JsonObject();
                k.addProperty("skuId", StubState.str(s, "skuId"));
                k.addProperty("skuName", StubState.str(s, "skuName"));
                k.addProperty("skuCount", String.valueOf(StubState.num(s, "skuCount")));
                k.addProperty("upcCode", StubState.str(s, "upcCode"));
                k.addProperty("iconUrl", StubState.str(s, "iconUrl"));
                k.addProperty("smallIconUrl", StubState.str(s, "iconUrl"));
                lines.add(k);
                count += StubState.num(s, "skuCount");
            }
            if (lines.size() == 0) continue;
            JsonObject b = new JsonObject();
            b.add("skuList", lines);
            b.addProperty("orderId", StubState.str(o, "orderId"));
            b.addProperty("sOrderId", StubState.str(o, "orderNo"));
            b.addProperty("skuCount", count);
            b.addProperty("persistTime", Orders.persist(o));
            b.addProperty("firstOrderFlag", StubState.num(o, "firstOrderFlag"));
            b.addProperty("fixedArrive", StubState.num(o, "fixedArrive"));
            b.addProperty("isGiftPromotion", StubState.bool(o, "isGiftPromotion"));
            out.add(b);
        }
        return out;
    }

    /** MergeOrderRequest (orderList of orderId + skuIdList): a pick over those SKU lines. */
    static Object mergeSkus(StubState st, StubRequest r) throws StubError {
        String pin = pin(r);
        JsonObject pick = Orders.newPick(st, pin, station(r));
        List<JsonObject> lines = new ArrayList<>();
        for (JsonElement e : r.arr("orderList")) {
            JsonObject req = e.getAsJsonObject();
            JsonObject o = Orders.order(st, StubState.str(req, "orderId"));
            for (JsonElement id : req.getAsJsonArray("skuIdList")) {
                JsonObject s = Orders.sku(o, id.getAsString());
                if (!pin.equals(StubState.str(s, "grabbedBy"))) throw new StubError(27, "商品未被您抢到：" + StubState.str(s, "skuName"));
                s.addProperty("pickId", StubState.str(pick, "pickId"));
                lines.add(s);
                JsonObject l = new JsonObject();
                l.addProperty("orderId", StubState.str(o, "orderId"));
                l.addProperty("skuId", id.getAsString());
                pick.getAsJsonArray("lines").add(l);
            }
            if (!pick.getAsJsonArray("orderIds").contains(new com.google.gson.JsonPrimitive(StubState.str(o, "orderId")))) {
                pick.getAsJsonArray("orderIds").add(StubState.str(o, "orderId"));
            }
        }
        if (lines.isEmpty()) {
            st.list("picks").remove(pick);
            throw new StubError(22, "请选择商品");
        }
        return storePick(st, pick, lines);
    }

    static JsonObject storePick(StubState st, JsonObject pick, List<JsonObject> lines) throws StubError {
        JsonObject p = new JsonObject();
        p.addProperty("pickId", StubState.str(pick, "pickId"));
        p.addProperty("pickTaskId", StubState.str(pick, "pickId"));
        p.add("orderIdList", pick.getAsJsonArray("orderIds"));
        long persist = Long.MAX_VALUE;
        StringBuilder nos = new StringBuilder();
        JsonArray noList = new JsonArray();
        for (JsonElement e : pick.getAsJsonArray("orderIds")) {
            JsonObject o = Orders.order(st, e.getAsString());
            persist = Math.min(persist, Orders.persist(o));
            if (nos.length() > 0) nos.append(",");
            nos.append(StubState.str(o, "orderNo"));
            noList.add(StubState.str(o, "orderNo"));
        }
        p.addProperty("persistTime", persist == Long.MAX_VALUE ? 0 : persist);
        p.addProperty("remainderTime", persist == Long.MAX_VALUE ? 0 : persist);
        p.addProperty("state", "picked".equals(StubState.str(pick, "state")) ? 1 : 0);
        p.addProperty("orderNos", nos.toString());
        p.add("orderNosList", noList);
        int count = 0;
        for (JsonObject s : lines) count += StubState.num(s, "skuCount");
        p.addProperty("skuCount", count);
        p.add("skuCategorys", Orders.categories(lines, true));
        return p;
    }

    /** FinishPickSkuRequest: records picked counts and lacks; orders with every SKU done become picked. */
    static Object finishSkus(StubState st, StubRequest r) throws StubError {
        String pin = pin(r);
        JsonObject pick = Orders.pick(st, r.need("pickId"));
        recordPicked(st, pick, r.arr("skuList"));
        if (r.has("markSkuList")) markSkus(st, r.body.getAsJsonArray("markSkuList"));
        pick.addProperty("state", "picked");
        for (JsonElement e : pick.getAsJsonArray("orderIds")) {
            JsonObject o = Orders.order(st, e.getAsString());
            if (allDone(o)) {
                Orders.finish(o, pin);
                o.addProperty("pickId", StubState.str(pick, "pickId"));
            }
        }
        return null;
    }

    /**
     * Picked counts per SKU (pickorderstore Sku: skuId, realcount, lackFlag) spread over the pick's
     * lines of that SKU in order; a lacking SKU marks every line of it.
     */
    static void recordPicked(StubState st, JsonObject pick, JsonArray skuList) throws StubError {
        for (JsonElement e : skuList) {
            JsonObject k = e.getAsJsonObject();
            boolean lack = StubState.num(k, "lackFlag") == 1;
            // SKU mode sends no counts (skuCount 0): a SKU not lacking is picked whole, a lacking one not at all
            long left = StubState.num(k, "skuCount") > 0 ? StubState.num(k, "realcount") : lack ? 0 : Long.MAX_VALUE;
            for (JsonObject s : lines(st, pick)) {
                if (!StubState.str(k, "skuId").equals(StubState.str(s, "skuId"))) continue;
                long n = Math.min(left, StubState.num(s, "skuCount"));
                left -= n;
                s.addProperty("realcount", n);
                s.addProperty("lack", lack && n < StubState.num(s, "skuCount"));
            }
        }
    }

    /** The order SKU records a pick covers: its lines, or every SKU of its orders. */
    static List<JsonObject> lines(StubState st, JsonObject pick) throws StubError {
        List<JsonObject> out = new ArrayList<>();
        if (pick.has("lines") && pick.getAsJsonArray("lines").size() > 0) {
            for (JsonElement le : pick.getAsJsonArray("lines")) {
                JsonObject l = le.getAsJsonObject();
                out.add(Orders.sku(Orders.order(st, StubState.str(l, "orderId")), StubState.str(l, "skuId")));
            }
        } else {
            for (JsonElement e : pick.getAsJsonArray("orderIds")) out.addAll(Orders.skus(Orders.order(st, e.getAsString())));
        }
        return out;
    }

    static boolean allDone(JsonObject o) {
        for (JsonObject s : Orders.skus(o)) {
            if (!StubState.bool(s, "lack") && StubState.num(s, "realcount") < StubState.num(s, "skuCount")) return false;
        }
        return true;
    }

    static Object finishSkuOrder(StubState st, StubRequest r) throws StubError {
        JsonObject o = Orders.order(st, r.need("orderId"));
        if ("picked".equals(Orders.state(o)) || "packed".equals(Orders.state(o))) throw new StubError(28, "订单已完成拣货");
        if (!allDone(o)) throw new StubError(29, "订单还有商品未拣完");
        Orders.finish(o, pin(r));
        return null;
    }
}
