// Part of the stand-in for the app's server: launch (version check, advertisement), sign-in and
// its later steps (identity codes, user info, stores and roles), session end.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Random;

class AccountApi {

    private static final Random RANDOM = new Random();

    static void register(StubServer s) {
        StubState st = s.state();
        s.onOpen("version/checkVersion", r -> checkVersion(st, r));
        s.onOpen("pickGoodsAd/queryCurAdvertisement", r -> advertisements(st, r));
        s.onOpen("pickHttpsLogin", r -> login(st, r));
        s.onOpen("hamster/httpsLogin", r -> login(st, r));
        s.onOpen("pickGoodsAuthorityService/sendIdentityCode", r -> sendIdentityCode(st, r));
        s.on("pickGoodsAuthorityService/checkIdentityCode", r -> checkIdentityCode(st, r));
        s.onOpen("login/cleanSession", r -> cleanSession(r));
        s.on("pickGoodsAuthorityService/acquireUserInfo", r -> userInfo(r.requireUser()));
        s.on("pickGoodsAuthorityService/modifyUserInfo", r -> modifyUserInfo(r));
        s.on("pickGoodsAuthorityService/querySkuPickerInfo", r -> pickerInfo(st, r));
        s.on("pickGoodsAuthorityService/acquireQiniuKey", r -> qiniuKey(st));
        s.on("pickGoodsAuthorityService/uploadCertification", r -> uploadCertification(r));
        s.on("pickGoodsMergeQueryService/queryMergeStationList", r -> storeList(st, r));
        s.on("pickGoodsQueryService/queryPickStationList", r -> storeList(st, r));
        s.on("pickGoodsMergeQueryService/queryReLoginInfo", r -> reLoginInfo(r));
        s.on("station/getPickMode", r -> pickMode(r));
        s.on("pickGoodsQueryService/gainBusinessAction", r -> businessAction(st, r));
        s.on("system/getCover", r -> cover(st, r));
        s.on("pickGoodsQueryService/queryGuidanceByVersion", r -> guide(st));
    }

    /** newest when the app's version is at least the newest one; forced below minVersion. */
    static Object checkVersion(StubState st, StubRequest r) throws StubError {
        JsonObject v = st.obj("version");
        String appVersion = r.str("version");
        String newest = StubState.str(v, "newestVersion");
        String min = StubState.str(v, "disabledBelowVersion");
        if (min != null && compareVersions(appVersion, min) < 0) {
            StubError e = new StubError(301, "当前版本过低，请升级后使用");
            e.detail = StubState.str(v, "newestDownloadUrl"); // LowVersionDisableActivity downloads from it
            throw e;
        }
        JsonObject out = new JsonObject();
        out.addProperty("currentVersion", appVersion);
        out.addProperty("newest", newest == null || compareVersions(appVersion, newest) >= 0);
        String force = StubState.str(v, "forceBelowVersion");
        out.addProperty("forceUpdate", force != null && compareVersions(appVersion, force) < 0);
        out.addProperty("newestDownloadUrl", StubState.str(v, "newestDownloadUrl"));
        out.addProperty("updateMessage", StubState.str(v, "updateMessage"));
        out.addProperty("discrible", StubState.str(v, "discrible"));
        return out;
    }

    static int compareVersions(String a, String b) {
        String[] x = (a == null ? "" : a.replaceAll("[^0-9.]", "")).split("\\.");
        String[] y = (b == null ? "" : b.replaceAll("[^0-9.]", "")).split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length && !x[i].isEmpty() ? Integer.parseInt(x[i]) : 0;
            int q = i < y.length && !y[i].isEmpty() ? Integer.parseInt(y[i]) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }

    /** The advertisements shown now: those for every station or the requested one. */
    static Object advertisements(StubState st, StubRequest r) {
        String stationNo = r.str("stationNo");
        JsonArray out = new JsonArray();
        for (JsonElement e : st.list("advertisements")) {
            JsonObject ad = e.getAsJsonObject();
            String only = StubState.str(ad, "stationNo");
            if (only == null || only.equals(stationNo)) out.add(StubState.without(ad, "stationNo"));
        }
        return out;
    }

    /** Accepts a known phone (or account name) with its password or the last code sent to it. */
    static Object login(StubState st, StubRequest r) throws StubError {
        String name = r.need("userName");
        String password = r.str("password");
        JsonObject u = st.find("users", "phone", name);
        if (u == null) u = st.find("users", "account", name);
        if (u == null) throw new StubError(1, "账号不存在");
        if (StubState.bool(u, "disabled")) throw new StubError(31, StubState.str(u, "disabledMsg"));
        String code = st.sentCodes.get(StubState.str(u, "phone"));
        boolean ok = password != null && (password.equals(StubState.str(u, "password")) || password.equals(code));
        if (!ok) throw new StubError(2, "验证码错误");
        st.sentCodes.remove(StubState.str(u, "phone"));
        u.addProperty("signedIn", true);
        u.addProperty("userToken", Long.toHexString(RANDOM.nextLong()));
        JsonObject info = new JsonObject();
        info.addProperty("phone", StubState.str(u, "phone"));
        String dada = StubState.str(u, "dadaPin");
        info.addProperty("userPin", StubState.str(u, "userPin") + (dada == null ? "" : "_transportId_" + dada));
        info.addProperty("userToken", StubState.str(u, "userToken"));
        info.add("configs", u.has("configs") ? u.get("configs") : new JsonArray());
        return info;
    }

    /** Keeps a new six-digit code for the phone; the reply's msg says where it went. */
    static Object sendIdentityCode(StubState st, StubRequest r) throws StubError {
        String mobile = r.need("mobileNo");
        if (!mobile.matches("1\\d{10}")) throw new StubError(3, "手机号格式不正确");
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        st.sentCodes.put(mobile, code);
        r.msg = "验证码已发送至" + mobile.substring(0, 3) + "****" + mobile.substring(7);
        return null;
    }

    /** Binds the phone to the signed-in user when the code is the one last sent to it. */
    static Object checkIdentityCode(StubState st, StubRequest r) throws StubError {
        JsonObject u = r.requireUser();
        String mobile = r.need("mobileNo");
        String code = r.str("identifyCode");
        if (code == null || !code.equals(st.sentCodes.get(mobile))) throw new StubError(4, "验证码错误或已失效");
        JsonObject other = st.find("users", "phone", mobile);
        if (other != null && other != u) throw new StubError(5, "该手机号已绑定其他账号");
        st.sentCodes.remove(mobile);
        u.addProperty("phone", mobile);
        u.addProperty("mobile", mobile);
        return null;
    }

    static Object cleanSession(StubRequest r) {
        JsonObject u = r.user();
        if (u != null) {
            u.addProperty("signedIn", false);
            u.remove("userToken");
        }
        return null;
    }

    static JsonObject userInfo(JsonObject u) {
        JsonObject o = new JsonObject();
        o.addProperty("userName", StubState.str(u, "userName"));
        o.addProperty("headUrl", StubState.str(u, "headUrl"));
        o.addProperty("sex", StubState.num(u, "sex"));
        o.addProperty("mobile", StubState.str(u, "phone"));
        o.addProperty("pickerPin", StubState.str(u, "pickerPin"));
        o.addProperty("isCertification", StubState.num(u, "isCertification"));
        o.addProperty("storeEasyPurchase", StubState.num(u, "storeEasyPurchase"));
        return o;
    }

    static Object modifyUserInfo(StubRequest r) throws StubError {
        JsonObject u = r.requireUser();
        if (r.has("headUrl")) u.addProperty("headUrl", r.str("headUrl"));
        if (r.has("sex")) u.addProperty("sex", r.intv("sex", 0));
        if (r.has("pickerPin")) u.addProperty("pickerPin", r.str("pickerPin"));
        return null;
    }

    static Object pickerInfo(StubState st, StubRequest r) throws StubError {
        String id = r.need("userId");
        JsonObject u = st.find("users", "dadaPin", id);
        if (u == null) u = st.userByPin(id);
        if (u == null) throw new StubError(3, "拣货员不存在");
        JsonObject o = new JsonObject();
        o.addProperty("pickerPin", StubState.str(u, "pickerPin"));
        o.addProperty("mobile", StubState.str(u, "phone"));
        return o;
    }

    /**
     * A key for one upload, the upload service's token for it (access key, signature, and the
     * URL-safe Base64 of its policy: bucket:key as scope, a deadline an hour on) and the address
     * the file will have here once the upload host (StubServer) has it.
     */
    static Object qiniuKey(StubState st) {
        String key = "upload/" + st.nextId();
        JsonObject policy = new JsonObject();
        policy.addProperty("scope", "photos:" + key);
        policy.addProperty("deadline", System.currentTimeMillis() / 1000 + 3600);
        JsonObject o = new JsonObject();
        o.addProperty("key", key);
        // A Qiniu upload token is the access key, then the URL-safe Base64 HMAC-SHA1 of the
        // encoded policy made with the secret key, then the encoded policy. Here the access key is
        // the fixed word stub and the middle part is random hex, so only the policy part matches a
        // real token.
        o.addProperty("token", "stub:" + Long.toHexString(RANDOM.nextLong()) + ":"
                + Base64.getUrlEncoder().encodeToString(policy.toString().getBytes(StandardCharsets.UTF_8)));
        o.addProperty("url", st.selfUrl + "/files/" + key);
        return o;
    }

    static Object uploadCertification(StubRequest r) throws StubError {
        JsonObject u = r.requireUser();
        String name = r.need("name");
        String id = r.need("idCardNumber");
        if (!id.matches("\\d{17}[0-9Xx]")) throw new StubError(6, "身份证号格式不正确");
        u.addProperty("realName", name);
        u.addProperty("idCardNumber", id);
        u.addProperty("correctSidePicUrl", r.str("correctSidePicUrl"));
        u.addProperty("oppositeSidePicUrl", r.str("oppositeSidePicUrl"));
        u.addProperty("selfieSidePicUrl", r.str("selfieSidePicUrl"));
        // in review (2), as the account page shows once the upload screen returns
        u.addProperty("isCertification", 2);
        return null;
    }

    /** The stores the user works in, each with the user's roles there. */
    static Object storeList(StubState st, StubRequest r) throws StubError {
        JsonObject u = r.requireUser();
        JsonArray out = new JsonArray();
        if (!u.has("stations")) return out;
        for (JsonElement e : u.getAsJsonArray("stations")) {
            JsonObject link = e.getAsJsonObject();
            JsonObject store = st.find("stores", "stationNo", StubState.str(link, "stationNo"));
            if (store == null) continue;
            JsonObject o = store.deepCopy();
            o.add("userRoleList", link.get("userRoleList"));
            out.add(o);
        }
        return out;
    }

    /**
     * Relogin is needed when the user's roles changed after the time the app has; an app that sends
     * no time (none kept since sign-in) gets the current one to keep (ReLoginInfo).
     */
    static Object reLoginInfo(StubRequest r) throws StubError {
        JsonObject u = r.requireUser();
        long changed = u.has("roleUpdateTime") ? u.get("roleUpdateTime").getAsLong() : 0;
        long kept = r.longv("roleUpdateTime", 0);
        JsonObject o = new JsonObject();
        o.addProperty("roleUpdateTime", changed);
        o.addProperty("isReLogin", kept > 0 && changed > kept);
        return o;
    }

    static Object pickMode(StubRequest r) throws StubError {
        JsonObject store = r.store();
        JsonObject o = new JsonObject();
        o.addProperty("pickMode", StubState.num(store, "pickMode"));
        o.addProperty("scanMode", StubState.num(store, "scanMode"));
        return o;
    }

    static Object businessAction(StubState st, StubRequest r) throws StubError {
        JsonObject a = StubState.find(st.list("businessActions"), "urlType", r.str("urlType"));
        if (a == null) throw new StubError(3, "暂无活动");
        return StubState.without(a, "urlType");
    }

    /** The address of the operation guide: one of the H5 pages this server serves. */
    static Object guide(StubState st) throws StubError {
        String page = StubState.str(st.root, "guidePage");
        if (page == null || !st.obj("h5Pages").has(page)) throw new StubError(3, "暂无操作指南");
        return st.selfUrl + "/" + page;
    }

    static Object cover(StubState st, StubRequest r) throws StubError {
        JsonObject c = st.find("covers", "id", r.str("id"));
        if (c == null) throw new StubError(3, "封面不存在");
        return c;
    }
}
