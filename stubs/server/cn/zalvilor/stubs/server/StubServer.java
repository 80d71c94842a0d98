/*
 * Stand-in for the app's backend (ApiManager.BASE_URL and the hard-coded hosts): an HTTP server on 127.0.0.1 with
 * in-memory state, started by tests and Start, which point the app at it with System property api.server = url().
 *
 * Design: API maps each path (no leading slash) to a handler that gets the request's fields (query and urlencoded
 * body, UTF-8) and returns resultData, or throws/returns a Result to give another code or message; the dispatcher
 * wraps it as {"resultCode","resultMessage","resultData"}. Codes: 200 ok, 400 refused, 502 member not found,
 * 999 member_id/token do not match. Members are JsonObjects holding UserInfoBean's fields plus mobile and the
 * secrets (password, wx_unionid, qq_unionid, left out of replies). Verification codes go to an outbox read by
 * lastCode; nothing is texted. Content the app only reads comes from stubs/server/data.json; GET /uploads/NAME serves
 * uploaded files (multipart parts, see Multipart) and files from stubs/server. Paths are relative to the working
 * directory, which Maven sets to the project root.
 */
package cn.zalvilor.stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import static java.nio.charset.StandardCharsets.UTF_8;

public class StubServer {
    private static final Path DIR = Paths.get("stubs/server");
    private static final String[] SECRETS = {"password", "wx_unionid", "qq_unionid"};
    private static final String[] TEXT_FIELDS = {"nickname", "headimg", "birthday", "height", "weight", "dance_age",
            "province", "school", "device_name", "bluetooth_code", "login_type"};

    private final Gson gson = new Gson();
    final Map<String, Api> apis = new HashMap<>();
    private final Map<String, JsonObject> members = new LinkedHashMap<>();
    private final Map<String, String> outbox = new HashMap<>();
    private final Set<String> checked = new HashSet<>();
    private final Map<String, String> pushTokens = new HashMap<>();
    final Map<String, byte[]> uploads = new HashMap<>();
    private final List<JsonObject> signs = new ArrayList<>();
    private final Random random = new Random();
    JsonObject data;
    private HttpServer server;
    private int nextId = 10001;
    private boolean failNext;
    private String nextPath;
    private String nextBody;

    interface Api {
        Object call(Map<String, String> f);
    }

    static class Result extends RuntimeException {
        final int code;
        final Object data;

        Result(int code, String message, Object data) {
            super(message);
            this.code = code;
            this.data = data;
        }
    }

    public static StubServer start() {
        StubServer s = new StubServer();
        try {
            s.data = s.gson.fromJson(new String(Files.readAllBytes(DIR.resolve("data.json")), UTF_8), JsonObject.class);
            s.server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        s.routes();
        s.server.createContext("/", s::handle);
        s.server.start();
        return s;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        server.stop(0);
    }

    /** The last code sent to this mobile, or null. */
    public synchronized String lastCode(String mobile) {
        return outbox.get(mobile);
    }

    public synchronized String pushToken(String memberId) {
        return pushTokens.get(memberId);
    }

    /** A phone member with an empty profile (is_config_user_info 0); returns its member_id. */
    public synchronized String addMember(String mobile, String password) {
        JsonObject m = newMember();
        m.addProperty("mobile", mobile);
        m.addProperty("password", password);
        return m.get("member_id").getAsString();
    }

    /** The stored member itself (token, password and all), or null. */
    public synchronized JsonObject member(String id) {
        return members.get(id);
    }

    /** The first member whose field key equals value (e.g. "mobile", "wx_unionid"), or null. */
    public synchronized JsonObject findMember(String key, String value) {
        for (JsonObject m : members.values()) {
            if (str(m, key).equals(value)) {
                return m;
            }
        }
        return null;
    }

    public synchronized void setMemberField(String id, String key, Object value) {
        members.get(id).add(key, gson.toJsonTree(value));
    }

    /** The next request gets HTTP 500 with no envelope. */
    public synchronized void failNext() {
        failNext = true;
    }

    /** The next request to this path (no leading slash) gets HTTP 200 with this body as is, like an error page. */
    public synchronized void replyNext(String path, String body) {
        nextPath = path;
        nextBody = body;
    }

    /** Stores a finished dance session as api/member-sign does (created: unix seconds). */
    public synchronized void addSign(String memberId, int step, int time, double kcal, long createdSeconds) {
        JsonObject sign = new JsonObject();
        sign.addProperty("member_id", memberId);
        sign.addProperty("step", step);
        sign.addProperty("time", time);
        sign.addProperty("kcal", kcal);
        sign.addProperty("created", createdSeconds);
        signs.add(sign);
    }

    /** The member's stored signs, oldest first. */
    synchronized List<JsonObject> signs(String memberId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject sign : signs) {
            if (str(sign, "member_id").equals(memberId)) {
                list.add(sign);
            }
        }
        return list;
    }

    /** Every member, in the order they were added. */
    synchronized List<JsonObject> members() {
        return new ArrayList<>(members.values());
    }

    private void routes() {
        StatisticsApis.register(this);
        CircleApis.register(this);
        DanceApis.register(this);
        ClassesApis.register(this);
        apis.put("api/mobile_login", f -> {
            JsonObject m = findMember("mobile", f.get("mobile"));
            if (m == null) {
                throw new Result(502, "该手机号未注册", null);
            }
            if (!str(m, "password").equals(f.get("password"))) {
                throw new Result(400, "密码错误", null);
            }
            return login(m, "mobile");
        });
        apis.put("api/unionid_login", f -> {
            String key = empty(f.get("wx_unionid")) ? "qq_unionid" : "wx_unionid";
            if (empty(f.get(key))) {
                throw new Result(400, "登录失败", null);
            }
            JsonObject m = findMember(key, f.get(key));
            if (m == null) {
                m = newMember();
                m.addProperty(key, f.get(key));
                m.addProperty("nickname", f.getOrDefault("nickname", ""));
                m.addProperty("headimg", f.getOrDefault("headimg", ""));
            }
            return login(m, key.substring(0, 2));
        });
        apis.put("api/member-info", f -> view(auth(f)));
        apis.put("api/verify-code-register", f -> {
            if (findMember("mobile", f.get("mobile")) != null) {
                throw new Result(400, "该手机号已注册", null);
            }
            return sendCode(f.get("mobile"));
        });
        // Also for a mobile not registered yet: binding a phone asks here. set-password still refuses those.
        apis.put("api/verify-code", f -> sendCode(f.get("mobile")));
        apis.put("api/check-code", f -> {
            String code = outbox.get(f.get("mobile"));
            if (code == null || !code.equals(f.get("verify_code"))) {
                throw new Result(400, "验证码错误", null);
            }
            checked.add(f.get("mobile"));
            return null;
        });
        apis.put("api/register", f -> {
            if (findMember("mobile", f.get("mobile")) != null) {
                throw new Result(400, "该手机号已注册", null);
            }
            if (!checked.remove(f.get("mobile"))) {
                throw new Result(400, "请先验证手机号", null);
            }
            addMember(f.get("mobile"), f.get("password"));
            return new Result(200, "注册成功", null);
        });
        // Forgot password: sent while logged out (member_id empty), so the mobile must have passed check-code.
        apis.put("api/set-password", f -> {
            if (!empty(f.get("member_id"))) {
                auth(f);
            }
            JsonObject m = findMember("mobile", f.get("mobile"));
            if (m == null) {
                throw new Result(502, "该手机号未注册", null);
            }
            if (!checked.remove(f.get("mobile"))) {
                throw new Result(400, "请先验证手机号", null);
            }
            m.addProperty("password", f.get("password"));
            return new Result(200, "密码修改成功", view(m));
        });
        apis.put("api/umeng-token", f -> {
            pushTokens.put(auth(f).get("member_id").getAsString(), f.get("device_token"));
            return null;
        });
        AccountsApis.register(this);
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(1);
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] body;
        Map<String, String> f = form(ex);
        String api = api(path, f);
        if (failNext) {
            failNext = false;
            status = 500;
            body = "error".getBytes(UTF_8);
        } else if (path.equals(nextPath)) {
            nextPath = null;
            body = nextBody.getBytes(UTF_8);
        } else if (path.equals("app/welcomePic")) {
            type = "text/plain; charset=utf-8";
            body = (url() + data.get("ad_picture").getAsString()).getBytes(UTF_8);
        } else if (path.startsWith("uploads/") && uploads.containsKey(path.substring(8))) {
            type = path.endsWith(".png") ? "image/png" : "image/jpeg";
            body = uploads.get(path.substring(8));
        } else if (path.startsWith("uploads/") && Files.isRegularFile(DIR.resolve(path.substring(8)))) {
            type = path.endsWith(".png") ? "image/png" : path.endsWith(".wav") ? "audio/wav" : "image/jpeg";
            body = Files.readAllBytes(DIR.resolve(path.substring(8)));
        } else if (api != null) {
            Result r;
            try {
                Object d = apis.get(api).call(f);
                r = d instanceof Result ? (Result) d : new Result(200, "成功", d);
            } catch (Result e) {
                r = e;
            }
            JsonObject env = new JsonObject();
            env.addProperty("resultCode", r.code);
            env.addProperty("resultMessage", r.getMessage());
            env.add("resultData", gson.toJsonTree(r.data));
            body = gson.toJson(env).getBytes(UTF_8);
        } else {
            status = 404;
            body = "not found".getBytes(UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    /** The api serving this path: its own, or "a/b/*" with the last segment put in field "*" (a path parameter). */
    private String api(String path, Map<String, String> f) {
        if (apis.containsKey(path)) {
            return path;
        }
        int i = path.lastIndexOf('/');
        String wild = path.substring(0, i + 1) + "*";
        if (!apis.containsKey(wild)) {
            return null;
        }
        f.put("*", path.substring(i + 1));
        return wild;
    }

    /** Query fields plus the urlencoded body's, or a multipart body's (files kept in uploads). */
    private Map<String, String> form(HttpExchange ex) throws IOException {
        String q = ex.getRequestURI().getRawQuery();
        String all = q == null ? "" : q;
        byte[] b = ex.getRequestBody().readAllBytes();
        String ct = ex.getRequestHeaders().getFirst("Content-Type");
        if (ct != null && ct.startsWith("application/x-www-form-urlencoded")) {
            all += "&" + new String(b, UTF_8);
        }
        Map<String, String> f = new HashMap<>();
        for (String pair : all.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) {
                f.put(URLDecoder.decode(pair.substring(0, i), UTF_8), URLDecoder.decode(pair.substring(i + 1), UTF_8));
            }
        }
        if (ct != null && ct.startsWith("multipart/form-data")) {
            Multipart.read(ct, b, f, uploads);
        }
        return f;
    }

    private JsonObject newMember() {
        JsonObject m = new JsonObject();
        String id = String.valueOf(nextId++);
        m.addProperty("member_id", id);
        m.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
        for (String k : TEXT_FIELDS) {
            m.addProperty(k, "");
        }
        m.addProperty("gender", 0);
        m.addProperty("is_config_user_info", 0);
        m.addProperty("bind_status", 0);
        m.addProperty("device_id", "0");
        m.addProperty("created_at", (int) (System.currentTimeMillis() / 1000));
        members.put(id, m);
        return m;
    }

    private JsonObject login(JsonObject m, String loginType) {
        m.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
        m.addProperty("login_type", loginType);
        return view(m);
    }

    JsonObject auth(Map<String, String> f) {
        JsonObject m = members.get(f.get("member_id"));
        if (m == null) {
            throw new Result(502, "用户不存在", null);
        }
        if (!str(m, "token").equals(f.get("token"))) {
            throw new Result(999, "登录已失效，请重新登录", null);
        }
        return m;
    }

    private Result sendCode(String mobile) {
        outbox.put(mobile, String.format("%04d", random.nextInt(10000)));
        checked.remove(mobile);
        return new Result(200, "验证码已发送", null);
    }

    private static JsonObject view(JsonObject m) {
        JsonObject v = m.deepCopy();
        for (String k : SECRETS) {
            v.remove(k);
        }
        return v;
    }

    static String str(JsonObject m, String key) {
        return m.has(key) && !m.get(key).isJsonNull() ? m.get(key).getAsString() : "";
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }
}
