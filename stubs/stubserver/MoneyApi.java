// Part of the stand-in for the app's server: the earning pages (brands, spreading activities and
// their stations, the home page, ranking, merchant-university items); joining an activity changes
// what the home page and station address answer.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * money: brands (brandId, brandName, brandUrl), activities (actId, actName, type, beginTime,
 * endTime, ruleMsg), stations (stationNo, stationName, orgCode, orgName, cityName, url, brandId),
 * university (MerchantUniversity items by type), home (the MoneyMain fields that are not per user),
 * ranks (per user pin: rank, remark, type).
 */
class MoneyApi {

    static void register(StubServer s) {
        StubState st = s.state();
        s.on("inviter/forPick/brandList", r -> money(st).get("brands"));
        s.on("inviter/forPick/getActInfoForApp", r -> activities(st, r));
        s.on("inviter/forPick/listStation", r -> stations(st, r));
        s.on("inviter/forPick/stationUrl", r -> stationUrl(st, r));
        s.on("inviter/forPick/home", r -> home(st, r));
        s.on("inviter/forPick/register40", r -> join(st, r, false));
        s.on("inviter/forPick/update40", r -> join(st, r, true));
        s.on("makemoney/dict", r -> university(st, r));
        s.on("money/rankTop", r -> rank(st, r));
    }

    static JsonObject money(StubState st) {
        return st.obj("money");
    }

    static JsonArray list(StubState st, String name) {
        JsonObject m = money(st);
        if (!m.has(name)) m.add(name, new JsonArray());
        return m.getAsJsonArray(name);
    }

    /** Activities with state 1 for the one the user joined. */
    static Object activities(StubState st, StubRequest r) throws StubError {
        JsonObject u = r.requireUser();
        String joined = u.has("joinedActivity") ? StubState.str(u.getAsJsonObject("joinedActivity"), "actId") : null;
        JsonArray out = new JsonArray();
        for (JsonElement e : list(st, "activities")) {
            JsonObject a = e.getAsJsonObject().deepCopy();
            a.addProperty("state", StubState.str(a, "actId").equals(joined) ? 1 : 0);
            out.add(a);
        }
        return out;
    }

    static Object stations(StubState st, StubRequest r) throws StubError {
        JsonObject u = r.requireUser();
        String brand = r.str("brandId");
        String joinedStation = u.has("joinedActivity") ? StubState.str(u.getAsJsonObject("joinedActivity"), "stationNo") : null;
        JsonArray out = new JsonArray();
        for (JsonElement e : list(st, "stations")) {
            JsonObject s = e.getAsJsonObject();
            if (brand != null && !brand.isEmpty() && !brand.equals(StubState.str(s, "brandId"))) continue;
            JsonObject c = StubState.without(s, "brandId");
            c.addProperty("activityState", StubState.str(s, "stationNo").equals(joinedStation) ? 1 : 0);
            out.add(c);
        }
        return out;
    }

    static JsonObject station(StubState st, JsonObject joined) {
        return joined == null ? null : StubState.find(list(st, "stations"), "stationNo", StubState.str(joined, "stationNo"));
    }

    static Object stationUrl(StubState st, StubRequest r) throws StubError {
        JsonObject u = r.requireUser();
        JsonObject joined = u.getAsJsonObject("joinedActivity");
        JsonObject s = station(st, joined);
        if (s == null) throw new StubError(80, "请先选择推广门店");
        JsonObject o = new JsonObject();
        o.addProperty("url", StubState.str(s, "url"));
        o.addProperty("stationNo", StubState.str(s, "stationNo"));
        o.addProperty("stationName", StubState.str(s, "stationName"));
        o.addProperty("activityState", "1");
        o.addProperty("spreadType", 1);
        return o;
    }

    static Object home(StubState st, StubRequest r) throws StubError {
        JsonObject u = r.requireUser();
        JsonObject o = money(st).has("home") ? money(st).getAsJsonObject("home").deepCopy() : new JsonObject();
        JsonObject joined = u.getAsJsonObject("joinedActivity");
        JsonObject s = station(st, joined);
        JsonObject info = new JsonObject();
        info.addProperty("userId", StubState.str(u, "dadaPin"));
        info.addProperty("userName", StubState.str(u, "userName"));
        info.addProperty("url", StubState.str(u, "headUrl"));
        info.addProperty("department", 1);
        info.addProperty("departmentDes", "物配");
        if (s != null) {
            info.addProperty("orgCode", StubState.str(s, "orgCode"));
            info.addProperty("stationName", StubState.str(s, "stationName"));
            info.addProperty("stationNo", StubState.str(s, "stationNo"));
        }
        if (joined != null && joined.has("spreadRole")) info.addProperty("spreadRole", joined.get("spreadRole").getAsInt());
        if (joined != null && StubState.str(joined, "brandId") != null) {
            JsonObject brand = StubState.find(list(st, "brands"), "brandId", StubState.str(joined, "brandId"));
            if (brand != null) {
                info.addProperty("brandId", brand.get("brandId").getAsInt());
                info.addProperty("brandName", StubState.str(brand, "brandName"));
                info.addProperty("brandUrl", StubState.str(brand, "brandUrl"));
            }
        }
        o.add("userInfo", info);
        JsonObject act = joined == null ? null : StubState.find(list(st, "activities"), "actId", StubState.str(joined, "actId"));
        o.addProperty("hasActivity", act != null);
        if (act != null) {
            JsonObject a = act.deepCopy();
            a.addProperty("state", 1);
            o.add("activityInfo", a);
        }
        o.add("listActivity", (JsonArray) activities(st, r));
        return o;
    }

    /**
     * Signs the user up for a spreading activity at a station (register40), or changes what was
     * joined (update40: only the fields sent change, actId may be left out, e.g. a role switch).
     */
    static Object join(StubState st, StubRequest r, boolean update) throws StubError {
        JsonObject u = r.requireUser();
        JsonObject joined = update && u.has("joinedActivity") ? u.getAsJsonObject("joinedActivity") : new JsonObject();
        String actId = update && !r.has("actId") && joined.has("actId") ? StubState.str(joined, "actId") : r.need("actId");
        if (StubState.find(list(st, "activities"), "actId", actId) == null) throw new StubError(81, "活动不存在");
        joined.addProperty("actId", actId);
        for (String key : new String[]{"actName", "stationNo", "brandId"}) {
            if (r.has(key)) joined.addProperty(key, r.str(key));
        }
        // spreadRole (update40, channel 2) switches routine/brand; a new sign-up with a brand is a brand promoter
        if (r.has("spreadRole")) {
            joined.addProperty("spreadRole", r.intv("spreadRole", 0));
        } else if (!joined.has("spreadRole")) {
            joined.addProperty("spreadRole", r.has("brandId") ? 1 : 0);
        }
        u.add("joinedActivity", joined);
        return activities(st, r);
    }

    static Object university(StubState st, StubRequest r) {
        String type = r.str("type");
        JsonArray out = new JsonArray();
        for (JsonElement e : list(st, "university")) {
            JsonObject n = e.getAsJsonObject();
            if (type == null || type.equals(StubState.str(n, "type"))) out.add(StubState.without(n, "type"));
        }
        return out;
    }

    static Object rank(StubState st, StubRequest r) throws StubError {
        JsonObject u = r.requireUser();
        JsonObject ranks = money(st).has("ranks") ? money(st).getAsJsonObject("ranks") : new JsonObject();
        JsonObject mine = ranks.getAsJsonObject(StubState.str(u, "userPin"));
        JsonObject o = new JsonObject();
        o.addProperty("rank", mine == null ? 0 : StubState.num(mine, "rank"));
        o.addProperty("remark", mine == null ? "暂未上榜" : StubState.str(mine, "remark"));
        o.addProperty("type", mine == null ? 1 : StubState.num(mine, "type"));
        o.addProperty("userName", StubState.str(u, "userName"));
        return o;
    }
}
