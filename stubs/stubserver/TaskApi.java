// Part of the stand-in for the app's server: picking tasks (task, taskModeBatchPickGoods,
// taskModeBatchPickGoodsAuto, pack): listing, accepting, binding bags, picking and packing.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A task: taskId, taskNo, stationNo, pickingAreaNo/Name, orderIds, state (waiting, picking,
 * picked, packed), userPin, bagNos, mergePickTaskId. A merge of tasks picked together is a pick
 * (picks list) with taskIds.
 */
class TaskApi {

    static void register(StubServer s) {
        StubState st = s.state();
        s.on("task/queryWaitingTasks", r -> waitingTasks(st, r));
        s.on("task/queryPickingAreas", r -> areas(st, r));
        s.on("task/acceptTask", r -> accept(st, r, r.need("taskId")));
        s.on("task/bindBagToTask", r -> accept(st, r, r.need("taskId")));
        s.on("task/taskPickingDetail", r -> detail(st, mergeOf(st, r, ids(r.need("taskId")))));
        s.on("task/finishPickingTask", r -> finishTask(st, r));
        s.on("taskModeBatchPickGoods/queryToGrabOrderList", r -> batchList(st, r));
        s.on("taskModeBatchPickGoods/canAcceptOrders", r -> merge(st, r));
        s.on("taskModeBatchPickGoods/acceptTask", r -> accept(st, r, r.need("taskId")));
        s.on("taskModeBatchPickGoods/taskBatchPickingDetail", r -> detail(st, mergeOf(st, r, r.arr("taskIds"))));
        s.on("taskModeBatchPickGoods/batchFinishPickingTask", r -> batchFinish(st, r));
        s.on("taskModeBatchPickGoodsAuto/queryToGrabTaskList", r -> batchList(st, r));
        s.on("taskModeBatchPickGoodsAuto/mergeAcceptOrders", r -> merge(st, r));
        s.on("taskModeBatchPickGoodsAuto/taskBatchPickingDetail", r -> detail(st, Orders.pick(st, r.need("mergePickTaskId"))));
        s.on("taskModeBatchPickGoodsAuto/taskBatchUpWallOrPackingDetail", r -> grids(st, Orders.pick(st, r.need("mergePickTaskId"))));
        s.on("taskModeBatchPickGoodsAuto/batchFinishPickingTask", r -> batchFinish(st, r));
        s.on("taskModeBatchPickGoodsAuto/delUnDoTask", r -> dropUndone(st, r));
        s.on("taskModeBatchPickGoodsAuto/packTask", r -> pack(st, r));
        s.on("taskModeBatchPickGoodsAuto/forceReleaseGrid", r -> releaseGrid(st, r));
        s.on("pack/packTask", r -> pack(st, r));
        s.on("pack/finishpacking", r -> finishPacking(st, r));
        s.on("comblineTaskQuery/searchCombinTask", r -> search(st, r));
    }

    static JsonArray ids(String... ids) {
        JsonArray a = new JsonArray();
        for (String id : ids) a.add(id);
        return a;
    }

    static JsonObject task(StubState st, String taskId) throws StubError {
        JsonObject t = st.find("tasks", "taskId", taskId);
        if (t == null) throw new StubError(30, "任务不存在：" + taskId);
        return t;
    }

    static List<JsonObject> orders(StubState st, JsonObject t) throws StubError {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : t.getAsJsonArray("orderIds")) out.add(Orders.order(st, e.getAsString()));
        return out;
    }

    static boolean matches(StubState st, JsonObject t, StubRequest r) throws StubError {
        JsonArray areas = r.arr("pickingAreaNos");
        if (areas.size() > 0 && !areas.contains(new JsonPrimitive(StubState.str(t, "pickingAreaNo")))) return false;
        JsonArray cats = r.arr("skuCategoryIds");
        int timeOut = r.intv("isTimeOut", -1);
        boolean inCat = cats.size() == 0;
        long remainder = Long.MAX_VALUE;
        for (JsonObject o : orders(st, t)) {
            inCat |= Orders.inCategories(o, cats);
            remainder = Math.min(remainder, Orders.remainder(o));
        }
        if (timeOut == 1 && remainder > 0) return false;
        if (timeOut == 0 && remainder <= 0) return false;
        return inCat;
    }

    /** A task as the list rows read it (WaitingOrder of the task lists). */
    static JsonObject row(StubState st, JsonObject t) throws StubError {
        List<JsonObject> os = orders(st, t);
        JsonObject w = os.isEmpty() ? new JsonObject() : Orders.waiting(os.get(0), null);
        w.remove("skuList");
        StringBuilder nos = new StringBuilder();
        int goods = 0;
        for (JsonObject o : os) {
            if (nos.length() > 0) nos.append(",");
            nos.append(StubState.str(o, "orderNo"));
            goods += Orders.skuCount(o);
            if (Orders.remainder(o) < w.get("remainderTime").getAsLong()) w.addProperty("remainderTime", Orders.remainder(o));
        }
        w.addProperty("taskId", StubState.str(t, "taskId"));
        w.addProperty("taskNo", StubState.str(t, "taskNo"));
        w.addProperty("count", goods);
        w.addProperty("orderNos", nos.toString());
        w.addProperty("totalAmount", goods);
        w.addProperty("goodsAmount", goods);
        w.addProperty("typeNum", goods);
        w.addProperty("pickingAreaNo", StubState.str(t, "pickingAreaNo"));
        w.addProperty("pickingAreaName", StubState.str(t, "pickingAreaName"));
        w.add("sourceTitle", os.isEmpty() ? new JsonObject() : Orders.sourceTitle(os.get(0)));
        return w;
    }

    static List<JsonObject> stationTasks(StubState st, StubRequest r) throws StubError {
        return StubState.filter(st.list("tasks"), "stationNo", StubState.str(r.store(), "stationNo"));
    }

    static Object waitingTasks(StubState st, StubRequest r) throws StubError {
        String pin = OrderApi.pin(r);
        JsonArray list = new JsonArray();
        JsonObject mine = null;
        for (JsonObject t : stationTasks(st, r)) {
            String state = StubState.str(t, "state");
            if ("waiting".equals(state) && matches(st, t, r)) list.add(row(st, t));
            if ("picking".equals(state) && pin.equals(StubState.str(t, "userPin"))) mine = t;
        }
        JsonObject out = new JsonObject();
        out.addProperty("orderCount", list.size());
        out.addProperty("limitOrdersCount", StubState.num(r.store(), "limitOrdersCount"));
        out.addProperty("existNextPage", false);
        out.addProperty("primaryKey", 0);
        out.add("waitingTaskList", list);
        if (mine != null) {
            JsonObject task = new JsonObject();
            task.addProperty("taskId", StubState.str(mine, "taskId"));
            out.add("pickingTask", task);
        }
        return out;
    }

    static Object areas(StubState st, StubRequest r) throws StubError {
        Map<String, JsonObject> seen = new LinkedHashMap<>();
        for (JsonObject t : stationTasks(st, r)) {
            String no = StubState.str(t, "pickingAreaNo");
            if (no == null || seen.containsKey(no)) continue;
            JsonObject a = new JsonObject();
            a.addProperty("pickingAreaNo", no);
            a.addProperty("pickingAreaName", StubState.str(t, "pickingAreaName"));
            seen.put(no, a);
        }
        JsonArray out = new JsonArray();
        for (JsonObject a : seen.values()) out.add(a);
        return out;
    }

    /** Takes a waiting task for the user (binding the bag given); a second bag is added to it. */
    static Object accept(StubState st, StubRequest r, String taskId) throws StubError {
        String pin = OrderApi.pin(r);
        JsonObject t = task(st, taskId);
        String state = StubState.str(t, "state");
        if ("waiting".equals(state)) {
            t.addProperty("state", "picking");
            t.addProperty("userPin", pin);
            for (JsonObject o : orders(st, t)) {
                o.addProperty("state", "picking");
                o.addProperty("grabbedBy", pin);
            }
        } else if (!pin.equals(StubState.str(t, "userPin"))) {
            throw new StubError(31, "任务已被其他拣货员领取");
        }
        String bag = r.str("bagNo");
        if (bag != null && !bag.isEmpty()) {
            for (JsonElement e : st.list("tasks")) {
                JsonArray bags = e.getAsJsonObject().getAsJsonArray("bagNos");
                if (e.getAsJsonObject() != t && bags != null && bags.contains(new JsonPrimitive(bag))) {
                    throw new StubError(32, "袋子已被使用：" + bag);
                }
            }
            if (!t.has("bagNos")) t.add("bagNos", new JsonArray());
            if (!t.getAsJsonArray("bagNos").contains(new JsonPrimitive(bag))) t.getAsJsonArray("bagNos").add(bag);
        }
        return null;
    }

    /**
     * The pick that holds these tasks, made when they are first opened together; for some tasks of
     * a merge, a copy of it over just those tasks.
     */
    static JsonObject mergeOf(StubState st, StubRequest r, JsonArray taskIds) throws StubError {
        String pin = OrderApi.pin(r);
        List<JsonObject> tasks = new ArrayList<>();
        for (JsonElement e : taskIds) tasks.add(task(st, e.getAsString()));
        if (tasks.isEmpty()) throw new StubError(33, "请选择任务");
        String existing = StubState.str(tasks.get(0), "mergePickTaskId");
        if (existing != null) {
            JsonObject pick = Orders.pick(st, existing);
            if (pick.getAsJsonArray("taskIds").size() == tasks.size()) return pick;
            JsonObject part = StubState.without(pick, "taskIds", "orderIds");
            part.add("taskIds", new JsonArray());
            part.add("orderIds", new JsonArray());
            for (JsonObject t : tasks) {
                part.getAsJsonArray("taskIds").add(StubState.str(t, "taskId"));
                part.getAsJsonArray("orderIds").addAll(t.getAsJsonArray("orderIds"));
            }
            return part;
        }
        JsonObject pick = Orders.newPick(st, pin, StubState.str(tasks.get(0), "stationNo"));
        pick.add("taskIds", new JsonArray());
        for (JsonObject t : tasks) {
            if ("waiting".equals(StubState.str(t, "state"))) accept(st, r, StubState.str(t, "taskId"));
            if (!pin.equals(StubState.str(t, "userPin"))) throw new StubError(31, "任务已被其他拣货员领取");
            t.addProperty("mergePickTaskId", StubState.str(pick, "pickId"));
            pick.getAsJsonArray("taskIds").add(StubState.str(t, "taskId"));
            for (JsonElement o : t.getAsJsonArray("orderIds")) {
                pick.getAsJsonArray("orderIds").add(o);
                Orders.order(st, o.getAsString()).addProperty("pickId", StubState.str(pick, "pickId"));
            }
        }
        return pick;
    }

    static Object detail(StubState st, JsonObject pick) throws StubError {
        JsonObject p = OrderApi.storePick(st, pick, OrderApi.lines(st, pick));
        JsonArray bags = new JsonArray();
        JsonArray taskIds = new JsonArray();
        JsonArray infos = new JsonArray();
        if (pick.has("taskIds")) {
            for (JsonElement e : pick.getAsJsonArray("taskIds")) {
                JsonObject t = task(st, e.getAsString());
                taskIds.add(StubState.str(t, "taskId"));
                if (t.has("bagNos")) bags.addAll(t.getAsJsonArray("bagNos"));
                // orderNosInfo: the task's orders, items and grid
                JsonObject info = row(st, t);
                info.addProperty("id", infos.size() + 1);
                info.addProperty("skuCount", info.get("goodsAmount").getAsInt());
                info.addProperty("pickTaskId", StubState.str(t, "taskId"));
                // the app folds tasks sharing this id into one tab: each task of a merge has its own
                info.addProperty("combineTaskId", StubState.str(t, "taskId"));
                infos.add(info);
            }
            // each SKU line holds, per task that has it (BagInfo), the task's count and picked count
            for (JsonElement c : p.getAsJsonArray("skuCategorys")) {
                for (JsonElement k : c.getAsJsonObject().getAsJsonArray("skuList")) {
                    JsonArray bagInfos = new JsonArray();
                    for (JsonElement e : pick.getAsJsonArray("taskIds")) {
                        JsonObject t = task(st, e.getAsString());
                        int count = 0, real = 0;
                        for (JsonObject o : orders(st, t)) {
                            for (JsonObject s : Orders.skus(o)) {
                                if (!s.get("skuId").equals(k.getAsJsonObject().get("skuId"))) continue;
                                count += StubState.num(s, "skuCount");
                                real += StubState.num(s, "realcount");
                            }
                        }
                        if (count == 0) continue;
                        JsonObject b = new JsonObject();
                        b.addProperty("taskId", StubState.str(t, "taskId"));
                        b.addProperty("bagNo", t.has("bagNos") ? t.getAsJsonArray("bagNos").get(0).getAsString() : "");
                        b.addProperty("orderNum", row(st, t).get("orderNos").getAsString());
                        b.addProperty("skuCount", count);
                        b.addProperty("realCount", real);
                        bagInfos.add(b);
                    }
                    k.getAsJsonObject().add("bagInfoList", bagInfos);
                }
            }
        }
        p.add("orderNosInfoList", infos);
        p.add("bagNos", bags);
        p.add("pickTaskIdList", taskIds);
        if (taskIds.size() == 1) p.addProperty("pickTaskId", taskIds.get(0).getAsString());
        p.add("gridNumInfos", grids(st, pick));
        return p;
    }

    /** One grid (wall slot) per task of the merge. */
    static JsonArray grids(StubState st, JsonObject pick) throws StubError {
        JsonArray out = new JsonArray();
        if (!pick.has("taskIds")) return out;
        int n = 0;
        for (JsonElement e : pick.getAsJsonArray("taskIds")) {
            JsonObject t = task(st, e.getAsString());
            n++;
            if (StubState.bool(t, "gridReleased")) continue;
            JsonObject g = new JsonObject();
            g.addProperty("id", n);
            g.addProperty("gridNum", String.valueOf(n));
            g.addProperty("combineTaskId", StubState.str(pick, "pickId"));
            g.add("pickTaskIds", ids(StubState.str(t, "taskId")));
            StringBuilder nos = new StringBuilder();
            boolean lack = false;
            int count = 0;
            for (JsonObject o : orders(st, t)) {
                if (nos.length() > 0) nos.append(",");
                nos.append(StubState.str(o, "orderNo"));
                count += Orders.skuCount(o);
                for (JsonObject s : Orders.skus(o)) lack |= StubState.bool(s, "lack");
            }
            g.addProperty("orderNos", nos.toString());
            g.addProperty("skuCount", count);
            g.addProperty("isOutOfStock", lack);
            // 4001 being picked (to put up the wall), 4009 picked (to pack); expType 1: a SKU lacks
            g.addProperty("type", "picking".equals(StubState.str(t, "state")) ? "4001" : "4009");
            g.addProperty("expType", lack ? "1" : "0");
            g.add("adjustPickTaskIdList", lack ? ids(StubState.str(t, "taskId")) : new JsonArray());
            g.addProperty("typeDesc", "picked".equals(StubState.str(t, "state")) ? "待打包" : "拣货中");
            out.add(g);
        }
        return out;
    }

    /** The user's waiting rows, merges being picked and merges left undone. */
    static Object batchList(StubState st, StubRequest r) throws StubError {
        String pin = OrderApi.pin(r);
        JsonArray waiting = new JsonArray();
        JsonArray picking = new JsonArray();
        JsonArray undone = new JsonArray();
        List<String> seenMerges = new ArrayList<>();
        for (JsonObject t : stationTasks(st, r)) {
            String state = StubState.str(t, "state");
            if ("waiting".equals(state) && matches(st, t, r)) waiting.add(row(st, t));
            if (!pin.equals(StubState.str(t, "userPin"))) continue;
            String merge = StubState.str(t, "mergePickTaskId");
            if ("picking".equals(state)) {
                JsonObject m = new JsonObject();
                m.addProperty("mergePickTaskId", merge);
                m.addProperty("taskId", StubState.str(t, "taskId"));
                m.addProperty("orderNos", row(st, t).get("orderNos").getAsString());
                m.addProperty("count", t.getAsJsonArray("orderIds").size());
                picking.add(m);
            }
            if (merge != null && !seenMerges.contains(merge) && ("picking".equals(state) || "picked".equals(state))) {
                seenMerges.add(merge);
                JsonObject u = new JsonObject();
                u.addProperty("mergePickTaskId", merge);
                u.addProperty("type", "picking".equals(state) ? 1 : 2);
                u.addProperty("persistTime", row(st, t).get("remainderTime").getAsLong());
                undone.add(u);
            }
        }
        JsonObject out = new JsonObject();
        out.add("unDoTaskList", undone);
        out.add("waitingTaskList", waiting);
        out.add("pickingTaskList", picking);
        out.addProperty("limitOrdersCount", StubState.num(r.store(), "limitOrdersCount"));
        out.addProperty("limitTaskCount", StubState.num(r.store(), "limitTaskCount"));
        out.addProperty("orderCount", waiting.size());
        out.addProperty("primaryKey", 0);
        out.addProperty("existNextPage", false);
        return out;
    }

    /** Accepts the listed tasks together when all are still waiting (CanAcceptOrdersResult). */
    static Object merge(StubState st, StubRequest r) throws StubError {
        JsonArray ids = r.arr("pickTaskIds");
        JsonObject out = new JsonObject();
        JsonArray taken = new JsonArray();
        for (JsonElement e : ids) {
            if (!"waiting".equals(StubState.str(task(st, e.getAsString()), "state"))) taken.add(Long.parseLong(e.getAsString()));
        }
        out.addProperty("canAccept", taken.size() == 0);
        out.add("pickTaskIds", taken);
        if (taken.size() == 0) out.addProperty("mergePickTaskId", StubState.str(mergeOf(st, r, ids), "pickId"));
        else r.msg = "部分任务已被领取";
        return out;
    }

    static void finishTaskRecord(StubState st, JsonObject t, String pin) throws StubError {
        t.addProperty("state", "picked");
        for (JsonObject o : orders(st, t)) {
            Orders.finish(o, pin);
        }
    }

    /** A pick-like record over just this task's orders. */
    static JsonObject only(JsonObject t) {
        JsonObject p = new JsonObject();
        p.add("orderIds", t.getAsJsonArray("orderIds"));
        return p;
    }

    /** FinishPickSkuRequest of one task: records the counts; the task and its orders are picked. */
    static Object finishTask(StubState st, StubRequest r) throws StubError {
        String pin = OrderApi.pin(r);
        JsonObject t = task(st, r.need("taskId"));
        if (!pin.equals(StubState.str(t, "userPin"))) throw new StubError(34, "不是您的任务");
        JsonObject pick = mergeOf(st, r, ids(StubState.str(t, "taskId")));
        OrderApi.recordPicked(st, only(t), r.arr("skuList"));
        finishTaskRecord(st, t, pin);
        pick.addProperty("state", "picked");
        return null;
    }

    /** MultitaskFinishRequest: per task the SKU counts; answers one MultitaskPickDone per task. */
    static Object batchFinish(StubState st, StubRequest r) throws StubError {
        String pin = OrderApi.pin(r);
        JsonArray out = new JsonArray();
        for (JsonElement e : r.arr("mergeSkuList")) {
            JsonObject m = e.getAsJsonObject();
            JsonObject done = new JsonObject();
            String taskId = StubState.str(m, "taskId");
            done.addProperty("pickTaskId", taskId);
            JsonObject t = st.find("tasks", "taskId", taskId);
            if (t == null || !pin.equals(StubState.str(t, "userPin")) || !"picking".equals(StubState.str(t, "state"))) {
                done.addProperty("code", 1);
                done.addProperty("msg", t == null ? "任务不存在" : "任务状态已变更");
            } else {
                OrderApi.recordPicked(st, only(t), m.has("skuList") ? m.getAsJsonArray("skuList") : new JsonArray());
                finishTaskRecord(st, t, pin);
                done.addProperty("code", 0);
                done.addProperty("msg", "拣货完成");
            }
            out.add(done);
        }
        String merge = r.str("mergePickTaskId");
        if (merge != null && st.find("picks", "pickId", merge) != null) Orders.pick(st, merge).addProperty("state", "picked");
        // detail: the merge whose wall or pack code the app shows next
        r.detail = merge;
        return out;
    }

    /** Gives back the user's unfinished tasks (type 1: being picked) to the waiting list. */
    static Object dropUndone(StubState st, StubRequest r) throws StubError {
        String pin = OrderApi.pin(r);
        for (JsonObject t : stationTasks(st, r)) {
            if (!pin.equals(StubState.str(t, "userPin")) || !"picking".equals(StubState.str(t, "state"))) continue;
            t.addProperty("state", "waiting");
            t.remove("userPin");
            t.remove("mergePickTaskId");
            t.remove("bagNos");
            for (JsonObject o : orders(st, t)) {
                o.addProperty("state", "waiting");
                o.remove("grabbedBy");
                o.remove("pickId");
            }
        }
        return null;
    }

    /** Packs one bag of the merge's picked tasks; PackTaskResult counts what is left to pack. */
    static Object pack(StubState st, StubRequest r) throws StubError {
        String mergeId = r.str("mergeTaskId");
        JsonObject pick = mergeId == null ? null : st.find("picks", "pickId", mergeId);
        String bag = r.str("bagNo");
        if (pick == null && bag != null) {
            for (JsonElement e : st.list("tasks")) {
                JsonObject t = e.getAsJsonObject();
                if (t.has("bagNos") && t.getAsJsonArray("bagNos").contains(new JsonPrimitive(bag))) {
                    pick = st.find("picks", "pickId", StubState.str(t, "mergePickTaskId"));
                }
            }
        }
        if (pick == null) throw new StubError(35, "未找到可打包的任务");
        int waiting = 0, finished = 0;
        long orderNum = 0;
        for (JsonElement e : pick.getAsJsonArray("taskIds")) {
            JsonObject t = task(st, e.getAsString());
            boolean hit = bag == null || (t.has("bagNos") && t.getAsJsonArray("bagNos").contains(new JsonPrimitive(bag)));
            if (hit && "picked".equals(StubState.str(t, "state"))) {
                t.addProperty("state", "packed");
                for (JsonObject o : orders(st, t)) o.addProperty("state", "packed");
                orderNum += t.getAsJsonArray("orderIds").size();
            }
            if ("packed".equals(StubState.str(t, "state"))) finished++;
            else waiting++;
        }
        JsonObject res = new JsonObject();
        res.addProperty("combineGridId", Long.parseLong(StubState.str(pick, "pickId")));
        res.addProperty("orderNum", orderNum);
        res.addProperty("mergeTaskId", StubState.str(pick, "pickId"));
        res.addProperty("waitingCount", waiting);
        res.addProperty("finishCount", finished);
        return res;
    }

    static Object finishPacking(StubState st, StubRequest r) throws StubError {
        JsonObject pick = Orders.pick(st, r.need("mergeTaskId"));
        for (JsonElement e : pick.getAsJsonArray("taskIds")) {
            JsonObject t = task(st, e.getAsString());
            if (!"packed".equals(StubState.str(t, "state"))) throw new StubError(36, "还有任务未打包");
        }
        pick.addProperty("state", "packed");
        return null;
    }

    static Object releaseGrid(StubState st, StubRequest r) throws StubError {
        JsonObject pick = Orders.pick(st, r.need("combineTaskId"));
        int grid = r.intv("gridId", -1);
        JsonArray taskIds = pick.getAsJsonArray("taskIds");
        if (grid < 1 || grid > taskIds.size()) throw new StubError(37, "格口不存在");
        task(st, taskIds.get(grid - 1).getAsString()).addProperty("gridReleased", true);
        return null;
    }

    /** MultitaskSearch: the merges whose bag or order numbers hold the text, one page. */
    static Object search(StubState st, StubRequest r) throws StubError {
        String text = r.need("searchContent");
        int pageNum = Math.max(1, r.intv("pageNum", 1)), pageSize = Math.max(1, r.intv("pageSize", 10));
        String station = OrderApi.station(r);
        JsonArray all = new JsonArray();
        for (JsonElement e : st.list("picks")) {
            JsonObject pick = e.getAsJsonObject();
            if (!pick.has("taskIds") || !station.equals(StubState.str(pick, "stationNo"))) continue;
            List<String> bags = new ArrayList<>();
            for (JsonElement id : pick.getAsJsonArray("taskIds")) {
                JsonObject t = task(st, id.getAsString());
                if (t.has("bagNos")) for (JsonElement b : t.getAsJsonArray("bagNos")) bags.add(b.getAsString());
            }
            String orderNos = StubState.str(storeRow(st, pick), "orderNos");
            if (!String.join(",", bags).contains(text) && !orderNos.contains(text)) continue;
            JsonObject row = new JsonObject();
            row.addProperty("mergeTaskId", Long.parseLong(StubState.str(pick, "pickId")));
            row.addProperty("bagNo", String.join(",", bags));
            row.addProperty("orderNos", orderNos);
            String state = StubState.str(pick, "state");
            row.addProperty("taskStatusDesc", "packed".equals(state) ? "已打包" : "picked".equals(state) ? "待打包" : "拣货中");
            row.addProperty("createTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date(pick.has("createTime") ? pick.get("createTime").getAsLong() : 0)));
            all.add(row);
        }
        JsonArray page = new JsonArray();
        for (int i = (pageNum - 1) * pageSize; i < Math.min(all.size(), pageNum * pageSize); i++) page.add(all.get(i));
        JsonObject info = new JsonObject();
        info.addProperty("pageNum", pageNum);
        info.addProperty("pageSize", pageSize);
        info.addProperty("total", all.size());
        info.addProperty("totalPage", (all.size() + pageSize - 1) / pageSize);
        JsonObject out = new JsonObject();
        out.add("resultList", page);
        out.add("pageInfo", info);
        return out;
    }

    static JsonObject storeRow(StubState st, JsonObject pick) throws StubError {
        JsonObject row = new JsonObject();
        StringBuilder nos = new StringBuilder();
        for (JsonElement e : pick.getAsJsonArray("orderIds")) {
            if (nos.length() > 0) nos.append(",");
            nos.append(StubState.str(Orders.order(st, e.getAsString()), "orderNo"));
        }
        row.addProperty("orderNos", nos.toString());
        return row;
    }
}
