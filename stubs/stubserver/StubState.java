// Part of the stand-in for the app's server: its in-memory state, loaded from a JSON data file
// (users, stores, orders, tasks, bags, notices, wallet, stock bills ...), changed by the actions.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StubState {

    /** Bundled sample data: on the class path, else beside this source under stubs/. */
    public static final String SAMPLE = "stubserver/sample-data.json";

    public final JsonObject root;
    /** Last identity code sent to each phone number. */
    public final Map<String, String> sentCodes = new HashMap<>();
    /** Data points the app posted. */
    public final List<String> dataPoints = new ArrayList<>();
    /** Uploaded files by name, served back under baseUrl + "/files/". */
    public final Map<String, byte[]> files = new HashMap<>();
    /** The server's own base URL, set when it starts. */
    public String selfUrl = "";
    private long mNextId = 900000;

    StubState(JsonObject root) {
        this.root = root;
    }

    public static StubState load(String dataFile) throws IOException {
        Reader reader;
        if (dataFile != null) {
            reader = Files.newBufferedReader(new File(dataFile).toPath(), StandardCharsets.UTF_8);
        } else {
            InputStream in = StubState.class.getClassLoader().getResourceAsStream(SAMPLE);
            if (in != null) {
                reader = new InputStreamReader(in, StandardCharsets.UTF_8);
            } else {
                File f = new File("stubs/" + SAMPLE);
                if (!f.exists()) f = new File(System.getProperty("user.dir"), "../stubs/" + SAMPLE);
                reader = Files.newBufferedReader(f.toPath(), StandardCharsets.UTF_8);
            }
        }
        try (Reader r = reader) {
            StubState state = new StubState(new JsonParser().parse(r).getAsJsonObject());
            state.prepare();
            return state;
        }
    }

    /** Order times in the data are minutes relative to the start: ageMinutes ago, dueInMinutes ahead. */
    private void prepare() {
        long now = System.currentTimeMillis();
        for (JsonElement e : list("orders")) {
            JsonObject o = e.getAsJsonObject();
            if (o.has("ageMinutes")) o.addProperty("createTime", now - o.get("ageMinutes").getAsLong() * 60000);
            if (o.has("dueInMinutes")) o.addProperty("deadline", now + o.get("dueInMinutes").getAsLong() * 60000);
            if (o.has("pickedMinutesAgo")) o.addProperty("pickedTime", now - o.get("pickedMinutesAgo").getAsLong() * 60000);
        }
    }

    public synchronized long nextId() {
        return ++mNextId;
    }

    public JsonArray list(String name) {
        if (!root.has(name) || !root.get(name).isJsonArray()) root.add(name, new JsonArray());
        return root.getAsJsonArray(name);
    }

    public JsonObject obj(String name) {
        if (!root.has(name) || !root.get(name).isJsonObject()) root.add(name, new JsonObject());
        return root.getAsJsonObject(name);
    }

    public JsonObject find(String listName, String key, String value) {
        return find(list(listName), key, value);
    }

    public static JsonObject find(JsonArray list, String key, String value) {
        if (value == null) return null;
        for (JsonElement e : list) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(key) && !o.get(key).isJsonNull() && value.equals(o.get(key).getAsString())) return o;
        }
        return null;
    }

    public static List<JsonObject> filter(JsonArray list, String key, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : list) {
            JsonObject o = e.getAsJsonObject();
            if (value == null || (o.has(key) && !o.get(key).isJsonNull() && value.equals(o.get(key).getAsString()))) out.add(o);
        }
        return out;
    }

    public JsonObject userByPin(String pin) {
        return find("users", "userPin", pin);
    }

    public static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    public static int num(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsInt() : 0;
    }

    public static double dbl(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsDouble() : 0;
    }

    public static boolean bool(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() && o.get(key).getAsBoolean();
    }

    /** A copy of o without the given keys (server-side fields the app is not sent). */
    public static JsonObject without(JsonObject o, String... keys) {
        JsonObject c = o.deepCopy();
        for (String k : keys) c.remove(k);
        return c;
    }

    public static JsonArray toArray(List<JsonObject> list) {
        JsonArray a = new JsonArray();
        for (JsonObject o : list) a.add(o);
        return a;
    }
}
