// Part of the stand-in for the app's server: the notice centre (types, list, detail, unread count),
// with a read flag per user that reading a notice sets.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

class NoticeApi {

    static void register(StubServer s) {
        StubState st = s.state();
        s.on("notice/noticelist", r -> list(st, r));
        s.on("notice/detail", r -> detail(st, r));
        s.on("notice/unreadcnt", r -> unread(st, r));
    }

    /** Notices for the station (those without sno are for every station), newest first as in the data. */
    static List<JsonObject> notices(StubState st, String sno, String typeid) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : st.list("notices")) {
            JsonObject n = e.getAsJsonObject();
            String only = StubState.str(n, "sno");
            if (only != null && !only.equals(sno)) continue;
            if (typeid != null && !typeid.equals(StubState.str(n, "typeid"))) continue;
            out.add(n);
        }
        return out;
    }

    static boolean isRead(JsonObject n, String pin) {
        if (!n.has("readBy")) return false;
        for (JsonElement e : n.getAsJsonArray("readBy")) if (e.getAsString().equals(pin)) return true;
        return false;
    }

    static int unreadCount(StubState st, String sno, String typeid, String pin) {
        int c = 0;
        for (JsonObject n : notices(st, sno, typeid)) if (!isRead(n, pin)) c++;
        return c;
    }

    static Object list(StubState st, StubRequest r) throws StubError {
        String pin = StubState.str(r.requireUser(), "userPin");
        String sno = r.str("sno");
        String typeid = r.str("typeid");
        if (typeid != null && StubState.find(st.list("noticeTypes"), "typeid", typeid) == null) typeid = null;
        int cp = Math.max(1, r.intv("cp", 1));
        int ps = Math.max(1, r.intv("ps", 20));
        List<JsonObject> all = notices(st, sno, typeid);
        JsonObject out = new JsonObject();
        JsonObject pg = new JsonObject();
        int tp = (all.size() + ps - 1) / ps;
        pg.addProperty("cp", cp);
        pg.addProperty("ps", ps);
        pg.addProperty("count", all.size());
        pg.addProperty("tp", tp);
        pg.addProperty("hasp", cp > 1);
        pg.addProperty("hasn", cp < tp);
        out.add("pg", pg);
        JsonArray nlst = new JsonArray();
        for (int i = (cp - 1) * ps; i < Math.min(all.size(), cp * ps); i++) {
            nlst.add(item(all, i, pin));
        }
        out.add("nlst", nlst);
        JsonArray types = new JsonArray();
        for (JsonElement e : st.list("noticeTypes")) {
            JsonObject t = e.getAsJsonObject().deepCopy();
            t.addProperty("unreadcnt", unreadCount(st, sno, StubState.str(t, "typeid"), pin));
            types.add(t);
        }
        out.add("types", types);
        return out;
    }

    static JsonObject item(List<JsonObject> all, int i, String pin) {
        JsonObject n = all.get(i);
        JsonObject o = StubState.without(n, "readBy", "sno", "typeid", "con");
        o.addProperty("ir", isRead(n, pin));
        o.addProperty("preId", i > 0 ? StubState.num(all.get(i - 1), "nid") : 0);
        o.addProperty("nextId", i + 1 < all.size() ? StubState.num(all.get(i + 1), "nid") : 0);
        return o;
    }

    /** Reading a notice marks it read for this user, so the unread counts drop. */
    static Object detail(StubState st, StubRequest r) throws StubError {
        String pin = StubState.str(r.requireUser(), "userPin");
        JsonObject n = st.find("notices", "nid", r.need("nid"));
        if (n == null) throw new StubError(3, "公告不存在");
        if (!isRead(n, pin)) {
            if (!n.has("readBy")) n.add("readBy", new JsonArray());
            n.getAsJsonArray("readBy").add(pin);
        }
        JsonObject o = new JsonObject();
        o.addProperty("nid", StubState.num(n, "nid"));
        o.addProperty("time", StubState.str(n, "time"));
        o.addProperty("title", StubState.str(n, "title"));
        o.addProperty("con", StubState.str(n, "con"));
        return o;
    }

    static Object unread(StubState st, StubRequest r) throws StubError {
        String pin = StubState.str(r.requireUser(), "userPin");
        JsonObject o = new JsonObject();
        o.addProperty("unreadcnt", unreadCount(st, r.str("sno"), null, pin));
        return o;
    }
}
