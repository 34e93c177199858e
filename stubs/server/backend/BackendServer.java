// A stand-in for the app's backend server and for WeChat's sign-in step (code for openid).
// It answers the app's requests from data.json; what the app writes (new users, passwords,
// openid bindings, SMS codes, userSigs) is held in memory and lost when the server stops.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;
import java.util.TreeMap;
import java.util.function.Function;

/**
 * Routes each request path to a handler that reads or changes the JSON tree parsed from data.json
 * and a per-phone map of SMS codes, holding one lock. Apart from api/login/auth, the app's routes
 * refuse requests whose appid or sign do not match. The sns/oauth2/access_token route imitates
 * WeChat's token exchange, which turns a sign-in code into an openid.
 */
public class BackendServer {

    /** The app's appid and sign key (the app's Config); the sign rule is the app's MyUtils.getSign. */
    private static final String APPID = "besthouse_android";
    private static final String SIGN_KEY = "bh2018sign";

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final String JSON_TYPE = "application/json; charset=utf-8";

    /** The parsed data.json; users and bindings in it are changed in memory. */
    public final JsonObject data;

    private final Path filesDir;
    private final Map<String, String> codes = new HashMap<>();
    private final HttpServer server;
    /** The Host header of the request being answered (for absolute URLs). */
    private String host;

    private BackendServer(int port) throws IOException {
        Path root = Paths.get(System.getProperty("besthouse.files", "stubs/server"));
        String json = new String(Files.readAllBytes(root.resolve("data.json")), StandardCharsets.UTF_8);
        data = new JsonParser().parse(json).getAsJsonObject();
        filesDir = root.resolve("files");
        server = HttpServer.create(new InetSocketAddress(port), 0);
        // No executor is set, so requests are answered one at a time on the server's own thread.
        routes();
    }

    public static BackendServer start(int port) {
        try {
            BackendServer backend = new BackendServer(port);
            backend.server.start();
            return backend;
        } catch (IOException e) {
            throw new IllegalStateException("cannot start the backend stand-in", e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The last code sent to this number, or null. */
    public synchronized String lastCode(String phone) {
        return codes.get(phone);
    }

    public static void main(String[] args) {
        BackendServer backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Backend stand-in at http://localhost:" + backend.port() + "/");
    }

    // ---- dispatch ----

    private void routes() {
        route("api/login/getCode", this::getCode, true);
        route("api/login/userPwdLogin", this::userPwdLogin, true);
        route("api/login/phoneLogin", this::phoneLogin, true);
        route("api/login/findPassword", this::findPassword, true);
        route("api/login/register", this::register, true);
        route("api/login/authAccount", this::authAccount, true);
        route("api/login/savaData", this::savaData, true);
        route("api/login/auth", this::auth, false);
        route("sns/oauth2/access_token", this::weChatAccessToken, false);
        route("api/home/homeType", this::homeType, true);
        route("api/home/homeBanner", this::homeBanner, true);
        route("api/home/homeFyNews", this::homeFyNews, true);
        route("api/home/upVersion", this::upVersion, true);
        server.createContext("/files/", ex -> sendFile(ex, ex.getRequestURI().getPath().substring("/files/".length())));
        server.createContext("/", ex -> send(ex, 404, JSON_TYPE, json(status("n", "接口不存在"))));
    }

    /** Answers form POSTs (and GET queries) to this exact path; signed ones must carry appid and a good sign. */
    private void route(String path, Function<Map<String, String>, JsonObject> endpoint, boolean signed) {
        server.createContext("/" + path, ex -> {
            if (!ex.getRequestURI().getPath().equals("/" + path)) {
                send(ex, 404, JSON_TYPE, json(status("n", "接口不存在")));
                return;
            }
            Map<String, String> p = parseForm(ex.getRequestURI().getRawQuery());
            p.putAll(parseForm(readBody(ex.getRequestBody())));
            JsonObject answer;
            int code = 200;
            synchronized (this) {
                host = ex.getRequestHeaders().getFirst("Host");
                boolean signOk = APPID.equals(p.get("appid")) && sign(p).equals(p.get("sign"));
                try {
                    answer = signed && !signOk ? status("n", "签名错误") : endpoint.apply(p);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    code = 500;
                    answer = status("n", "服务器错误");
                }
            }
            send(ex, code, JSON_TYPE, json(answer));
        });
    }

    // ---- login ----

    private JsonObject getCode(Map<String, String> p) {
        String phone = p.getOrDefault("phoneNumber", "");
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        codes.put(phone, code);
        System.out.println("SMS to " + phone + ": " + code);
        return status("y", "验证码已发送");
    }

    private JsonObject userPwdLogin(Map<String, String> p) {
        JsonObject user = userByPhone(p.get("phoneNumber"));
        if (user == null) {
            return status("n", "该手机号未注册");
        }
        boolean ok = user.get("password").getAsString().equals(p.get("password"));
        return ok ? userRecord(user, "登录成功") : status("n", "密码错误");
    }

    private JsonObject phoneLogin(Map<String, String> p) {
        String error = codeError(p);
        return error != null ? status("n", error) : userRecord(userByPhone(p.get("phoneNumber")), "登录成功");
    }

    private JsonObject findPassword(Map<String, String> p) {
        String error = codeError(p);
        if (error != null) {
            return status("n", error);
        }
        userByPhone(p.get("phoneNumber")).addProperty("password", p.getOrDefault("password", ""));
        return status("y", "密码修改成功");
    }

    private JsonObject register(Map<String, String> p) {
        if (userByPhone(p.get("phoneNumber")) != null) {
            return status("n", "该手机号已注册");
        }
        if (!p.getOrDefault("code", "").equals(codes.get(p.get("phoneNumber")))) {
            return status("n", "验证码错误");
        }
        int nextId = 1;
        for (JsonElement e : users()) {
            nextId = Math.max(nextId, e.getAsJsonObject().get("user_id").getAsInt() + 1);
        }
        JsonObject user = new JsonParser().parse("{'type':1,'name':'','id_card_no':'','bank':[]}").getAsJsonObject();
        user.addProperty("user_id", nextId);
        user.addProperty("phone", p.get("phoneNumber"));
        user.addProperty("password", p.getOrDefault("password", ""));
        user.add("avatar", data.get("default_avatar"));
        users().add(user);
        return status("y", "注册成功");
    }

    private JsonObject authAccount(Map<String, String> p) {
        String error = codeError(p);
        if (error != null) {
            return status("n", error);
        }
        String openId = p.getOrDefault("open_id", "");
        if (openId.isEmpty()) {
            return status("n", "缺少open_id");
        }
        int id = userByPhone(p.get("phoneNumber")).get("user_id").getAsInt();
        data.getAsJsonObject("bindings").addProperty(openId, id);
        JsonObject answer = status("y", "绑定成功");
        answer.add("data", userId(id));
        return answer;
    }

    private JsonObject savaData(Map<String, String> p) {
        JsonObject user = userBy("user_id", p.get("user_id"));
        return user == null ? status("n", "用户不存在") : userRecord(user, "获取成功");
    }

    /** GET api/login/auth?open_id=..&type=..: is this openid bound to a user? (no appid/sign) */
    private JsonObject auth(Map<String, String> p) {
        JsonElement userId = data.getAsJsonObject("bindings").get(p.getOrDefault("open_id", ""));
        JsonObject answer = new JsonObject();
        answer.addProperty("status", userId == null ? "n" : "y");
        answer.addProperty("msg", userId == null ? "暂无绑定" : "已绑定");
        answer.add("data", userId == null ? null : userId(userId.getAsInt()));
        return answer;
    }

    /** WeChat's step: the same code always gives the same openid. */
    private JsonObject weChatAccessToken(Map<String, String> p) {
        JsonObject answer = new JsonObject();
        String code = p.getOrDefault("code", "");
        // WeChat's real endpoint also requires the app secret and grant_type, accepts each code
        // only once and for a short time, and returns refresh_token and scope as well. This one
        // checks only appid and a non-empty code, never uses up or expires a code, and leaves out
        // refresh_token and scope.
        if (!data.get("weChatAppId").getAsString().equals(p.get("appid"))) {
            answer.addProperty("errcode", 40013);
            answer.addProperty("errmsg", "invalid appid");
        } else if (code.isEmpty()) {
            answer.addProperty("errcode", 40029);
            answer.addProperty("errmsg", "invalid code");
        } else {
            answer.addProperty("access_token", randomHex());
            answer.addProperty("expires_in", 7200);
            answer.addProperty("openid", "wx" + md5(code).substring(0, 24));
        }
        return answer;
    }

    // ---- home ----

    private JsonObject homeType(Map<String, String> p) {
        JsonArray list = new JsonArray();
        for (JsonElement name : data.getAsJsonArray("menu")) {
            JsonObject item = new JsonObject();
            item.add("name", name);
            item.addProperty("icon", "menu.png");
            list.add(item);
        }
        return withData(list);
    }

    private JsonObject homeBanner(Map<String, String> p) {
        JsonArray list = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("banners")) {
            JsonObject banner = e.getAsJsonObject();
            if (banner.get("type").getAsString().equals(p.get("type"))) {
                JsonObject item = banner.deepCopy();
                item.remove("type");
                list.add(item);
            }
        }
        return withData(list);
    }

    /** News of one type, from offset, at most limit items, in groups of three. */
    private JsonObject homeFyNews(Map<String, String> p) {
        int limit = toInt(p.get("limit"), 0);
        int offset = toInt(p.get("offset"), 0);
        JsonArray groups = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("news")) {
            JsonObject kind = e.getAsJsonObject();
            if (kind.get("type").getAsString().equals(p.get("type"))) {
                int count = kind.get("count").getAsInt();
                for (int i = Math.max(offset, 0); i < count && i < offset + limit; i++) {
                    JsonObject item = new JsonObject();
                    item.addProperty("title", String.format(kind.get("title").getAsString(), i + 1));
                    if (groups.size() == 0 || groups.get(groups.size() - 1).getAsJsonArray().size() == 3) {
                        groups.add(new JsonArray());
                    }
                    groups.get(groups.size() - 1).getAsJsonArray().add(item);
                }
            }
        }
        return withData(groups);
    }

    private JsonObject upVersion(Map<String, String> p) {
        String version = data.get("version").getAsString();
        if (compareVersions(version, p.getOrDefault("versionNumber", "")) <= 0) {
            JsonObject answer = status("y", "已是最新版本");
            answer.add("data", null);
            return answer;
        }
        JsonObject update = new JsonObject();
        update.addProperty("url", "http://" + (host != null ? host : "localhost:" + port()) + "/files/besthouse.apk");
        update.addProperty("versionNumber", version);
        JsonObject answer = status("y", "ok");
        answer.add("data", update);
        return answer;
    }

    // ---- files ----

    private void sendFile(HttpExchange ex, String name) throws IOException {
        Path file = filesDir.resolve(name).normalize();
        if (name.isEmpty() || !file.startsWith(filesDir.normalize()) || !Files.isRegularFile(file)) {
            send(ex, 404, JSON_TYPE, json(status("n", "文件不存在")));
            return;
        }
        String type = name.endsWith(".png") ? "image/png"
                : name.endsWith(".html") ? "text/html; charset=utf-8"
                : name.endsWith(".apk") ? "application/vnd.android.package-archive"
                : "application/octet-stream";
        send(ex, 200, type, Files.readAllBytes(file));
    }

    // ---- helpers ----

    private JsonArray users() {
        return data.getAsJsonArray("users");
    }

    private JsonObject userByPhone(String phone) {
        return userBy("phone", phone);
    }

    private JsonObject userBy(String key, String value) {
        for (JsonElement e : users()) {
            if (e.getAsJsonObject().get(key).getAsString().equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Why a request for a known number with the code sent to it is refused, or null if it is not. */
    private String codeError(Map<String, String> p) {
        if (userByPhone(p.get("phoneNumber")) == null) {
            return "该手机号未注册";
        }
        return p.getOrDefault("code", "").equals(codes.get(p.get("phoneNumber"))) ? null : "验证码错误";
    }

    /** The user as the app sees it at login (no password), with a newly issued userSig. */
    private JsonObject userRecord(JsonObject user, String info) {
        user.addProperty("userSig", randomHex());
        JsonObject record = user.deepCopy();
        record.remove("password");
        JsonObject answer = status("y", info);
        answer.add("data", record);
        return answer;
    }

    private static JsonObject userId(int id) {
        JsonObject o = new JsonObject();
        o.addProperty("user_id", id);
        return o;
    }

    private static JsonObject status(String status, String info) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("info", info);
        return o;
    }

    private static JsonObject withData(JsonArray list) {
        JsonObject o = status("y", "");
        o.add("data", list);
        return o;
    }

    /** The app's sign rule: all fields but sign, sorted by key, key=value joined by &, key appended, MD5. */
    static String sign(Map<String, String> fields) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(fields).entrySet()) {
            if (!e.getKey().equals("sign")) {
                sb.append(sb.length() > 0 ? "&" : "").append(e.getKey()).append('=').append(e.getValue());
            }
        }
        return md5(sb.append(SIGN_KEY).toString());
    }

    private static String md5(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** 32 random hex digits. */
    private static String randomHex() {
        return String.format("%032x", new BigInteger(128, RANDOM));
    }

    /** Compares dotted version numbers ("1.10" > "1.9"); missing or non-numeric parts count as 0. */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int diff = toInt(i < x.length ? x[i] : "", 0) - toInt(i < y.length ? y[i] : "", 0);
            if (diff != 0) {
                return diff;
            }
        }
        return 0;
    }

    private static int toInt(String s, int fallback) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    private static Map<String, String> parseForm(String form) {
        Map<String, String> map = new HashMap<>();
        if (form == null || form.isEmpty()) {
            return map;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            try {
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                map.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (IOException | IllegalArgumentException e) {
                // a malformed pair is skipped
            }
        }
        return map;
    }

    private static String readBody(InputStream in) {
        Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
        return scanner.hasNext() ? scanner.next() : "";
    }

    private static byte[] json(JsonObject answer) {
        return GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
