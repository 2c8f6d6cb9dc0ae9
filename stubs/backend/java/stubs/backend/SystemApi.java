/*
 * Backend stand-in: server time, remote config and AB tests, analytics dots and log upload
 * (accepted and recorded), uploads and the files/images this server serves, push registration,
 * short links, app update and React Native bundle checks (and the bundles), location search, and test hooks
 * (/_stub/sms, /_stub/records, /_stub/maintenance, /_stub/expire).
 */
package stubs.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import stubs.backend.BackendServer.ApiError;
import stubs.backend.BackendServer.Part;
import stubs.backend.BackendServer.Raw;
import stubs.backend.BackendServer.Req;
import stubs.backend.Store.User;

import static stubs.backend.BackendServer.ERR_NOT_FOUND;
import static stubs.backend.BackendServer.ERR_PARAM;

final class SystemApi {
    private final Store s;
    private static final Map<String, byte[]> IMAGE_CACHE = new HashMap<>();
    private static final Map<String, int[]> SIZE_CACHE = new HashMap<>();

    SystemApi(Store s) {
        this.s = s;
    }

    void register(BackendServer b) {
        b.on("/v2/tool/timeStamp", r -> Store.now());
        b.on("/venus/config/checkUpdate", this::configList);
        b.on("/venus/config/static/update", this::configData);
        b.on("/v1/abt/getTestCases", this::abTests);
        b.on("/v1/abt/confirm", r -> accept(r, "abt-confirm"));
        b.on("/v1/home/getOnlineVersion", this::onlineVersion);
        b.on("/v1/venus/release/android/checkUpdate", this::checkUpdate);
        b.on("/v1/venus/release/rn/checkPackage", this::rnPackages);
        for (String dot : new String[]{"/fish3/app", "/deliver", "/deliver/perform", "/deliver/amp", "/mapm/collect",
                "/apmcollect.do", "/vodStream.do", "/uact.do", "/ucp.do"}) {
            b.on(dot, r -> accept(r, "dot"));
        }
        b.on("/black/list", r -> s.seed.getJSONArray("dotBlackList"));
        b.on("/japi/conf", this::logConf);
        b.on("/api/log", this::logUpload);
        b.on("/api/log/attach", this::logUpload);
        b.on("/v1/vod2/storage/uploadToken", this::uploadToken);
        b.on("/v1/vod2/storage/fileUpload", this::fileUpload);
        b.on("/v1/vod2/storage/uploadCommit", this::uploadCommit);
        b.on("/oss/*", this::ossPut);
        b.on("/files/*", this::file);
        b.on("/img/*", this::image);
        b.on("/mgapi/pushnc/cid/upload", this::pushCid);
        b.on("/v1/push/getTagList", this::pushTags);
        b.on("/v1/urlShorter/getShorterUrl", this::shortUrl);
        b.on("/s/*", this::shortRedirect);
        b.on("/v1/lbs/searchLocation", this::searchLocation);
        b.on("/_stub/sms", this::issuedCode);
        b.on("/_stub/records", this::records);
        // window=start,end (ms): every other request is answered "maintenance" with it; no window ends it
        b.on("/_stub/maintenance", r -> s.maintenance = r.get("window"));
        // the access token given expires: requests that carry it are answered 401 (the refresh token still works)
        b.on("/_stub/expire", r -> {
            s.accessTokens.remove(r.need("token"));
            return s.expiredTokens.add(r.get("token"));
        });
    }

    /** Accepts and records a fire-and-forget upload (dots, monitoring, AB confirmations). */
    Object accept(Req r, String kind) {
        Map<String, String> p = new LinkedHashMap<>(r.p);
        p.put("path", r.path);
        p.put("bytes", String.valueOf(r.body.length));
        s.record(kind, p);
        JSONObject o = new JSONObject(true);
        o.put("received", s.countRecords(kind));
        return o;
    }

    // -------------------------------------------------------------------------------- config

    private List<String> configKeys() {
        List<String> keys = new ArrayList<>(s.seed.getJSONObject("configs").keySet());
        keys.add("h5_domain_list");
        return keys;
    }

    /** A config's value: the seed's, or for the H5 domain white list, this server's own host. */
    private Object configValue(Req r, String key) {
        if (!"h5_domain_list".equals(key)) {
            return s.seed.getJSONObject("configs").get(key);
        }
        JSONObject o = new JSONObject(true);
        o.put("domainList", List.of(java.net.URI.create(r.base).getHost()));
        return o;
    }

    private JSONObject configInfo(Req r, String key, boolean withValue) {
        String value = JSON.toJSONString(configValue(r, key));
        JSONObject o = new JSONObject(true);
        o.put("key", key);
        o.put("id", String.valueOf(configKeys().indexOf(key) + 1));
        // a positive decimal: the app compares versions as numbers (DYNumberUtils.parseNumber)
        o.put("ver", String.valueOf((value.hashCode() & 0x7fffffff) % 1000000000 + 1));
        o.put("sta", "1");
        if (withValue) {
            o.put("value", value);
        } else {
            o.put("type", "static");
            o.put("pri", "1");
        }
        return o;
    }

    Object configList(Req r) {
        r.need("aid");
        JSONArray a = new JSONArray();
        for (String k : configKeys()) {
            a.add(configInfo(r, k, false));
        }
        return a;
    }

    /** Static configs by key (keySet) or by id (keyCodeSet); unknown keys are left out. */
    Object configData(Req r) {
        String keys = r.get("keySet");
        String ids = r.get("keyCodeSet");
        if (keys == null && ids == null) {
            throw new ApiError(ERR_PARAM, "缺少参数 keySet");
        }
        JSONArray a = new JSONArray();
        List<String> all = configKeys();
        for (String k : (keys != null ? keys : ids).split(",")) {
            String key = k.trim();
            if (keys == null) {
                try {
                    int i = Integer.parseInt(key) - 1;
                    key = i >= 0 && i < all.size() ? all.get(i) : null;
                } catch (NumberFormatException e) {
                    key = null;
                }
            }
            if (key != null && all.contains(key)) {
                a.add(configInfo(r, key, true));
            }
        }
        return a;
    }

    /**
     * Each AB test asked for in testKeys (every one held when none are sent) puts a device (or signed-in user) in one
     * variant, chosen from its id; keys this server holds no test of are left out.
     */
    Object abTests(Req r) {
        String did = r.get("did", r.get("uuid", r.get("uid", r.device())));
        if (did == null) {
            throw new ApiError(ERR_PARAM, "缺少参数 did");
        }
        String keys = r.get("testKeys");
        List<String> asked = keys == null ? null : List.of(keys.split(","));
        JSONArray a = new JSONArray();
        for (Object o : s.seed.getJSONArray("abtests")) {
            JSONObject t = (JSONObject) o;
            if (asked != null && !asked.contains(t.getString("id"))) {
                continue;
            }
            JSONArray variants = t.getJSONArray("variants");
            JSONObject c = new JSONObject(true);
            c.put("switch_id", t.getString("id"));
            c.put("current", variants.getString(Math.floorMod((did + "/" + t.getString("id")).hashCode(), variants.size())));
            a.add(c);
        }
        return a;
    }

    private JSONObject latestRelease() {
        JSONObject best = null;
        for (Object o : s.seed.getJSONArray("releases")) {
            JSONObject rel = (JSONObject) o;
            if (best == null || rel.getIntValue("versionCode") > best.getIntValue("versionCode")) {
                best = rel;
            }
        }
        return best;
    }

    Object onlineVersion(Req r) {
        JSONObject rel = latestRelease();
        JSONObject o = new JSONObject(true);
        if (rel != null) {
            o.put("versionCode", rel.getString("versionCode"));
            o.put("versionName", rel.getString("versionName"));
        }
        return o;
    }

    /** UpdateBean: needUpdate "1" when a release newer than the sent versionCode exists. */
    Object checkUpdate(Req r) {
        int current = r.num("versionCode", -1);
        if (current < 0) {
            throw new ApiError(ERR_PARAM, "缺少参数 versionCode");
        }
        JSONObject rel = latestRelease();
        JSONObject o = new JSONObject(true);
        boolean newer = rel != null && rel.getIntValue("versionCode") > current;
        o.put("needUpdate", newer ? "1" : "0");
        if (rel != null) {
            o.put("versionCode", rel.getString("versionCode"));
            o.put("versionName", rel.getString("versionName"));
            o.put("fileUrl", newer ? Store.abs(r.base, rel.getString("fileUrl")) : "");
            o.put("fileSize", rel.getString("fileSize"));
            o.put("fileMd5", rel.getString("fileMd5"));
            o.put("updateTime", String.valueOf(s.started - rel.getLongValue("ago")));
            o.put("changelog", rel.getString("changelog"));
            o.put("upgradedPercent", "100");
            o.put("beForceUpdateAll", newer && current < rel.getIntValue("minVersionCode") ? "1" : "0");
            o.put("silence", "0");
        }
        return o;
    }

    /**
     * React Native bundles for this platform version; rnApps ("code:version,...") gives the
     * installed versions, and only newer bundles are marked needUpdate; fileMd5 and fileSize are the
     * served zip's.
     */
    Object rnPackages(Req r) {
        int platform = r.num("platformVersion", 0);
        Map<String, Integer> installed = new HashMap<>();
        for (String app : r.get("rnApps", "").split(",")) {
            String[] kv = app.split("[:=]");
            if (kv.length == 2) {
                try {
                    installed.put(kv[0].trim(), Integer.parseInt(kv[1].trim()));
                } catch (NumberFormatException ignored) {
                    // skipped
                }
            }
        }
        JSONArray a = new JSONArray();
        for (Object o : s.seed.getJSONArray("rnPackages")) {
            JSONObject p = (JSONObject) o;
            if (platform < p.getIntValue("minPlatformVersion") || (p.getIntValue("maxPlatformVersion") > 0 && platform > p.getIntValue("maxPlatformVersion"))) {
                continue;
            }
            JSONObject c = new JSONObject(new LinkedHashMap<>(p));
            int have = installed.getOrDefault(p.getString("appCode"), -1);
            c.put("needUpdate", p.getIntValue("versionCode") > have ? 1 : 0);
            c.put("fileUrl", Store.abs(r.base, p.getString("fileUrl")));
            byte[] zip = bundleZip(p);
            c.put("fileMd5", String.format("%032x", new java.math.BigInteger(1, md5(zip))));
            c.put("fileSize", zip.length);
            c.put("aid", r.get("aid"));
            a.add(c);
        }
        return a;
    }

    /**
     * The bundle zip a package's fileUrl serves, made once from its config: the bundle script (named as the
     * zip without ".zip") and android.config.json, the package's config.
     */
    private byte[] bundleZip(JSONObject p) {
        String name = p.getString("fileUrl").substring("/files/".length());
        Store.FileEntry f = s.files.get(name);
        if (f == null) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(bos)) {
                zip.putNextEntry(new java.util.zip.ZipEntry(name.substring(0, name.length() - ".zip".length())));
                zip.write(("// " + p.getString("appCode") + " " + p.getString("versionName") + "\n").getBytes(StandardCharsets.UTF_8));
                zip.putNextEntry(new java.util.zip.ZipEntry("android.config.json"));
                zip.write(p.toJSONString().getBytes(StandardCharsets.UTF_8));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            f = new Store.FileEntry();
            f.data = bos.toByteArray();
            f.name = name;
            f.type = "application/zip";
            s.files.put(name, f);
        }
        return f.data;
    }

    private static byte[] md5(byte[] data) {
        try {
            return java.security.MessageDigest.getInstance("MD5").digest(data);
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------------------------- logs

    /** DYLog switch: {"code":0,"data":{...}} (DYLogUploadManager reads the key "code"). */
    Object logConf(Req r) {
        JSONObject o = new JSONObject(true);
        o.put("code", 0);
        o.put("error", 0);
        o.put("msg", "ok");
        JSONObject data = new JSONObject(new LinkedHashMap<>(s.seed.getJSONObject("logConfig")));
        data.put("deviceId", r.get("deviceId"));
        o.put("data", data);
        return Raw.json(o);
    }

    Object logUpload(Req r) {
        Map<String, String> p = new LinkedHashMap<>(r.p);
        p.put("path", r.path);
        for (Part f : r.files.values()) {
            p.put("file", f.filename + " (" + f.data.length + " bytes)");
        }
        s.record("log", p);
        JSONObject o = new JSONObject(true);
        o.put("code", 0);
        o.put("error", 0);
        o.put("msg", "ok");
        JSONObject data = new JSONObject(true);
        data.put("logUUID", r.get("logUUID", r.get("uuid")));
        data.put("received", s.countRecords("log"));
        o.put("data", data);
        return Raw.json(o);
    }

    // ------------------------------------------------------------------------------- uploads

    static String storeFile(Store s, byte[] data, String type, String filename) {
        String ext = filename != null && filename.contains(".") ? filename.substring(filename.lastIndexOf('.')).toLowerCase() : ".bin";
        if (!ext.matches("\\.[a-z0-9]{1,5}")) {
            ext = ".bin";
        }
        String name = s.newId() + ext;
        Store.FileEntry f = new Store.FileEntry();
        f.data = data;
        f.name = filename;
        f.type = type != null ? type : guessType(ext);
        s.files.put(name, f);
        return name;
    }

    private static String guessType(String ext) {
        switch (ext) {
            case ".png":
                return "image/png";
            case ".jpg":
            case ".jpeg":
                return "image/jpeg";
            case ".gif":
                return "image/gif";
            case ".mp4":
                return "video/mp4";
            default:
                return "application/octet-stream";
        }
    }

    /** Image upload (UploadManager.postImageUpload): multipart part "file" -> {fileUrl}. */
    Object fileUpload(Req r) {
        r.login();
        Part f = r.files.containsKey("file") ? r.files.get("file") : r.files.values().stream().findFirst().orElse(null);
        if (f == null || f.data.length == 0) {
            throw new ApiError(ERR_PARAM, "缺少上传文件");
        }
        String name = storeFile(s, f.data, f.type, f.filename);
        JSONObject o = new JSONObject(true);
        o.put("fileUrl", r.base + "/files/" + name);
        return o;
    }

    /** Storage credentials for one upload (OSS PutObject against /oss on this server, then uploadCommit). */
    Object uploadToken(Req r) {
        r.login();
        String fileName = r.need("fileName");
        String ext = fileName.contains(".") ? fileName.substring(fileName.lastIndexOf('.')).toLowerCase() : ".mp4";
        String record = s.newId();
        JSONObject cred = new JSONObject(true);
        cred.put("token", s.token());
        cred.put("uploadAddress", r.base + "/oss");
        cred.put("accessId", "local-" + record);
        cred.put("accessSecret", s.token());
        cred.put("expiration", Instant.ofEpochSecond(Store.now() + 3600).toString());
        // the app's OSS endpoint is region + ".aliyuncs.com" (UploadManager.createOssService): it
        // names this server's /oss route, so the OSS stand-in PUTs here
        cred.put("region", r.base + "/oss/local");
        cred.put("bucket", "uploads");
        JSONObject o = new JSONObject(true);
        o.put("server", r.base);
        o.put("recordId", record);
        o.put("initId", record);
        o.put("fileId", record + (ext.matches("\\.[a-z0-9]{1,5}") ? ext : ".mp4"));
        o.put("serverId", "local");
        o.put("uploadCredentialsInfo", cred);
        o.put("bizType", r.get("initId", "0"));
        s.uploads.put(record, o);
        return o;
    }

    /** Receives the bytes of an OSS-style PutObject: /oss/<bucket>/<object key>. */
    Object ossPut(Req r) {
        String key = r.tail.substring(r.tail.lastIndexOf('/') + 1);
        if (!"PUT".equals(r.method) && !"POST".equals(r.method)) {
            throw new ApiError(ERR_PARAM, "只接受 PUT");
        }
        Store.FileEntry f = new Store.FileEntry();
        f.data = r.body;
        f.name = key;
        f.type = r.header("Content-Type");
        s.files.put(key, f);
        // Unlike Alibaba Cloud OSS, which checks the request signature made with the issued
        // credentials and rejects a bad one, this route does no signature check. It stores the
        // body under the last path segment, ignores the bucket, and takes POST as well as PUT.
        Raw raw = new Raw(200, null, new byte[0]);
        // The ETag here is the hex of a Java array hash of the body. OSS gives the MD5 of the
        // object's content, in hex, for a simple PutObject, so the two values differ.
        raw.headers.put("ETag", "\"" + Integer.toHexString(java.util.Arrays.hashCode(r.body)) + "\"");
        return raw;
    }

    Object uploadCommit(Req r) {
        r.login();
        JSONObject rec = s.uploads.get(r.need("initId"));
        if (rec == null) {
            throw new ApiError(ERR_PARAM, "上传记录不存在");
        }
        String url = r.base + "/files/" + rec.getString("fileId");
        JSONObject o = new JSONObject(true);
        // fid names the stored file, mid the upload record, fileUrl where the file is served.
        o.put("fid", rec.getString("fileId"));
        o.put("mid", rec.getString("recordId"));
        o.put("fileUrl", url);
        o.put("uploaded", s.files.containsKey(rec.getString("fileId")));
        return o;
    }

    Object file(Req r) {
        Store.FileEntry f = s.files.get(r.tail);
        if (f == null) {
            return new Raw(404, "text/plain", "not found".getBytes());
        }
        return new Raw(200, f.type, f.data);
    }

    // -------------------------------------------------------------------------------- images

    /** Width and height of an image URL of this server (generated or uploaded); {0, 0} if unknown. */
    static int[] imageSize(Store s, String url) {
        String path = url == null ? "" : Store.rel("", url);
        if (path.startsWith("/img/")) {
            return sizeFor(path);
        }
        if (path.startsWith("/files/")) {
            String name = path.substring(7);
            int[] wh = SIZE_CACHE.get(name);
            if (wh == null) {
                wh = new int[]{0, 0};
                Store.FileEntry f = s.files.get(name);
                if (f != null) {
                    try {
                        BufferedImage img = ImageIO.read(new ByteArrayInputStream(f.data));
                        if (img != null) {
                            wh = new int[]{img.getWidth(), img.getHeight()};
                        }
                    } catch (IOException ignored) {
                        // not an image
                    }
                }
                SIZE_CACHE.put(name, wh);
            }
            return wh;
        }
        return new int[]{0, 0};
    }

    private static int[] sizeFor(String path) {
        String kind = path.length() > 5 && path.indexOf('/', 5) > 0 ? path.substring(5, path.indexOf('/', 5)) : "";
        switch (kind) {
            case "avatar":
                return new int[]{160, 160};
            case "post":
                return new int[]{720, 540};
            case "group":
            case "topic":
                return new int[]{320, 320};
            case "bg":
                return new int[]{750, 360};
            case "res":
                return new int[]{750, 300};
            default:
                return new int[]{480, 320};
        }
    }

    /** Generated placeholder art for seed paths /img/<kind>/<name>.png: a gradient and shapes derived from the path. */
    Object image(Req r) {
        String path = "/img/" + r.tail;
        byte[] png;
        synchronized (IMAGE_CACHE) {
            png = IMAGE_CACHE.get(path);
        }
        if (png == null) {
            System.setProperty("java.awt.headless", "true");
            int[] wh = sizeFor(path);
            int h = path.hashCode();
            BufferedImage img = new BufferedImage(wh[0], wh[1], BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            Color a = Color.getHSBColor((h & 0xff) / 255f, 0.45f, 0.95f);
            Color b = Color.getHSBColor(((h >> 8) & 0xff) / 255f, 0.55f, 0.75f);
            g.setPaint(new GradientPaint(0, 0, a, wh[0], wh[1], b));
            g.fillRect(0, 0, wh[0], wh[1]);
            g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.35f));
            java.util.Random rnd = new java.util.Random(h);
            for (int i = 0; i < 5; i++) {
                g.setColor(Color.getHSBColor(rnd.nextFloat(), 0.3f, 1f));
                int d = wh[0] / 4 + rnd.nextInt(wh[0] / 2);
                g.fillOval(rnd.nextInt(wh[0]) - d / 2, rnd.nextInt(wh[1]) - d / 2, d, d);
            }
            g.dispose();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            try {
                ImageIO.write(img, "png", bos);
            } catch (IOException e) {
                throw new ApiError(500, "image: " + e.getMessage());
            }
            png = bos.toByteArray();
            synchronized (IMAGE_CACHE) {
                IMAGE_CACHE.put(path, png);
            }
        }
        return new Raw(200, "image/png", png);
    }

    // ---------------------------------------------------------------------------------- push

    Object pushCid(Req r) {
        String cid = r.need("cid");
        s.pushIds.put(r.device(), cid);
        User u = r.user();
        if (u != null) {
            s.pushIds.put("uid:" + u.uid, cid);
        }
        return "ok";
    }

    /** Push tags of this device: everyone, signed-in or guest, and the user's school and groups. */
    Object pushTags(Req r) {
        List<String> tags = new ArrayList<>();
        tags.add("all");
        User u = r.user();
        if (u == null) {
            tags.add("guest");
        } else {
            tags.add("user");
            if (u.school != null) {
                tags.add("school_" + u.school);
            }
            for (String g : u.joined) {
                if (!g.equals(u.school)) {
                    tags.add("group_" + g);
                }
            }
        }
        JSONObject o = new JSONObject(true);
        o.put("tags", String.join(",", tags));
        return o;
    }

    // ----------------------------------------------------------------------------- short urls

    Object shortUrl(Req r) {
        String url = r.need("url");
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            throw new ApiError(ERR_PARAM, "链接无效");
        }
        String code = null;
        for (Map.Entry<String, String> e : s.shortUrls.entrySet()) {
            if (e.getValue().equals(url)) {
                code = e.getKey();
            }
        }
        if (code == null) {
            code = Long.toString(s.shortUrls.size() + 1000L, 36);
            s.shortUrls.put(code, url);
        }
        return r.base + "/s/" + code;
    }

    Object shortRedirect(Req r) {
        String url = s.shortUrls.get(r.tail);
        if (url == null) {
            return new Raw(404, "text/plain", "not found".getBytes());
        }
        Raw raw = new Raw(302, null, new byte[0]);
        raw.headers.put("Location", url);
        return raw;
    }

    // ------------------------------------------------------------------------------ location

    /** Places near a point (seed places and schools), nearest first, filtered by keywords. */
    Object searchLocation(Req r) {
        double lng, lat;
        try {
            lng = Double.parseDouble(r.need("longitude"));
            lat = Double.parseDouble(r.need("latitude"));
        } catch (NumberFormatException e) {
            throw new ApiError(ERR_PARAM, "坐标无效");
        }
        String kw = r.get("keywords", "");
        List<JSONObject> places = new ArrayList<>();
        for (Object o : s.seed.getJSONArray("places")) {
            places.add((JSONObject) o);
        }
        for (Store.Group g : s.groups.values()) {
            if (g.hasGeo) {
                JSONObject p = new JSONObject(true);
                p.put("name", g.name);
                p.put("address", g.city);
                p.put("lat", g.lat);
                p.put("lng", g.lng);
                places.add(p);
            }
        }
        places.removeIf(p -> !kw.isEmpty() && !p.getString("name").contains(kw) && !p.getString("address").contains(kw));
        places.sort(Comparator.comparingDouble(p -> ContentApi.km(lat, lng, p.getDoubleValue("lat"), p.getDoubleValue("lng"))));
        int from = Math.max(0, r.num("offset", 0));
        int limit = Math.max(1, Math.min(50, r.num("limit", 20)));
        JSONArray a = new JSONArray();
        for (int i = from; i < places.size() && a.size() < limit; i++) {
            JSONObject p = places.get(i);
            JSONObject l = new JSONObject(true);
            l.put("name", p.getString("name"));
            l.put("address", p.getString("address"));
            l.put("location", p.getDoubleValue("lng") + "," + p.getDoubleValue("lat"));
            a.add(l);
        }
        JSONObject o = new JSONObject(true);
        o.put("locations", a);
        return o;
    }

    // --------------------------------------------------------------------------- test hooks

    /** The code last issued to a phone (what the SMS would carry), for tests and by-hand runs. */
    Object issuedCode(Req r) {
        Store.Captcha c = s.captchas.get(r.need("phone"));
        if (c == null) {
            throw new ApiError(ERR_NOT_FOUND, "没有发给该号码的验证码");
        }
        JSONObject o = new JSONObject(true);
        o.put("phone", r.get("phone"));
        o.put("code", c.code);
        o.put("codeToken", c.codeToken);
        return o;
    }

    /** Counts of what was accepted and recorded (dots, logs, feedback, reports, ...). */
    Object records(Req r) {
        String kind = r.get("kind");
        JSONObject o = new JSONObject(true);
        JSONArray last = new JSONArray();
        for (JSONObject rec : s.records) {
            if (kind == null || kind.equals(rec.getString("kind"))) {
                last.add(rec);
            }
        }
        o.put("count", last.size());
        o.put("records", new JSONArray(last.subList(Math.max(0, last.size() - 20), last.size())));
        return o;
    }
}
