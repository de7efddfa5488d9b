// Stands in for the app's server (which can't be had): a small HTTP server on a loopback port that
// answers each functionId the app's PlatformNetRequest builders send, from its own in-memory state
// loaded from a data file (sample-data.json beside this class, or one a test gives).
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Start with {@link #start(String)} (null = the bundled sample data, else a JSON file of the same
 * shape), point IConstant.BASE_URL at {@link #baseUrl()} and H5_BASE_URL at {@link #h5BaseUrl()},
 * and {@link #stop()} when done. Sample users (phone / password, or the code sendIdentityCode kept,
 * see {@link #lastCode(String)}): 13800000001 / 123456 picker in S001 (order mode), S002 (SKU
 * mode), S003 (task mode); 13800000002 / 654321 picker in S002, not certified; 13800000003 /
 * 111111 stock keeper of warehouse W001 (id 5001); 13800000004 disabled (code 31). Every request is a GET query or
 * a form POST carrying functionId, body (JSON), signKey and, once signed in, userPin/userId.
 * Replies are {"code":0,"msg":"","result":...}; failures carry a non-zero code and a msg.
 */
public class StubServer {

    /** Path every request goes to; the app appends "/" or nothing. */
    public static final String PATH = "/client";

    /** Answers one functionId; returns the reply's result (a JsonElement or any object Gson writes). */
    public interface Handler {
        Object handle(StubRequest req) throws StubError;
    }

    private final HttpServer mServer;
    private final StubState mState;
    private final Map<String, Handler> mHandlers = new HashMap<>();
    /** Function ids answered without a signed-in user. */
    private final List<String> mOpenIds = new ArrayList<>();
    /** Every request seen, "functionId body", for a run or test to read. */
    private final List<String> mLog = Collections.synchronizedList(new ArrayList<String>());
    private final Gson mGson = new Gson();

    private StubServer(StubState state) throws IOException {
        mState = state;
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        mServer.createContext("/", this::serve);
        AccountApi.register(this);
        NoticeApi.register(this);
        OrderApi.register(this);
        TaskApi.register(this);
        WalletApi.register(this);
        StockApi.register(this);
        MiscApi.register(this);
        StockBillApi.register(this);
        MoneyApi.register(this);
    }

    public static StubServer start(String dataFile) {
        try {
            StubServer server = new StubServer(StubState.load(dataFile));
            server.mServer.start();
            server.mState.selfUrl = server.baseUrl();
            return server;
        } catch (IOException e) {
            throw new IllegalStateException("stub server failed to start: " + e, e);
        }
    }

    /** Runs the server alone: {@code java stubserver.StubServer [dataFile]} prints its base URL. */
    public static void main(String[] args) throws InterruptedException {
        StubServer server = start(args.length > 0 ? args[0] : null);
        System.out.println(server.baseUrl());
        Thread.currentThread().join();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort() + PATH;
    }

    /** The value for IConstant.H5_BASE_URL: the app appends page paths such as "jdtj/.../index.html". */
    public String h5BaseUrl() {
        return baseUrl() + "/";
    }

    public int port() {
        return mServer.getAddress().getPort();
    }

    public void stop() {
        mServer.stop(0);
    }

    public StubState state() {
        return mState;
    }

    public List<String> requestLog() {
        synchronized (mLog) {
            return new ArrayList<>(mLog);
        }
    }

    /** The identity code last sent to the phone (what an SMS would have carried), or null. */
    public String lastCode(String phone) {
        synchronized (mState) {
            return mState.sentCodes.get(phone);
        }
    }

    /** Ends the user's session: the next request carrying their pin gets the 201 reply. */
    public void endSession(String phone) {
        synchronized (mState) {
            JsonObject u = mState.find("users", "phone", phone);
            if (u != null) u.addProperty("signedIn", false);
        }
    }

    void on(String functionId, Handler handler) {
        mHandlers.put(functionId, handler);
    }

    /** Registers a handler that also answers before sign-in. */
    void onOpen(String functionId, Handler handler) {
        mHandlers.put(functionId, handler);
        mOpenIds.add(functionId);
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (path.startsWith(PATH + "/files/")) {
            byte[] file;
            synchronized (mState) {
                file = mState.files.get(path.substring((PATH + "/files/").length()));
            }
            ex.sendResponseHeaders(file == null ? 404 : 200, file == null ? -1 : file.length);
            try (OutputStream os = ex.getResponseBody()) {
                if (file != null) os.write(file);
            }
            return;
        }
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            upload(ex, type.substring(type.indexOf("boundary=") + 9));
            return;
        }
        if ("GET".equalsIgnoreCase(ex.getRequestMethod()) && path.startsWith(PATH + "/") && path.endsWith(".html")) {
            // H5 pages the app opens under H5_BASE_URL, from the data's h5Pages
            String html;
            synchronized (mState) {
                JsonElement page = mState.obj("h5Pages").get(path.substring(PATH.length() + 1));
                html = page == null ? null : page.getAsString();
            }
            byte[] out = (html == null ? "<html><body>404</body></html>" : html).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "text/html;charset=UTF-8");
            ex.sendResponseHeaders(html == null ? 404 : 200, out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
            return;
        }
        Map<String, String> params = new LinkedHashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), params);
        if ("POST".equalsIgnoreCase(ex.getRequestMethod())) {
            parseForm(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8), params);
        }
        JsonObject reply;
        synchronized (mState) {
            reply = answer(params);
        }
        byte[] out = mGson.toJson(reply).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        // a sign-in opens the session cookie the app's H5 links carry as sid (CommonUtils.getSID)
        JsonElement signedIn = reply.get("result");
        if (signedIn != null && signedIn.isJsonObject() && signedIn.getAsJsonObject().has("userToken")) {
            ex.getResponseHeaders().add("Set-Cookie", "o2o_app_mobile_sid=" + signedIn.getAsJsonObject().get("userToken").getAsString() + "; Path=/");
        }
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /**
     * The upload host (IConstant.UPLOAD_ZONE points the upload SDK here): a form upload of
     * token, key and file. The token's policy must name the key; the file is kept under it and
     * served back under baseUrl + "/files/" + key.
     */
    private void upload(HttpExchange ex, String boundary) throws IOException {
        Map<String, byte[]> parts = new HashMap<>();
        byte[] body = readAll(ex.getRequestBody());
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (int at = text.indexOf("--" + boundary); at >= 0; ) {
            int next = text.indexOf("\r\n--" + boundary, at + 1);
            int head = text.indexOf("\r\n\r\n", at);
            if (next < 0 || head < 0) break;
            String headers = text.substring(at, head);
            int name = headers.indexOf("name=\"") + 6;
            parts.put(headers.substring(name, headers.indexOf('"', name)), java.util.Arrays.copyOfRange(body, head + 4, next));
            at = next + 2;
        }
        String key = parts.containsKey("key") ? new String(parts.get("key"), StandardCharsets.UTF_8) : "";
        String token = parts.containsKey("token") ? new String(parts.get("token"), StandardCharsets.UTF_8) : "";
        JsonObject reply = new JsonObject();
        int status = 200;
        try {
            String policy = new String(java.util.Base64.getUrlDecoder().decode(token.substring(token.lastIndexOf(':') + 1)), StandardCharsets.UTF_8);
            if (!policy.contains(":" + key + "\"") || !parts.containsKey("file")) throw new IllegalArgumentException();
            synchronized (mState) {
                mState.files.put(key, parts.get("file"));
            }
            reply.addProperty("key", key);
            reply.addProperty("hash", Integer.toHexString(java.util.Arrays.hashCode(parts.get("file"))));
        } catch (IllegalArgumentException | StringIndexOutOfBoundsException e) {
            status = 401;
            reply.addProperty("error", "bad token");
        }
        mLog.add("upload " + key);
        byte[] out = mGson.toJson(reply).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.getResponseHeaders().set("X-Reqid", String.valueOf(mState.nextId()));
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    JsonObject answer(Map<String, String> params) {
        String functionId = params.get("functionId");
        mLog.add(functionId + " " + params.get("body"));
        try {
            if (functionId == null) {
                // data points carry no functionId, only the caller's "json"
                if (params.containsKey("json")) {
                    mState.dataPoints.add(params.get("json"));
                    return ok(null);
                }
                throw new StubError(1, "缺少functionId");
            }
            Handler handler = mHandlers.get(functionId);
            if (handler == null) {
                throw new StubError(404, "未知接口：" + functionId);
            }
            StubRequest req = new StubRequest(functionId, params, mState);
            if (!mOpenIds.contains(functionId)) {
                req.requireUser();
            }
            Object result = handler.handle(req);
            JsonObject o = ok(result);
            o.addProperty("msg", req.msg);
            if (req.detail != null) o.addProperty("detail", req.detail);
            return o;
        } catch (StubError e) {
            JsonObject o = new JsonObject();
            o.addProperty("code", e.code);
            o.addProperty("msg", e.getMessage());
            if (e.detail != null) o.addProperty("detail", e.detail);
            return o;
        } catch (RuntimeException e) {
            JsonObject o = new JsonObject();
            o.addProperty("code", 500);
            o.addProperty("msg", "服务异常：" + e);
            return o;
        }
    }

    private JsonObject ok(Object result) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 0);
        o.addProperty("msg", "");
        if (result != null) {
            o.add("result", result instanceof JsonElement ? (JsonElement) result : mGson.toJsonTree(result));
        }
        return o;
    }

    private static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) bos.write(buf, 0, n);
        return bos.toByteArray();
    }
}
