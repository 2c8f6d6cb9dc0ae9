/*
 * Stand-in for the app's backend servers (the hosts of com.evmeto.sdk.net.DYHostAPI, the passport
 * host, the config/log/dot/update hosts). One loopback HTTP server: this class parses requests and
 * dispatches on the path; Store holds the data (seeded from stubs/backend/seed.json); ContentApi,
 * CommentApi, UserApi and SystemApi compute the answers. Answers use the envelope the app's network
 * SDK parses: {"error":0,"msg":"ok","data":...} (FastJsonResponseBodyConverter, code key "error").
 *
 * Start by hand: java -cp <classes>:fastjson-1.2.83.jar stubs.backend.BackendServer [port]
 * (port 0 or none = a free port; the URL is printed). Point the app at it with the system property
 * university.backend=<that URL> (read by DYHostAPI.init).
 */
package stubs.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.Headers;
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
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class BackendServer {

    /** Error codes the app handles (see README): the envelope's "error" value. */
    public static final int OK = 0;
    public static final int ERR_PARAM = 1001;        // missing or bad parameter (comment module toasts 1xxx)
    public static final int ERR_LOGIN = 1002;        // not signed in / session unknown
    public static final int ERR_FORBIDDEN = 1003;    // not the owner
    public static final int ERR_STATE = 1004;        // already done (voted, ...)
    public static final int ERR_CAPTCHA = 1005;      // wrong or expired sign-in code
    public static final int ERR_REFUSED = 1008;      // sign-in kind not offered here
    public static final int ERR_NOT_FOUND = 3001;    // content/comment gone (CommentFloorActivity closes)
    public static final int ERR_GROUP = 11002;       // unknown group: GroupFeedPresenter shows an empty feed
    public static final int ERR_MANAGE = 145530001;  // group manager action refused (message shown)
    public static final int ERR_TOP_TAKEN = 145530002; // another post is pinned; resend with isCover=1
    /** Sent as HTTP statuses too (APISubscriber): an expired access token; maintenance, msg = window "start,end" in ms. */
    public static final int ERR_TOKEN_EXPIRED = 401;
    public static final int ERR_MAINTENANCE = 503;

    /** An answer that is not a success envelope. */
    static final class ApiError extends RuntimeException {
        final int code;

        ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** A non-envelope answer: file, image, redirect, or a body in another shape. */
    static final class Raw {
        final int status;
        final String type;
        final byte[] body;
        final Map<String, String> headers = new HashMap<>();

        Raw(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        static Raw json(Object o) {
            return new Raw(200, "application/json; charset=utf-8", JSON.toJSONString(o, SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** One uploaded multipart file. */
    static final class Part {
        final String name, filename, type;
        final byte[] data;

        Part(String name, String filename, String type, byte[] data) {
            this.name = name;
            this.filename = filename;
            this.type = type;
            this.data = data;
        }
    }

    /** A parsed request: query and body parameters merged (the body wins), files, headers. */
    static final class Req {
        final String method, path;
        final Map<String, String> p = new LinkedHashMap<>();
        final Map<String, Part> files = new LinkedHashMap<>();
        final Headers headers;
        final byte[] body;
        final String base;
        final Store store;
        String tail;               // the rest of the path after a "/*" route
        private Store.User user;
        private boolean userResolved;

        Req(String method, String path, Headers headers, byte[] body, String base, Store store) {
            this.method = method;
            this.path = path;
            this.headers = headers;
            this.body = body;
            this.base = base;
            this.store = store;
        }

        String get(String k) {
            String v = p.get(k);
            return v == null || v.isEmpty() || "null".equals(v) ? null : v;
        }

        String get(String k, String def) {
            String v = get(k);
            return v == null ? def : v;
        }

        String need(String k) {
            String v = get(k);
            if (v == null) {
                throw new ApiError(ERR_PARAM, "缺少参数 " + k);
            }
            return v;
        }

        int num(String k, int def) {
            String v = get(k);
            if (v == null) {
                return def;
            }
            try {
                return Integer.parseInt(v.trim());
            } catch (NumberFormatException e) {
                throw new ApiError(ERR_PARAM, "参数 " + k + " 不是数字");
            }
        }

        long seqParam(String k) {
            String v = get(k);
            if (v == null) {
                return -1;
            }
            try {
                return Long.parseLong(v.trim());
            } catch (NumberFormatException e) {
                throw new ApiError(ERR_PARAM, "参数 " + k + " 无效");
            }
        }

        String header(String k) {
            String v = headers.getFirst(k);
            return v == null || v.isEmpty() ? null : v;
        }

        /** Device key for per-device state (feed cursors, push ids): the deviceid header, else the peer. */
        String device() {
            String d = header("deviceid");
            if (d == null) {
                d = get("did", get("deviceId", header("host")));
            }
            return d;
        }

        /** The signed-in user from the authorization header (or a token parameter), or null. */
        Store.User user() {
            if (!userResolved) {
                userResolved = true;
                String token = header("authorization");
                if (token == null) {
                    token = get("token");
                }
                if (token != null && token.startsWith("Bearer ")) {
                    token = token.substring(7);
                }
                if (store.expiredTokens.contains(token)) {
                    throw new ApiError(ERR_TOKEN_EXPIRED, "token过期");
                }
                user = store.userForToken(token);
            }
            return user;
        }

        Store.User login() {
            Store.User u = user();
            if (u == null) {
                throw new ApiError(ERR_LOGIN, "请先登录");
            }
            return u;
        }
    }

    interface Handler {
        Object handle(Req r) throws Exception;
    }

    private final HttpServer server;
    private final ExecutorService executor;
    private final String url;
    final Store store;
    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, Handler> prefixRoutes = new LinkedHashMap<>();

    private BackendServer(int port, Store store) throws IOException {
        this.store = store;
        this.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        this.url = "http://127.0.0.1:" + server.getAddress().getPort();
        ContentApi content = new ContentApi(store);
        CommentApi comments = new CommentApi(store);
        UserApi users = new UserApi(store);
        SystemApi system = new SystemApi(store);
        content.register(this);
        comments.register(this);
        users.register(this);
        system.register(this);
        this.executor = Executors.newFixedThreadPool(8, r -> {
            Thread t = new Thread(r, "backend-stub");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::serve);
    }

    /** Registers a handler for a path; a path ending in "/*" matches any last segment (Req.tail). */
    void on(String path, Handler h) {
        if (path.endsWith("/*")) {
            prefixRoutes.put(path.substring(0, path.length() - 1), h);
        } else {
            routes.put(path, h);
        }
    }

    /** Starts a server on 127.0.0.1:port (0 = a free port) with the seed from stubs/backend/seed.json. */
    public static BackendServer start(int port) throws IOException {
        BackendServer s = new BackendServer(port, Store.loadSeed());
        s.server.start();
        return s;
    }

    public String url() {
        return url;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** The sign-in code this server last issued for a phone number (what an SMS would carry), or null. */
    public String issuedCode(String phone) {
        synchronized (store) {
            Store.Captcha c = store.captchas.get(phone);
            return c == null ? null : c.code;
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        BackendServer s = start(port);
        System.out.println("[backend] listening on " + s.url());
        System.out.println("[backend] run the app with -Duniversity.backend=" + s.url());
    }

    // ------------------------------------------------------------------------------------------

    private Handler find(Req r) {
        String path = r.path;
        Handler best = null;
        int bestLen = -1;
        // The host may carry a path prefix (for example .../api/v1), so a route matches the end of
        // the request path; the longest match wins.
        for (Map.Entry<String, Handler> e : routes.entrySet()) {
            String k = e.getKey();
            if (path.endsWith(k) && k.length() > bestLen) {
                best = e.getValue();
                bestLen = k.length();
            }
        }
        if (best != null) {
            return best;
        }
        for (Map.Entry<String, Handler> e : prefixRoutes.entrySet()) {
            int i = path.lastIndexOf(e.getKey());
            if (i >= 0) {
                String rest = path.substring(i + e.getKey().length());
                if (!rest.isEmpty() && (rest.indexOf('/') < 0 || e.getKey().startsWith("/oss/") || e.getKey().startsWith("/img/"))) {
                    r.tail = rest;
                    return e.getValue();
                }
            }
        }
        return null;
    }

    private void serve(HttpExchange ex) throws IOException {
        String code = "";
        String path = ex.getRequestURI().getRawPath();
        try {
            path = normalize(path);
            byte[] body = readAll(ex.getRequestBody());
            String host = ex.getRequestHeaders().getFirst("Host");
            String base = host == null ? url : "http://" + host;
            Req r = new Req(ex.getRequestMethod(), path, ex.getRequestHeaders(), body, base, store);
            parseQuery(ex.getRequestURI().getRawQuery(), r.p);
            parseBody(ex.getRequestHeaders().getFirst("Content-Type"), body, r);
            Handler h = find(r);
            if (store.maintenance != null && !path.startsWith("/_stub/")) {
                h = x -> {
                    throw new ApiError(ERR_MAINTENANCE, store.maintenance);
                };
            }
            Raw out;
            if (h == null) {
                code = "404";
                JSONObject env = new JSONObject(true);
                env.put("error", 404);
                env.put("msg", "no such path: " + path);
                out = Raw.json(env);
                out = new Raw(404, out.type, out.body);
            } else {
                Object data;
                try {
                    synchronized (store) {
                        data = h.handle(r);
                    }
                    if (data instanceof Raw) {
                        out = (Raw) data;
                        code = String.valueOf(out.status);
                    } else {
                        JSONObject env = new JSONObject(true);
                        env.put("error", OK);
                        env.put("msg", "ok");
                        env.put("data", data);
                        out = Raw.json(env);
                        code = "0";
                    }
                } catch (ApiError e) {
                    JSONObject env = new JSONObject(true);
                    env.put("error", e.code);
                    env.put("msg", e.getMessage());
                    env.put("data", e.getMessage());
                    out = Raw.json(env);
                    if (e.code == ERR_TOKEN_EXPIRED || e.code == ERR_MAINTENANCE) {
                        out = new Raw(e.code, out.type, out.body);
                    }
                    code = String.valueOf(e.code);
                }
            }
            for (Map.Entry<String, String> e : out.headers.entrySet()) {
                ex.getResponseHeaders().set(e.getKey(), e.getValue());
            }
            if (out.type != null) {
                ex.getResponseHeaders().set("Content-Type", out.type);
            }
            boolean noBody = "HEAD".equals(ex.getRequestMethod()) || out.body == null || out.body.length == 0;
            if ("HEAD".equals(ex.getRequestMethod()) && out.body != null) {
                // a HEAD answer tells the length a GET would send (downloaders size their blocks from it)
                ex.getResponseHeaders().set("Content-Length", String.valueOf(out.body.length));
            }
            ex.sendResponseHeaders(out.status, noBody ? -1 : out.body.length);
            if (!noBody) {
                try (OutputStream os = ex.getResponseBody()) {
                    os.write(out.body);
                }
            }
        } catch (Exception e) {
            code = "500 " + e;
            byte[] b = ("{\"error\":500,\"msg\":\"" + String.valueOf(e.getMessage()).replace("\"", "'") + "\"}").getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(500, b.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(b);
            }
            e.printStackTrace();
        } finally {
            ex.close();
            System.out.println("[backend] " + ex.getRequestMethod() + " " + path + " -> " + code);
        }
    }

    private static String normalize(String path) {
        if (path == null || path.isEmpty()) {
            return "/";
        }
        path = path.replaceAll("/{2,}", "/");
        while (path.length() > 1 && (path.endsWith("/") || path.endsWith("?"))) {
            path = path.substring(0, path.length() - 1);
        }
        return decode(path);
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            bos.write(buf, 0, n);
        }
        return bos.toByteArray();
    }

    static void parseQuery(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int i = pair.indexOf('=');
            String k = decode(i < 0 ? pair : pair.substring(0, i));
            String v = i < 0 ? "" : decode(pair.substring(i + 1));
            into.put(k, v);
        }
    }

    private static void parseBody(String type, byte[] body, Req r) {
        if (body.length == 0 || type == null) {
            return;
        }
        String t = type.toLowerCase();
        if (t.startsWith("application/x-www-form-urlencoded")) {
            parseQuery(new String(body, StandardCharsets.UTF_8), r.p);
        } else if (t.startsWith("application/json")) {
            Object o = JSON.parse(new String(body, StandardCharsets.UTF_8));
            if (o instanceof JSONObject) {
                for (Map.Entry<String, Object> e : ((JSONObject) o).entrySet()) {
                    r.p.put(e.getKey(), e.getValue() == null ? null : String.valueOf(e.getValue()));
                }
            }
        } else if (t.startsWith("multipart/")) {
            int i = t.indexOf("boundary=");
            if (i >= 0) {
                String boundary = type.substring(i + 9).split(";")[0].trim().replace("\"", "");
                parseMultipart(body, boundary, r);
            }
        }
    }

    /** Splits a multipart body: text parts become parameters, parts with a filename become files. */
    private static void parseMultipart(byte[] body, String boundary, Req r) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        List<int[]> bounds = new ArrayList<>();
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2; // CRLF after the boundary
            int next = indexOf(body, delim, start);
            if (next < 0) {
                break;
            }
            bounds.add(new int[]{start, next - 2}); // drop the CRLF before the next boundary
            pos = next;
        }
        for (int[] b : bounds) {
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), b[0]);
            if (headEnd < 0 || headEnd > b[1]) {
                continue;
            }
            String head = new String(body, b[0], headEnd - b[0], StandardCharsets.UTF_8);
            byte[] data = java.util.Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, b[1]));
            String name = attr(head, "name");
            String filename = attr(head, "filename");
            String ctype = null;
            for (String line : head.split("\r\n")) {
                if (line.toLowerCase().startsWith("content-type:")) {
                    ctype = line.substring(13).trim();
                }
            }
            if (name == null) {
                continue;
            }
            if (filename != null) {
                r.files.put(name, new Part(name, filename, ctype, data));
            } else {
                r.p.put(name, new String(data, StandardCharsets.UTF_8));
            }
        }
    }

    private static String attr(String head, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("(?i)[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
