/*
 * Stand-in for the laundry app's backend server (the URLs in manager/ApiManager.kt), for tests
 * and local runs. Binds 127.0.0.1; state lives in memory (State). Answers in the app's envelope
 * {success, code, message, data}; a missing or unknown session cookie gets HTTP 403.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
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
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.imageio.ImageIO;

public final class StubServer {

    /** Name of the session cookie; the app stores the whole Set-Cookie value and sends it back as Cookie. */
    public static final String SESSION_COOKIE = "JSESSIONID";
    /** The price of the group-buy page's offer. */
    public static final BigDecimal GROUP_BUY_PRICE = new BigDecimal("39.90");

    /** A request as a handler sees it. */
    public static final class Call {
        public String method;
        public String path;              // without the leading "/" and without the query
        public List<String> args;        // path segments after the route's prefix
        public Map<String, String> query;
        public JsonObject body;          // {} when absent or not an object
        public byte[] bytes;             // the request body as sent
        public Headers headers;          // the request headers (names in any case)
        public State.User user;          // null when logged out
        public String sessionId;         // set it to send Set-Cookie for this session

        public String str(String key) {
            JsonElement e = body.get(key);
            return e == null || e.isJsonNull() ? null : e.getAsString();
        }
    }

    /** Returns the envelope's data (null, a bean, a Map, a List...) or a Raw response. */
    public interface Handler {
        Object handle(Call c) throws Exception;
    }

    /** A response sent as is, without the envelope. */
    public static final class Raw {
        final int status;
        final String contentType;
        final byte[] bytes;

        public Raw(int status, String contentType, byte[] bytes) {
            this.status = status;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    /** Thrown by handlers: HTTP 200 with success false and this code and message. */
    public static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final String code;

        public Fail(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    private static final class Route {
        final String method;
        final String key;          // ends with "/": prefix with trailing segments; otherwise exact
        final boolean needsUser;
        final Handler handler;

        Route(String method, String key, boolean needsUser, Handler handler) {
            this.method = method;
            this.key = key;
            this.needsUser = needsUser;
            this.handler = handler;
        }
    }

    private final Gson gson = new GsonBuilder().serializeNulls().create();
    private final List<Route> routes = new ArrayList<>();
    private final List<String> requestLog = Collections.synchronizedList(new ArrayList<>());
    private HttpServer server;
    private ExecutorService executor;
    private State state;
    private byte[] png;
    /** Areas of the app's API (orders, cards, ...), each with its routes and state, by class. */
    private final Map<Class<?>, Object> areas = new HashMap<>();

    public StubServer() {
        // Logged out
        route("GET", "app/version", false, c -> state.version());
        route("GET", "ad/start", false, c -> state.startAdverts());
        route("POST", "user/sms", false, this::sendSms);
        route("POST", "user/login", false, this::login);
        route("GET", "ad/banner", false, c -> state.banners());
        route("GET", "ad/index-img/guest", false, c -> state.indexImgs(false));
        route("GET", "ad/index-bottom", false, c -> state.indexBottomAdverts());
        route("GET", "ad/mypage", false, c -> state.myPageAdverts());
        route("GET", "ad/popup", false, c -> state.popupAdverts());
        route("GET", "yearcard/power", false, c -> state.power());
        route("GET", "category", false, c -> state.categories(c.query.get("parentCode")));
        route("POST", "log/device", false, c -> {
            state.addDeviceInfo(c.body);
            return null;
        });
        route("POST", "log/app", false, c -> {
            state.addAppLogs(c.body);
            return null;
        });
        // Logged in
        route("GET", "user/me", true, c -> c.user);
        route("GET", "ad/index-img/user", true, c -> state.indexImgs(true));
        route("GET", "msg/unread", true, c -> state.unreadSummary(c.user));
        route("GET", "msg/list/", true, this::messages);
        route("PUT", "msg/read/", true, this::readMessage);
        route("PUT", "msg/read-all", true, c -> {
            state.markAllRead(c.user);
            return null;
        });
        // Files and web pages
        route("GET", "files/", false, this::file);
        route("GET", "h5/", false, this::page);
        // Areas: each adds its routes in its constructor (one line each below)
        addArea(new AddressArea(this));
        addArea(new MapArea(this));
        addArea(new CouponsArea(this));
        addArea(new FilesArea(this));
        addArea(new HelpArea(this));
        addArea(new MediaArea(this));
        addArea(new AccountArea(this));
        addArea(new OrdersArea(this));
        addArea(new MyOrdersArea(this));
        addArea(new CardsArea(this));
        addArea(new InvoicesArea(this));
        addArea(new WardrobeArea(this));
    }

    /** The area of the given class, for tests to read and set its state. */
    public <T> T area(Class<T> type) {
        return type.cast(areas.get(type));
    }

    private void addArea(Object area) {
        areas.put(area.getClass(), area);
    }

    /** Adds a route; key is a path without the leading "/" (ending in "/" to take trailing segments). */
    public void route(String method, String key, boolean needsUser, Handler handler) {
        routes.add(new Route(method, key, needsUser, handler));
    }

    // Lifecycle

    /** Starts on 127.0.0.1:port (0 = a free port) with a fresh State. */
    public synchronized void start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.createContext("/", this::exchange);
        server.start();
        state = new State(baseUrl());
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** e.g. "http://127.0.0.1:8080/"; the app reads it from the system property "laundry.server". */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public State state() {
        return state;
    }

    /** "METHOD path?query" of every request so far. */
    public List<String> requestLog() {
        synchronized (requestLog) {
            return new ArrayList<>(requestLog);
        }
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        StubServer s = new StubServer();
        s.start(port);
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        System.out.println("stub server at " + s.baseUrl());
        new CountDownLatch(1).await();
    }

    // Endpoints

    private Object sendSms(Call c) {
        String phone = c.str("phone");
        if (phone == null || phone.isEmpty()) {
            throw new Fail("400", "phone required");
        }
        state.sendSms(phone);
        return null;
    }

    private Object login(Call c) {
        String phone = c.str("phone");
        if (phone == null || !state.checkSms(phone, c.str("token"))) {
            throw new Fail("400", "wrong verification code");
        }
        c.sessionId = state.login(phone);
        return null;
    }

    /** GET_TYPE_ALL_MSG: msg/list/{size}/{page}?msgtype=, a page of the user's messages. */
    private Object messages(Call c) {
        if (c.args.size() != 2) {
            throw new Fail("400", "expected /{size}/{page}");
        }
        return pageOf(c.args, 0, 1, state.messages(c.user, c.query.get("msgtype")));
    }

    /**
     * A PageHelper page {pageNum, pageSize, total, pages, endRow, hasNextPage, list} of all, with the size
     * and page number read from args[at] and args[at + 1]; pages are counted from first (1, or 0).
     */
    static Map<String, Object> pageOf(List<String> args, int at, int first, List<?> all) {
        int size;
        int page;
        try {
            size = Math.max(1, Integer.parseInt(args.get(at)));
            page = Math.max(first, Integer.parseInt(args.get(at + 1)));
        } catch (RuntimeException e) {
            throw new Fail("400", "expected /{size}/{page}");
        }
        int from = Math.min(all.size(), (page - first) * size);
        int to = Math.min(all.size(), from + size);
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("pageNum", page);
        p.put("pageSize", size);
        p.put("total", all.size());
        p.put("pages", (all.size() + size - 1) / size);
        p.put("endRow", to);
        p.put("hasNextPage", to < all.size());
        p.put("list", new ArrayList<>(all.subList(from, to)));
        return p;
    }

    /** PUT_READ_MSG: msg/read/{messageId}. */
    private Object readMessage(Call c) {
        if (c.args.size() != 1 || !state.markRead(c.user, c.args.get(0))) {
            throw new Fail("404", "no such message");
        }
        return null;
    }

    private Object file(Call c) throws IOException {
        if (c.path.endsWith(".png")) {
            return new Raw(200, "image/png", png());
        }
        return new Raw(404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The web pages WebAct opens (ApiManager's pages, adverts, banners, messages). Their buttons call
     * the app's JS interface "ldx" and the JsBridge handler; the app calls back Login, BindingPhone,
     * AuthenIdentity, DeviceInfo, returnPayResult and onBridgeResponse, which show what they got.
     */
    private Object page(Call c) {
        String name = c.path.substring(c.path.lastIndexOf('/') + 1);
        String title = name.replace(".html", "");
        String app = "com.bellarex.userlaundry.ui.";
        String img = "'" + baseUrl() + "files/h5/" + title + ".png'";
        String share = "'" + baseUrl() + c.path + "','" + title + "','" + title + " page'," + img + ",'" + title + "'";
        String[][] buttons;
        switch (name) {
            case "agreement.html":
            case "privacy_agreement.html":
            case "membership_agreement.html":
                buttons = new String[][]{{"我已阅读", "ldx.finishAndroid()"}};
                break;
            case "add_partner.html":
            case "join_us.html":
            case "city_agent.html":
                buttons = new String[][]{{"登录", "ldx.jump('" + app + "activity.LoginAct')"},
                        {"绑定手机", "ldx.jump('" + app + "activity.BindPhoneAct')"},
                        {"实名认证", "ldx.jump('" + app + "activity.RealNameAct')"},
                        {"分享给好友", "ldx.share(1," + share + ")"},
                        {"分享到朋友圈", "ldx.share(0," + share + ")"}};
                break;
            case "group_buy.html": // each pay button with its own pre-order of a group-buy payment
                OrdersArea orders = area(OrdersArea.class);
                String wx = gson.toJson(orders.wechatPreOrder(orders.addPayment(GROUP_BUY_PRICE, "社区团购", p -> { })));
                String relId = orders.addPayment(GROUP_BUY_PRICE, "社区团购", p -> { });
                buttons = new String[][]{{"微信支付", "ldx.wxPay('" + wx.replace("\"", "&quot;") + "')"},
                        {"支付宝支付", "ldx.alPay('" + relId + "','" + orders.alipayPreOrder(relId) + "')"},
                        {"分享给好友", "ldx.share(1," + share + ")"}};
                break;
            case "scope_services.html":
                buttons = new String[][]{{"去下单", "ldx.jump('" + app + "activity.MainActivity')"}};
                break;
            case "robot.html":
                buttons = new String[][]{{"保存二维码", "ldx.saveImg(" + img + ")"},
                        {"保存图片", "WebViewJavascriptBridge.callHandler('saveImage'," + img + ",'saveImage')"}};
                break;
            default: // adverts, banners, messages
                buttons = new String[][]{{"领取优惠券", "ldx.jump('" + app + "myCouponActivity.MyCouponActivity')"},
                        {"微信好友", "ldx.shareImg('0'," + img + ")"},
                        {"朋友圈", "ldx.shareImg('1'," + img + ")"},
                        {"微博", "ldx.shareImg('2'," + img + ")"},
                        {"保存图片", "ldx.saveImg(" + img + ")"}};
        }
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>" + title
                + "</title></head><body><h1>" + title + "</h1><p id=\"state\"></p>\n");
        for (String[] b : buttons) {
            html.append("<button onclick=\"").append(b[1]).append("\">").append(b[0]).append("</button>\n");
        }
        html.append("<script>\nfunction show(t){document.getElementById('state').textContent=t;}\n"
                + "function Login(on,token){show(on==1?'已登录':'未登录');}\n"
                + "function BindingPhone(on,phone){}\nfunction AuthenIdentity(on,status){}\nfunction DeviceInfo(info){}\n"
                + "function returnPayResult(type,ok){show((type==1?'微信':'支付宝')+(ok==1?'支付成功':'支付失败'));}\n"
                + "function onBridgeResponse(id,answer){show(id+':'+answer);}\n</script></body></html>");
        return new Raw(200, "text/html; charset=utf-8", html.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** A small grey placeholder image, made once. */
    private synchronized byte[] png() throws IOException {
        if (png == null) {
            BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < 64; x++) {
                for (int y = 0; y < 64; y++) {
                    img.setRGB(x, y, Color.LIGHT_GRAY.getRGB());
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            png = out.toByteArray();
        }
        return png;
    }

    // Plumbing

    private void exchange(HttpExchange ex) throws IOException {
        try {
            Call c = new Call();
            c.method = ex.getRequestMethod();
            c.path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            String rawQuery = ex.getRequestURI().getRawQuery();
            requestLog.add(c.method + " " + c.path + (rawQuery == null ? "" : "?" + rawQuery));
            c.query = parseQuery(rawQuery);
            c.bytes = readAll(ex.getRequestBody());
            c.headers = ex.getRequestHeaders();
            c.body = parseBody(c.bytes);
            String sid = sessionFromCookies(ex.getRequestHeaders().get("Cookie"));
            c.user = state.sessionUser(sid);
            if (c.user != null) {
                c.sessionId = sid; // re-issue the cookie on every logged-in response
            }

            Route r = find(c.method, c.path);
            if (r == null) {
                sendEnvelope(ex, 404, false, "404", "no endpoint " + c.method + " /" + c.path, null, null);
                return;
            }
            c.args = r.key.endsWith("/") ? segments(c.path.substring(r.key.length())) : new ArrayList<>();
            if (r.needsUser && c.user == null) {
                sendEnvelope(ex, 403, false, "403", "not logged in", null, null);
                return;
            }
            Object result;
            try {
                result = r.handler.handle(c);
            } catch (Fail f) {
                sendEnvelope(ex, 200, false, f.code, f.getMessage(), null, c.sessionId);
                return;
            }
            if (result instanceof Raw) {
                Raw raw = (Raw) result;
                send(ex, raw.status, raw.contentType, raw.bytes);
            } else {
                sendEnvelope(ex, 200, true, "200", "ok", result, c.sessionId);
            }
        } catch (Exception e) {
            sendEnvelope(ex, 500, false, "500", e.toString(), null, null);
        } finally {
            ex.close();
        }
    }

    /** The route of this method whose key matches the path; the longest key wins. */
    private Route find(String method, String path) {
        Route best = null;
        for (Route r : routes) {
            boolean match = r.key.endsWith("/") ? path.startsWith(r.key) : path.equals(r.key);
            if (match && r.method.equals(method) && (best == null || r.key.length() > best.key.length())) {
                best = r;
            }
        }
        return best;
    }

    private void sendEnvelope(HttpExchange ex, int status, boolean success, String code, String message,
                              Object data, String sessionId) throws IOException {
        JsonObject env = new JsonObject();
        env.addProperty("success", success);
        env.addProperty("code", code);
        env.addProperty("message", message);
        env.add("data", data == null ? JsonNull.INSTANCE : gson.toJsonTree(data));
        if (sessionId != null) {
            ex.getResponseHeaders().set("Set-Cookie", SESSION_COOKIE + "=" + sessionId + "; Path=/");
        }
        send(ex, status, "application/json; charset=utf-8", gson.toJson(env).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String contentType, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(bytes);
            }
        }
    }

    /** The session id from Cookie headers such as "JSESSIONID=abc; Path=/" (the app sends the raw Set-Cookie value). */
    static String sessionFromCookies(List<String> headers) {
        if (headers == null) {
            return null;
        }
        for (String h : headers) {
            for (String part : h.split(";")) {
                String p = part.trim();
                if (p.startsWith(SESSION_COOKIE + "=")) {
                    return p.substring(SESSION_COOKIE.length() + 1);
                }
            }
        }
        return null;
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) {
            return q;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue; // "&&" as in MYVIPLIST
            }
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            q.put(decode(k), decode(v));
        }
        return q;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static JsonObject parseBody(byte[] bytes) {
        String text = new String(bytes, StandardCharsets.UTF_8).trim();
        if (text.isEmpty()) {
            return new JsonObject();
        }
        try {
            JsonElement e = new JsonParser().parse(text);
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    private static List<String> segments(String rest) {
        List<String> out = new ArrayList<>();
        for (String s : rest.split("/")) {
            if (!s.isEmpty()) {
                out.add(decode(s));
            }
        }
        return out;
    }
}
