/*
 * Replacement of the app's API server http://api.scan.example/ (not reachable here): a small HTTP
 * server on 127.0.0.1 for the start and the tests, which reach it through the JVM proxy
 * (http.proxyHost=127.0.0.1, http.proxyPort=port()). Each reply is worked out from the request and
 * the data files in apiserver/ on the class path: data.json, server.properties (app.key) and the
 * PNGs under img/. Users and tokens live in memory.
 */
package apiserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class ApiServer {

    private static final String JSON = "application/json; charset=UTF-8";

    private final HttpServer server;
    private final String appKey;
    private final JSONObject data;
    private final Map<String, String> passwords = new HashMap<>(); // phone -> password
    private final Map<String, Long> tokens = new HashMap<>(); // access_token -> end of life (ms)
    private final SecureRandom random = new SecureRandom();

    private ApiServer(int port) throws IOException, JSONException {
        Properties settings = new Properties();
        try (InputStream in = resource("server.properties")) {
            settings.load(in);
        }
        appKey = settings.getProperty("app.key");
        try (InputStream in = resource("data.json")) {
            data = new JSONObject(new String(read(in), StandardCharsets.UTF_8));
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts the server on the given loopback port (0 = any free port). */
    public static ApiServer start(int port) {
        try {
            return new ApiServer(port);
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("API server did not start", e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        // Through a proxy the request URI is absolute; only its path counts.
        String path = exchange.getRequestURI().getPath();
        try {
            if (path.startsWith("/img/")) {
                String name = path.substring(5);
                try (InputStream in = name.matches("[\\w-]+\\.png") ? resource("img/" + name) : null) {
                    send(exchange, in == null ? 404 : 200, in == null ? JSON : "image/png",
                            in == null ? fail("图片不存在").toString().getBytes(StandardCharsets.UTF_8) : read(in));
                }
                return;
            }
            JSONObject reply;
            if (path.equals("/index/protocol")) {
                reply = ok(data.getJSONObject("protocol"));
            } else {
                Map<String, String> params = form(exchange);
                reply = signed(params) ? route(path, params) : fail("签名错误");
            }
            send(exchange, reply == null ? 404 : 200, JSON,
                    (reply == null ? fail("接口不存在") : reply).toString().getBytes(StandardCharsets.UTF_8));
        } catch (JSONException e) {
            throw new IOException(e); // a broken data file: the exchange ends without a reply
        } finally {
            exchange.close();
        }
    }

    private JSONObject route(String path, Map<String, String> p) throws JSONException {
        switch (path) {
            case "/scan/kuaidi":
                return kuaidi(p.get("kdnum"));
            case "/index/newindex":
                return home();
            case "/index/erweima": {
                JSONObject qr = data.getJSONObject("erweima").optJSONObject(String.valueOf(p.get("type")));
                return qr == null ? fail("二维码类型不存在") : ok(qr);
            }
            case "/index/version":
                return ok(new JSONArray().put(new JSONObject().put("android_ver", data.getString("android_ver"))));
            case "/user/register":
                return passwords.putIfAbsent(p.get("phone"), p.get("password")) == null
                        ? session(p.get("phone")) : fail("该手机号已注册");
            case "/user/login": {
                String known = passwords.get(p.get("phone"));
                return known == null ? fail("用户不存在") : known.equals(p.get("password")) ? session(p.get("phone")) : fail("密码错误");
            }
            case "/user/logout": {
                Long end = tokens.remove(String.valueOf(p.get("access_token")));
                return end != null && end > System.currentTimeMillis() ? ok(new JSONObject()) : fail("登录已失效");
            }
            case "/scan/fanli":
                return fanli(p.get("url"));
            case "/scan/url": {
                JSONObject link = data.getJSONObject("links").optJSONObject(String.valueOf(p.get("url")));
                return link == null ? fail("未识别该链接") : ok(link);
            }
            default:
                return null;
        }
    }

    /** Parcel by number, its tracking items newest first, and the time it took so far. */
    private JSONObject kuaidi(String nu) throws JSONException {
        JSONObject parcel = data.getJSONObject("parcels").optJSONObject(String.valueOf(nu));
        if (parcel == null) {
            return fail("未查到该快递单号的物流信息");
        }
        JSONArray source = parcel.getJSONArray("item");
        List<JSONObject> items = new ArrayList<>();
        for (int i = 0; i < source.length(); i++) {
            items.add(source.getJSONObject(i));
        }
        items.sort((a, b) -> Long.compare(b.optLong("time"), a.optLong("time")));
        long took = items.get(0).getLong("time") - items.get(items.size() - 1).getLong("time");
        return ok(new JSONObject().put("status", parcel.getInt("status")).put("ico", parcel.getString("ico"))
                .put("url", parcel.getString("url")).put("company", parcel.getString("company"))
                .put("used", "耗时" + took / 86400 + "天" + took % 86400 / 3600 + "小时")
                .put("nu", nu).put("item", new JSONArray(items)));
    }

    /** Home screen: the shortcuts, then one grid entry per shop. */
    private JSONObject home() throws JSONException {
        JSONObject home = data.getJSONObject("home");
        JSONArray shops = data.getJSONArray("shops");
        JSONArray grid = new JSONArray();
        for (int i = 0; i < shops.length(); i++) {
            JSONObject shop = shops.getJSONObject(i);
            grid.put(new JSONObject().put("url", shop.getString("url")).put("logo", shop.getString("logo"))
                    .put("name", shop.getString("name")));
        }
        JSONArray item = new JSONArray().put(new JSONObject().put("cate_item", home.getJSONArray("shortcuts")))
                .put(new JSONObject().put("cate_item", grid));
        return ok(new JSONObject().put("tip_url", home.getString("tip_url")).put("item", item));
    }

    /** Rebates of the shop whose host the link is on; none for other hosts. */
    private JSONObject fanli(String url) throws JSONException {
        String host = host(url);
        JSONArray shops = data.getJSONArray("shops");
        for (int i = 0; host != null && i < shops.length(); i++) {
            JSONObject shop = shops.getJSONObject(i);
            if (host.equals(host(shop.getString("url")))) {
                JSONArray items = shop.getJSONArray("item");
                return ok(new JSONObject().put("has_fanli", "y")
                        .put("msg", "亲,该店铺共有" + items.length() + "件商品有返利").put("item", items));
            }
        }
        return ok(new JSONObject().put("has_fanli", "n"));
    }

    /** A new random token for the phone, live for expires_in seconds. */
    private JSONObject session(String phone) throws JSONException {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        String token = hex(bytes);
        int expiresIn = data.getInt("expires_in");
        tokens.put(token, System.currentTimeMillis() + expiresIn * 1000L);
        return ok(new JSONObject().put("access_token", token).put("expires_in", expiresIn).put("phone", phone));
    }

    /** sign = md5 of the other params as sent ("k=v&k2=v2") + "&key=" + app key. */
    private boolean signed(Map<String, String> params) {
        StringBuilder joined = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (!e.getKey().equals("sign")) {
                joined.append(e.getKey()).append('=').append(e.getValue()).append('&');
            }
        }
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest((joined + "key=" + appKey).getBytes(StandardCharsets.UTF_8));
            return hex(md5).equals(params.get("sign"));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The form-urlencoded body (UTF-8), in the order sent. */
    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        String body = new String(read(exchange.getRequestBody()), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            if (!pair.isEmpty()) {
                int eq = pair.indexOf('=');
                String name = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            }
        }
        return params;
    }

    private static String host(String url) {
        try {
            return new URI(url).getHost();
        } catch (Exception e) {
            return null;
        }
    }

    private static JSONObject ok(Object value) throws JSONException {
        return new JSONObject().put("status", "y").put("data", value);
    }

    private static JSONObject fail(String error) throws JSONException {
        return new JSONObject().put("status", "n").put("error", error);
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        exchange.getResponseBody().write(body);
    }

    private static InputStream resource(String name) {
        return ApiServer.class.getResourceAsStream("/apiserver/" + name);
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1;) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
