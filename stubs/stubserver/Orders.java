// Part of the stand-in for the app's server: the order records (orders with their SKUs, picks) and
// how each is rendered into the shapes the app's entity classes read.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * An order: orderId, orderNo, stationNo, state (waiting, grabbed, picking, picked, packed,
 * suspended), grabbedBy (user pin), pickId, createTime/deadline (ms), consumerName, phone, note,
 * badjudge (1: badly judged),
 * and skus: skuId, skuName, skuPrice (fen), upcCode, iconUrl, skuCount, categoryId, categoryName,
 * and, per SKU, grabbedBy, pickId, realcount (picked) and lack.
 */
class Orders {

    static final SimpleDateFormat TIME = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);

    static String time(long ms) {
        synchronized (TIME) {
            return TIME.format(new Date(ms));
        }
    }

    static List<JsonObject> ofStation(StubState st, String stationNo) {
        return StubState.filter(st.list("orders"), "stationNo", stationNo);
    }

    static JsonObject order(StubState st, String orderId) throws StubError {
        JsonObject o = st.find("orders", "orderId", orderId);
        if (o == null) o = st.find("orders", "orderNo", orderId);
        if (o == null) throw new StubError(10, "订单不存在：" + orderId);
        return o;
    }

    static String state(JsonObject o) {
        return StubState.str(o, "state");
    }

    static List<JsonObject> skus(JsonObject o) {
        List<JsonObject> out = new ArrayList<>();
        if (o.has("skus")) for (JsonElement e : o.getAsJsonArray("skus")) out.add(e.getAsJsonObject());
        return out;
    }

    static JsonObject sku(JsonObject o, String skuId) throws StubError {
        for (JsonObject s : skus(o)) if (skuId.equals(StubState.str(s, "skuId"))) return s;
        throw new StubError(11, "商品不存在：" + skuId);
    }

    static int skuCount(JsonObject o) {
        int n = 0;
        for (JsonObject s : skus(o)) n += StubState.num(s, "skuCount");
        return n;
    }

    static boolean inCategories(JsonObject o, JsonArray categoryIds) {
        if (categoryIds == null || categoryIds.size() == 0) return true;
        for (JsonObject s : skus(o)) {
            for (JsonElement c : categoryIds) if (c.getAsString().equals(StubState.str(s, "categoryId"))) return true;
        }
        return false;
    }

    static long remainder(JsonObject o) {
        return o.has("deadline") ? o.get("deadline").getAsLong() - System.currentTimeMillis() : 0;
    }

    static long persist(JsonObject o) {
        return remainder(o);
    }

    /** Prices travel in fen; the app divides by 100 to show them. */
    static String price(JsonObject s) {
        return String.valueOf(StubState.num(s, "skuPrice"));
    }

    /** GrabOrderSku.skuFlag: 0 to grab, 1 grabbed by this user, 2 by another, 3 picked, 4 lacking. */
    static int skuFlag(JsonObject s, String pin) {
        if (StubState.bool(s, "lack")) return 4;
        int count = StubState.num(s, "skuCount");
        if (count > 0 && StubState.num(s, "realcount") >= count) return 3;
        String by = StubState.str(s, "grabbedBy");
        if (by == null) return 0;
        return by.equals(pin) ? 1 : 2;
    }

    static JsonObject sourceTitle(JsonObject o) {
        if (o.has("sourceTitle")) return o.getAsJsonObject("sourceTitle");
        JsonObject t = new JsonObject();
        t.addProperty("title", StubState.str(o, "source") == null ? "到家" : StubState.str(o, "source"));
        t.addProperty("backgroundColor", "#FF5757");
        t.addProperty("textColor", "#FFFFFF");
        return t;
    }

    /** WaitingOrder (pickorderstore.entity) with GrabOrderSku lines. */
    static JsonObject waiting(JsonObject o, String pin) {
        JsonObject w = new JsonObject();
        w.addProperty("orderId", StubState.str(o, "orderId"));
        w.addProperty("orderNo", StubState.str(o, "orderNo"));
        long deadline = o.has("deadline") ? o.get("deadline").getAsLong() : 0;
        w.addProperty("pickDeadlineTime", deadline == 0 ? "" : time(deadline));
        w.addProperty("remainderTime", remainder(o));
        w.addProperty("firstOrderFlag", StubState.num(o, "firstOrderFlag"));
        w.addProperty("fixedArrive", StubState.num(o, "fixedArrive"));
        w.addProperty("morrowArriveTag", StubState.num(o, "morrowArriveTag"));
        w.addProperty("preDeliveryTime", StubState.str(o, "preDeliveryTime"));
        w.addProperty("isGiftPromotion", StubState.bool(o, "isGiftPromotion"));
        w.addProperty("note", StubState.str(o, "note"));
        w.addProperty("phone", StubState.str(o, "phone"));
        int goods = 0, grabbed = 0, picked = 0, lack = 0, mine = 0, minePicked = 0;
        JsonArray lines = new JsonArray();
        JsonArray cats = new JsonArray();
        for (JsonObject s : skus(o)) {
            int c = StubState.num(s, "skuCount");
            goods += c;
            String by = StubState.str(s, "grabbedBy");
            if (by != null) grabbed += c;
            if (pin != null && pin.equals(by)) {
                mine += c;
                if (skuFlag(s, pin) >= 3) minePicked += c;
            }
            if (StubState.bool(s, "lack")) lack += c;
            else picked += StubState.num(s, "realcount");
            JsonObject g = new JsonObject();
            g.addProperty("skuFlag", skuFlag(s, pin));
            g.addProperty("promotionType", StubState.num(s, "promotionType"));
            g.addProperty("skuCount", c);
            g.addProperty("skuId", StubState.str(s, "skuId"));
            g.addProperty("skuName", StubState.str(s, "skuName"));
            g.addProperty("skuPrice", price(s));
            g.addProperty("upcCode", StubState.str(s, "upcCode"));
            g.addProperty("iconUrl", StubState.str(s, "iconUrl"));
            g.addProperty("smallIconUrl", StubState.str(s, "iconUrl"));
            g.addProperty("isMark", StubState.num(s, "isMark"));
            g.add("slaveList", new JsonArray());
            g.addProperty("userId", by);
            g.addProperty("gitSkuCount", StubState.num(s, "giftSkuCount"));
            lines.add(g);
            String cat = StubState.str(s, "categoryName");
            if (cat != null && !cats.contains(new com.google.gson.JsonPrimitive(cat))) cats.add(cat);
        }
        w.addProperty("goodsAmount", goods);
        w.addProperty("grapAmount", grabbed);
        w.addProperty("pickedAmount", picked);
        w.addProperty("lackAmount", lack);
        w.addProperty("totalAmount", goods);
        w.addProperty("orderFinishFlag", "picked".equals(state(o)) || "packed".equals(state(o)) ? 1 : 0);
        w.addProperty("orderLackFlag", lack > 0 ? 1 : 0);
        w.addProperty("skuPickFlag", mine == 0 ? 0 : (minePicked == mine ? 2 : 1));
        w.add("skuCategories", cats);
        w.add("skuList", lines);
        return w;
    }

    /** sortationsystem.entity.Sku */
    static JsonObject skuEntity(JsonObject s) {
        JsonObject k = new JsonObject();
        k.addProperty("skuId", StubState.str(s, "skuId"));
        k.addProperty("skuName", StubState.str(s, "skuName"));
        k.addProperty("iconUrl", StubState.str(s, "iconUrl"));
        k.addProperty("smallIconUrl", StubState.str(s, "iconUrl"));
        k.addProperty("upcCode", StubState.str(s, "upcCode"));
        k.addProperty("storeAreaId", StubState.str(s, "storeAreaId"));
        k.addProperty("skuCount", StubState.num(s, "skuCount"));
        k.addProperty("stockCount", StubState.num(s, "stockCount"));
        k.addProperty("isMark", StubState.num(s, "isMark"));
        k.addProperty("skuPrice", StubState.num(s, "skuPrice"));
        k.addProperty("state", StubState.bool(s, "lack") ? 1 : (StubState.num(s, "realcount") >= StubState.num(s, "skuCount") && StubState.num(s, "realcount") > 0 ? 2 : 0));
        k.addProperty("realcount", StubState.num(s, "realcount"));
        k.addProperty("promotionType", StubState.num(s, "promotionType"));
        k.addProperty("giftSkuCount", StubState.num(s, "giftSkuCount"));
        k.add("slaveSkuList", new JsonArray());
        return k;
    }

    /** SkuCategory groups (categoryId, categoryName, skuCount, skuList) of the given lines. */
    static JsonArray categories(List<JsonObject> lines, boolean storeShape) {
        Map<String, JsonObject> byCat = new LinkedHashMap<>();
        for (JsonObject s : lines) {
            String id = StubState.str(s, "categoryId");
            JsonObject c = byCat.get(id);
            if (c == null) {
                c = new JsonObject();
                c.addProperty("categoryId", id);
                c.addProperty("categoryName", StubState.str(s, "categoryName"));
                c.addProperty("skuCount", 0);
                c.add("skuList", new JsonArray());
                byCat.put(id, c);
            }
            c.addProperty("skuCount", c.get("skuCount").getAsInt() + StubState.num(s, "skuCount"));
            if (storeShape) {
                JsonObject same = null;
                for (JsonElement e : c.getAsJsonArray("skuList")) {
                    if (e.getAsJsonObject().get("skuId").getAsString().equals(StubState.str(s, "skuId"))) same = e.getAsJsonObject();
                }
                if (same != null) {
                    // one line per SKU: the same SKU in several orders is picked together
                    same.addProperty("skuCount", same.get("skuCount").getAsLong() + StubState.num(s, "skuCount"));
                    same.addProperty("realcount", same.get("realcount").getAsLong() + StubState.num(s, "realcount"));
                    if (StubState.bool(s, "lack")) same.addProperty("lackFlag", 1);
                    continue;
                }
                // the store PickOrder's categories hold entity.Sku rows: name, price, UPC, stock
                JsonObject k = skuEntity(s);
                k.addProperty("sku", StubState.str(s, "skuName"));
                k.addProperty("lackFlag", StubState.bool(s, "lack") ? 1 : 0);
                c.getAsJsonArray("skuList").add(k);
            } else {
                c.getAsJsonArray("skuList").add(skuEntity(s));
            }
        }
        JsonArray out = new JsonArray();
        for (JsonObject c : byCat.values()) out.add(c);
        return out;
    }

    /**
     * sortationsystem.entity.PickOrder of a pick over whole orders (noPaperStation as its store has
     * it): orders[0] is the whole pick
     * (isPickingOrder 1, no orderId, skuCount the total, each SKU once with the orders that bought
     * it in orderBoughtList), then one entry per order; both carry their lines in skuCategory.
     */
    static JsonObject pickOrder(StubState st, JsonObject pick) throws StubError {
        JsonObject p = new JsonObject();
        p.addProperty("pickId", StubState.str(pick, "pickId"));
        p.addProperty("pickTaskId", StubState.str(pick, "pickId"));
        p.addProperty("type", 1);
        JsonObject store = st.find("stores", "stationNo", StubState.str(pick, "stationNo"));
        p.addProperty("noPaperStation", store == null ? 0 : StubState.num(store, "noPaperStation"));
        p.addProperty("state", "picked".equals(StubState.str(pick, "state")) ? 1 : 0);
        long persist = Long.MAX_VALUE;
        JsonObject whole = new JsonObject();
        whole.addProperty("isPickingOrder", 1);
        whole.addProperty("yn", 1);
        Map<String, JsonObject> wholeCats = new LinkedHashMap<>();
        Map<String, JsonObject> wholeSkus = new LinkedHashMap<>();
        int total = 0;
        JsonArray orders = new JsonArray();
        orders.add(whole);
        for (JsonElement e : pick.getAsJsonArray("orderIds")) {
            JsonObject o = order(st, e.getAsString());
            persist = Math.min(persist, persist(o));
            JsonObject r = new JsonObject();
            r.addProperty("orderId", StubState.str(o, "orderId"));
            r.addProperty("sOrderId", StubState.str(o, "orderNo"));
            r.addProperty("consumerName", StubState.str(o, "consumerName"));
            r.addProperty("phoneNo", StubState.str(o, "phone"));
            r.add("skuCategory", categories(skus(o), false));
            r.addProperty("skuCount", skuCount(o));
            r.addProperty("orderStatus", "picked".equals(state(o)) ? 1 : 0);
            r.addProperty("notes", StubState.str(o, "note"));
            r.addProperty("yn", "suspended".equals(state(o)) ? -1 : 1);
            r.addProperty("isPickingOrder", 0);
            r.addProperty("isFirstOrder", StubState.num(o, "firstOrderFlag"));
            r.add("sourceTitle", sourceTitle(o));
            orders.add(r);
            for (JsonObject s : skus(o)) {
                int count = StubState.num(s, "skuCount");
                total += count;
                String catId = StubState.str(s, "categoryId");
                JsonObject c = wholeCats.get(catId);
                if (c == null) {
                    c = new JsonObject();
                    c.addProperty("categoryId", catId);
                    c.addProperty("categoryName", StubState.str(s, "categoryName"));
                    c.addProperty("skuCount", 0);
                    c.add("skuList", new JsonArray());
                    wholeCats.put(catId, c);
                }
                c.addProperty("skuCount", c.get("skuCount").getAsInt() + count);
                JsonObject k = wholeSkus.get(StubState.str(s, "skuId"));
                if (k == null) {
                    k = skuEntity(s);
                    k.addProperty("skuCount", 0);
                    k.add("orderBoughtList", new JsonArray());
                    wholeSkus.put(StubState.str(s, "skuId"), k);
                    c.getAsJsonArray("skuList").add(k);
                }
                k.addProperty("skuCount", k.get("skuCount").getAsInt() + count);
                JsonObject bought = new JsonObject();
                bought.addProperty("sOrderId", StubState.str(o, "orderNo"));
                bought.addProperty("skuCount", count);
                k.getAsJsonArray("orderBoughtList").add(bought);
            }
        }
        whole.addProperty("skuCount", total);
        JsonArray cats = new JsonArray();
        for (JsonObject c : wholeCats.values()) cats.add(c);
        whole.add("skuCategory", cats);
        p.addProperty("persistTime", persist == Long.MAX_VALUE ? 0 : persist);
        p.add("orders", orders);
        return p;
    }

    static JsonObject newPick(StubState st, String pin, String stationNo) {
        JsonObject pick = new JsonObject();
        pick.addProperty("pickId", String.valueOf(st.nextId()));
        pick.addProperty("userPin", pin);
        pick.addProperty("stationNo", stationNo);
        pick.addProperty("state", "picking");
        pick.addProperty("createTime", System.currentTimeMillis());
        pick.add("orderIds", new JsonArray());
        pick.add("lines", new JsonArray());
        st.list("picks").add(pick);
        return pick;
    }

    static JsonObject pick(StubState st, String pickId) throws StubError {
        JsonObject p = st.find("picks", "pickId", pickId);
        if (p == null) throw new StubError(12, "拣货单不存在：" + pickId);
        return p;
    }

    /** Marks an order picked by the user: every SKU not lacking counts as fully picked. */
    static void finish(JsonObject o, String pin) {
        for (JsonObject s : skus(o)) {
            if (!StubState.bool(s, "lack") && StubState.num(s, "realcount") == 0) {
                s.addProperty("realcount", StubState.num(s, "skuCount"));
            }
        }
        o.addProperty("state", "picked");
        o.addProperty("pickedBy", pin);
        o.addProperty("pickedTime", System.currentTimeMillis());
    }
}
