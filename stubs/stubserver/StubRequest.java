// Part of the stand-in for the app's server: one request as the app's PlatformNetRequest builders
// send it (functionId, body JSON, userPin/userId params) and the signed-in user it names.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;

public class StubRequest {

    public final String functionId;
    public final Map<String, String> params;
    /** The "body" param, parsed; empty when absent or not a JSON object. */
    public final JsonObject body;
    /**
     * The reply's msg on success: empty unless a handler sets it, since several screens toast any
     * non-empty msg that comes with a success.
     */
    public String msg = "";
    /** The reply's detail on success, when a handler sets it. */
    public String detail;
    private final StubState mState;

    StubRequest(String functionId, Map<String, String> params, StubState state) {
        this.functionId = functionId;
        this.params = params;
        this.mState = state;
        JsonObject parsed = new JsonObject();
        String raw = params.get("body");
        if (raw != null && !raw.isEmpty()) {
            try {
                JsonElement e = new JsonParser().parse(raw);
                if (e.isJsonObject()) parsed = e.getAsJsonObject();
            } catch (RuntimeException ignored) {
                // a body that is not JSON is read as empty
            }
        }
        this.body = parsed;
    }

    public boolean has(String key) {
        return body.has(key) && !body.get(key).isJsonNull();
    }

    public String str(String key) {
        if (!has(key)) return params.get(key);
        JsonElement e = body.get(key);
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    public String need(String key) throws StubError {
        String v = str(key);
        if (v == null || v.isEmpty()) throw new StubError(2, "缺少参数：" + key);
        return v;
    }

    public int intv(String key, int def) {
        String v = str(key);
        if (v == null || v.isEmpty()) return def;
        try {
            return (int) Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public long longv(String key, long def) {
        String v = str(key);
        if (v == null || v.isEmpty()) return def;
        try {
            return (long) Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public JsonArray arr(String key) {
        if (has(key) && body.get(key).isJsonArray()) return body.getAsJsonArray(key);
        JsonArray a = new JsonArray();
        String v = str(key);
        if (v != null && !v.isEmpty()) {
            try {
                JsonElement e = new JsonParser().parse(v);
                if (e.isJsonArray()) return e.getAsJsonArray();
            } catch (RuntimeException ignored) {
                // not a JSON list: split on commas below
            }
            for (String s : v.split(",")) if (!s.trim().isEmpty()) a.add(s.trim());
        }
        return a;
    }

    /** The signed-in user this request names through userPin (param or body), or null. */
    public JsonObject user() {
        String pin = params.get("userPin");
        if (pin == null || pin.isEmpty()) pin = str("userPin");
        if (pin == null || pin.isEmpty()) return null;
        // the app's stored pin may carry the transport id after "_transportId_"
        if (pin.contains("_transportId_")) pin = pin.substring(0, pin.indexOf("_transportId_"));
        return mState.userByPin(pin);
    }

    /**
     * The user, or the session-ended reply (code 201) the app answers by signing out: for an unknown
     * pin, or after the session was cleaned (a user in the data without "signedIn" counts as signed in).
     */
    public JsonObject requireUser() throws StubError {
        JsonObject u = user();
        if (u == null || (u.has("signedIn") && !StubState.bool(u, "signedIn"))) {
            throw new StubError(201, "登录已失效，请重新登录");
        }
        return u;
    }

    /** The store named by stationNo in the body, else by the station the app selected. */
    public JsonObject store() throws StubError {
        String no = str("stationNo");
        if (no == null) no = str("sno");
        JsonObject s = no == null ? null : mState.find("stores", "stationNo", no);
        if (s == null) {
            String wid = str("warehouseId");
            if (wid != null) s = mState.find("stores", "warehouseId", wid);
        }
        if (s == null) throw new StubError(3, "门店不存在");
        return s;
    }
}
