/*
 * In-memory data of the backend stand-in (users, schools and circles, posts, comments, likes,
 * favourites, follows, messages, uploads, sessions), loaded from stubs/backend/seed.json, and the
 * JSON views in the shapes the app's beans read (DetailInfoBean, UniversityInfoBean, OwnerInfoBean,
 * CommentItemBean, ...). All access happens under the store's monitor (BackendServer.serve).
 */
package stubs.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

final class Store {

    static final class User {
        String uid, phone, nickname, avatar, sex = "0", birthday = "", province = "", city = "", school;
        String enterYear = "", grade = "", major = "", identifyDesc = "", qualifications = "";
        int level = 1, isIdentify, drumsticks, nicknameTimes = 3;
        long ctime, avatarTime;
        final Set<String> joined = new LinkedHashSet<>(), manages = new HashSet<>(), follows = new LinkedHashSet<>();
        final Set<String> blockedUsers = new HashSet<>(), blockedContents = new HashSet<>();
        final List<long[]> history = new ArrayList<>(); // {contentId, time, seq}
    }

    static final class Group {
        String id, name, type, desc = "", city = "", mname = "", cover, bg, owner, school;
        double lat, lng;
        boolean hasGeo;
        long ctime;
        final List<String[]> categories = new ArrayList<>(); // {nid, name}
        final Set<String> members = new LinkedHashSet<>();
        String pinned;

        boolean isSchool() {
            return "school".equals(type);
        }
    }

    static final class VoteItem {
        String id, text;
        final Set<String> voters = new LinkedHashSet<>();
    }

    static final class Vote {
        String id, title;
        int dlType;
        long deadline;
        final List<VoteItem> items = new ArrayList<>();
    }

    static final class Post {
        String id, group, nid = "", uid, title = "", geoName = "", geospatial = "", contentType = "4";
        boolean anonymous, deleted;
        long seq, ctime, utime;
        int views, floors;
        int videoSeconds; // length of the video part (mixType "3"), 0 when unknown
        final List<String[]> mix = new ArrayList<>(); // {mixType, value}
        final List<String> tags = new ArrayList<>(), topics = new ArrayList<>(), links = new ArrayList<>();
        Vote vote;
        final Map<String, Long> likes = new LinkedHashMap<>();     // uid -> seq
        final Set<String> downs = new HashSet<>();
        final Map<String, Long> favorites = new LinkedHashMap<>(); // uid -> seq
        final List<String> drumsticks = new ArrayList<>();
        final Set<String> labels = new LinkedHashSet<>();          // 10001 essence, 10002 top
    }

    static final class Comment {
        String id, post, uid, content = "";
        boolean anonymous, deleted;
        long ctime;
        int floor;
        final List<String> images = new ArrayList<>(), links = new ArrayList<>();
        final Set<String> likes = new LinkedHashSet<>();
        final List<Reply> replies = new ArrayList<>();
    }

    static final class Reply {
        String id, comment, post, uid, content = "", replyTo;
        boolean anonymous, deleted;
        long ctime;
        final Set<String> likes = new LinkedHashSet<>();
        final List<String> links = new ArrayList<>();
    }

    /** A message-center entry: interact (likes), comment, or system. */
    static final class Msg {
        long seq, ctime;
        String kind, box, from, post, text, relate, title;
        boolean read;
    }

    static final class Captcha {
        String code, codeToken;
        long expires;
    }

    static final class FileEntry {
        String type, name;
        byte[] data;
    }

    final SecureRandom random = new SecureRandom();
    final long started = now();
    long nextId = 100000;
    long nextSeq = 1;

    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, Group> groups = new LinkedHashMap<>();
    final Map<String, Post> posts = new LinkedHashMap<>();
    final Map<String, Comment> comments = new LinkedHashMap<>();
    final Map<String, Reply> replies = new LinkedHashMap<>();
    final Map<String, String> tags = new LinkedHashMap<>();       // id -> name
    final Map<String, String[]> topics = new LinkedHashMap<>();   // id -> {name, cover}
    final Map<String, List<Msg>> inbox = new HashMap<>();
    final Map<String, String> accessTokens = new HashMap<>(), refreshTokens = new HashMap<>();
    final java.util.Set<String> expiredTokens = new java.util.HashSet<>();  // told by /_stub/expire
    String maintenance;                                                     // window "start,end" (ms) while told by /_stub/maintenance
    final Map<String, Captcha> captchas = new HashMap<>();
    final Map<String, Long> feedCursors = new HashMap<>();
    final Map<String, FileEntry> files = new HashMap<>();
    final Map<String, JSONObject> uploads = new HashMap<>();       // upload record id -> token answer
    final Map<String, String> shortUrls = new LinkedHashMap<>();
    final Map<String, String> pushIds = new HashMap<>();           // device -> cid
    final List<JSONObject> records = new ArrayList<>();            // dots, logs, feedback, reports, abt confirms
    JSONObject seed;
    int defaultDrumsticks = 3;

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    String newId() {
        return String.valueOf(++nextId);
    }

    long newSeq() {
        return nextSeq++;
    }

    String token() {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    User userForToken(String token) {
        String uid = token == null ? null : accessTokens.get(token);
        return uid == null ? null : users.get(uid);
    }

    void record(String kind, Map<String, String> params) {
        JSONObject o = new JSONObject(true);
        o.put("kind", kind);
        o.put("time", now());
        o.put("params", new JSONObject(new LinkedHashMap<>(params)));
        records.add(o);
        if (records.size() > 2000) {
            records.remove(0);
        }
    }

    long countRecords(String kind) {
        return records.stream().filter(o -> kind.equals(o.getString("kind"))).count();
    }

    // ---------------------------------------------------------------------------------- seed

    /**
     * Reads the seed: the file named by the system property university.backend.seed, else seed.json
     * on the classpath, else stubs/backend/seed.json above the working directory or the classes.
     */
    static Store loadSeed() throws IOException {
        String text = null;
        String prop = System.getProperty("university.backend.seed");
        if (prop != null) {
            text = new String(Files.readAllBytes(new File(prop).toPath()), StandardCharsets.UTF_8);
        }
        if (text == null) {
            try (InputStream in = Store.class.getResourceAsStream("/seed.json")) {
                if (in != null) {
                    text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                }
            }
        }
        // Else look upwards from the working directory and from where these classes were loaded.
        List<File> starts = new ArrayList<>();
        starts.add(new File("").getAbsoluteFile());
        try {
            starts.add(new File(Store.class.getProtectionDomain().getCodeSource().getLocation().toURI()));
        } catch (Exception ignored) {
            // no code source
        }
        for (File start : starts) {
            for (File dir = start; text == null && dir != null; dir = dir.getParentFile()) {
                File f = new File(dir, "stubs/backend/seed.json");
                if (f.isFile()) {
                    text = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
                }
            }
        }
        if (text == null) {
            throw new IOException("seed.json not found (set -Duniversity.backend.seed=<file>)");
        }
        Store s = new Store();
        s.load(JSON.parseObject(text));
        return s;
    }

    private static List<String> strings(JSONArray a) {
        List<String> l = new ArrayList<>();
        if (a != null) {
            for (Object o : a) {
                l.add(String.valueOf(o));
            }
        }
        return l;
    }

    private void bump(String id) {
        try {
            nextId = Math.max(nextId, Long.parseLong(id));
        } catch (NumberFormatException ignored) {
        }
    }

    void load(JSONObject seed) {
        this.seed = seed;
        defaultDrumsticks = seed.getIntValue("drumsticksPerUser");
        for (Object o : seed.getJSONArray("schools")) {
            loadGroup((JSONObject) o, "school");
        }
        for (Object o : seed.getJSONArray("groups")) {
            loadGroup((JSONObject) o, "circle");
        }
        for (Object o : seed.getJSONArray("tags")) {
            JSONObject t = (JSONObject) o;
            tags.put(t.getString("id"), t.getString("name"));
            bump(t.getString("id"));
        }
        for (Object o : seed.getJSONArray("topics")) {
            JSONObject t = (JSONObject) o;
            topics.put(t.getString("id"), new String[]{t.getString("name"), t.getString("cover")});
            bump(t.getString("id"));
        }
        for (Object o : seed.getJSONArray("users")) {
            JSONObject j = (JSONObject) o;
            User u = new User();
            u.uid = j.getString("uid");
            bump(u.uid);
            u.phone = j.getString("phone");
            u.nickname = j.getString("nickname");
            u.avatar = j.getString("avatar");
            u.sex = j.getString("sex");
            u.birthday = j.getString("birthday") == null ? "" : j.getString("birthday");
            u.province = j.getString("province") == null ? "" : j.getString("province");
            u.city = j.getString("city") == null ? "" : j.getString("city");
            u.school = j.getString("school");
            u.enterYear = j.getString("enterYear");
            u.grade = j.getString("grade");
            u.major = j.getString("major");
            u.level = j.getIntValue("level");
            u.isIdentify = j.getIntValue("isIdentify");
            u.identifyDesc = j.getString("identifyDesc") == null ? "" : j.getString("identifyDesc");
            u.drumsticks = defaultDrumsticks;
            u.ctime = started - j.getLongValue("ago");
            users.put(u.uid, u);
            for (String g : strings(j.getJSONArray("joined"))) {
                join(u, groups.get(g));
            }
            u.manages.addAll(strings(j.getJSONArray("manages")));
        }
        for (Object o : seed.getJSONArray("users")) {
            JSONObject j = (JSONObject) o;
            users.get(j.getString("uid")).follows.addAll(strings(j.getJSONArray("follows")));
        }
        // Posts get sequence numbers in publishing order, oldest first.
        List<JSONObject> ps = new ArrayList<>();
        for (Object o : seed.getJSONArray("posts")) {
            ps.add((JSONObject) o);
        }
        ps.sort(Comparator.comparingLong((JSONObject j) -> -j.getLongValue("ago")));
        for (JSONObject j : ps) {
            Post p = new Post();
            p.id = j.getString("id");
            bump(p.id);
            p.seq = newSeq();
            p.group = j.getString("group");
            p.nid = j.getString("nid") == null ? "" : j.getString("nid");
            p.uid = j.getString("uid");
            p.title = j.getString("title") == null ? "" : j.getString("title");
            if (j.getString("contentType") != null) {
                p.contentType = j.getString("contentType");
            }
            p.videoSeconds = j.getIntValue("videoSeconds");
            p.anonymous = j.getBooleanValue("anonymous");
            p.geoName = j.getString("geoName") == null ? "" : j.getString("geoName");
            p.ctime = p.utime = started - j.getLongValue("ago");
            p.views = j.getIntValue("views");
            for (Object m : j.getJSONArray("content")) {
                JSONObject mj = (JSONObject) m;
                p.mix.add(new String[]{mj.getString("mixType"), mj.getString("value")});
            }
            p.tags.addAll(strings(j.getJSONArray("tags")));
            p.topics.addAll(strings(j.getJSONArray("topics")));
            for (String uid : strings(j.getJSONArray("likes"))) {
                p.likes.put(uid, newSeq());
            }
            for (String uid : strings(j.getJSONArray("favorites"))) {
                p.favorites.put(uid, newSeq());
            }
            p.labels.addAll(strings(j.getJSONArray("labels")));
            JSONObject v = j.getJSONObject("vote");
            if (v != null) {
                Vote vote = new Vote();
                vote.id = newId();
                vote.title = v.getString("title");
                for (Object it : v.getJSONArray("items")) {
                    JSONObject ij = (JSONObject) it;
                    VoteItem item = new VoteItem();
                    item.id = newId();
                    item.text = ij.getString("text");
                    item.voters.addAll(strings(ij.getJSONArray("voters")));
                    vote.items.add(item);
                }
                p.vote = vote;
            }
            posts.put(p.id, p);
        }
        for (Object o : seed.getJSONArray("comments")) {
            JSONObject j = (JSONObject) o;
            Post p = posts.get(j.getString("post"));
            Comment c = new Comment();
            c.id = j.getString("id");
            bump(c.id);
            c.post = p.id;
            c.uid = j.getString("uid");
            c.content = j.getString("content");
            c.ctime = started - j.getLongValue("ago");
            c.floor = ++p.floors;
            c.likes.addAll(strings(j.getJSONArray("likes")));
            comments.put(c.id, c);
            JSONArray rs = j.getJSONArray("replies");
            if (rs != null) {
                for (Object ro : rs) {
                    JSONObject rj = (JSONObject) ro;
                    Reply r = new Reply();
                    r.id = rj.getString("id");
                    bump(r.id);
                    r.comment = c.id;
                    r.post = p.id;
                    r.uid = rj.getString("uid");
                    r.content = rj.getString("content");
                    r.replyTo = rj.getString("replyTo");
                    r.ctime = started - rj.getLongValue("ago");
                    r.likes.addAll(strings(rj.getJSONArray("likes")));
                    c.replies.add(r);
                    replies.put(r.id, r);
                }
            }
        }
    }

    private void loadGroup(JSONObject j, String type) {
        Group g = new Group();
        g.id = j.getString("id");
        bump(g.id);
        g.type = type;
        g.name = j.getString("name");
        g.desc = j.getString("desc") == null ? "" : j.getString("desc");
        g.city = j.getString("city") == null ? "" : j.getString("city");
        g.mname = j.getString("mname") == null ? "" : j.getString("mname");
        g.cover = j.getString("cover");
        g.bg = j.getString("bg");
        g.school = j.getString("school");
        g.owner = j.getString("owner");
        g.ctime = started - j.getLongValue("ago");
        if (j.containsKey("lat")) {
            g.hasGeo = true;
            g.lat = j.getDoubleValue("lat");
            g.lng = j.getDoubleValue("lng");
        }
        JSONArray cats = j.getJSONArray("categories");
        if (cats != null) {
            for (Object o : cats) {
                JSONObject c = (JSONObject) o;
                g.categories.add(new String[]{c.getString("nid"), c.getString("name")});
            }
        }
        groups.put(g.id, g);
    }

    // --------------------------------------------------------------------------- state changes

    void join(User u, Group g) {
        if (u != null && g != null) {
            g.members.add(u.uid);
            u.joined.add(g.id);
        }
    }

    void quit(User u, Group g) {
        g.members.remove(u.uid);
        u.joined.remove(g.id);
    }

    void message(String to, String box, String kind, String from, String post, String text, String relate, String title) {
        if (to == null || to.equals(from)) {
            return;
        }
        Msg m = new Msg();
        m.seq = newSeq();
        m.ctime = now();
        m.box = box;
        m.kind = kind;
        m.from = from;
        m.post = post;
        m.text = text;
        m.relate = relate;
        m.title = title;
        inbox.computeIfAbsent(to, k -> new ArrayList<>()).add(m);
    }

    /** Posts the viewer may see: not deleted, not blocked by the viewer. */
    boolean visible(Post p, User viewer) {
        if (p == null || p.deleted) {
            return false;
        }
        return viewer == null || (!viewer.blockedContents.contains(p.id) && !viewer.blockedUsers.contains(p.uid));
    }

    List<Post> visiblePosts(User viewer) {
        return posts.values().stream().filter(p -> visible(p, viewer)).collect(Collectors.toList());
    }

    int commentCount(Post p) {
        int n = 0;
        for (Comment c : comments.values()) {
            if (c.post.equals(p.id) && !c.deleted) {
                n++;
                for (Reply r : c.replies) {
                    if (!r.deleted) {
                        n++;
                    }
                }
            }
        }
        return n;
    }

    int topLevelCount(Post p) {
        return (int) comments.values().stream().filter(c -> c.post.equals(p.id) && !c.deleted).count();
    }

    /** Hot score: interactions weigh more than views; used by the hot list and the recommendations. */
    double hot(Post p) {
        return p.likes.size() * 2 + commentCount(p) * 3 + p.favorites.size() * 2 + p.drumsticks.size() * 5 + p.views * 0.1;
    }

    boolean canManage(User u, Post p) {
        return u != null && u.manages.contains(p.group);
    }

    // ---------------------------------------------------------------------------------- views

    /** Absolute URL for a stored path: paths of this server ("/img/..", "/files/..") get the base. */
    static String abs(String base, String v) {
        return v != null && v.startsWith("/") ? base + v : v;
    }

    /** Stored form of a URL sent by the app: one pointing at this server keeps only its path. */
    static String rel(String base, String v) {
        if (v == null) {
            return null;
        }
        v = v.trim();
        int i = v.indexOf("://");
        if (i > 0) {
            int slash = v.indexOf('/', i + 3);
            String hostPart = slash < 0 ? v : v.substring(0, slash);
            if (hostPart.equals(base) || hostPart.startsWith("http://127.0.0.1:") || hostPart.startsWith("http://localhost:")) {
                return slash < 0 ? "/" : v.substring(slash);
            }
        }
        return v;
    }

    String avatarOf(User u) {
        return u.avatar != null ? u.avatar : "/img/avatar/" + u.uid + ".png";
    }

    JSONObject ownerJson(String base, User viewer, String uid, boolean anonymous) {
        User u = users.get(uid);
        JSONObject o = new JSONObject(true);
        boolean me = viewer != null && viewer.uid.equals(uid);
        o.put("isAnon", anonymous ? 1 : 0);
        o.put("isMe", me ? 1 : 0);
        if (u == null) {
            return o;
        }
        if (anonymous) {
            // An anonymous author is shown without identity, except to the author.
            o.put("uid", me ? u.uid : "");
            o.put("nickname", "匿名同学");
            o.put("avatar", base + "/img/avatar/anonymous.png");
            o.put("smallAvatar", base + "/img/avatar/anonymous.png");
            o.put("sex", "0");
            o.put("isFollowed", "0");
            return o;
        }
        boolean followed = viewer != null && viewer.follows.contains(uid);
        o.put("uid", u.uid);
        o.put("nickname", u.nickname);
        o.put("avatar", abs(base, avatarOf(u)));
        o.put("smallAvatar", abs(base, avatarOf(u)));
        o.put("sex", u.sex);
        o.put("isFollowed", followed ? "1" : "0");
        o.put("followStatus", followed && u.follows.contains(viewer.uid) ? "1" : "0");
        o.put("level", String.valueOf(u.level));
        o.put("fansCount", String.valueOf(fans(u.uid)));
        o.put("grade", u.grade);
        o.put("enterYear", u.enterYear);
        o.put("major", u.major);
        o.put("isIdentify", u.isIdentify);
        o.put("identifyDesc", u.identifyDesc);
        o.put("videoCount", "0");
        return o;
    }

    long fans(String uid) {
        return users.values().stream().filter(x -> x.follows.contains(uid)).count();
    }

    int postCount(Group g) {
        return (int) posts.values().stream().filter(p -> !p.deleted && p.group.equals(g.id)).count();
    }

    JSONArray categoriesJson(Group g, boolean withAll) {
        JSONArray a = new JSONArray();
        if (withAll) {
            a.add(categoryJson(g, "0", "推荐"));
        }
        for (String[] c : g.categories) {
            a.add(categoryJson(g, c[0], c[1]));
        }
        return a;
    }

    JSONObject categoryJson(Group g, String nid, String name) {
        JSONObject c = new JSONObject(true);
        c.put("nid", nid);
        c.put("name", name);
        c.put("auth", "0".equals(nid) ? 0 : 1);
        long n = posts.values().stream().filter(p -> !p.deleted && p.group.equals(g.id) && ("0".equals(nid) || nid.equals(p.nid))).count();
        c.put("nums", String.valueOf(n));
        c.put("yid", g.id);
        return c;
    }

    String categoryName(Group g, String nid) {
        for (String[] c : g.categories) {
            if (c[0].equals(nid)) {
                return c[1];
            }
        }
        return "0".equals(nid) || nid.isEmpty() ? "推荐" : null;
    }

    /** UniversityInfoBean (schools and circles share it: yid is the group id). */
    JSONObject groupJson(String base, User viewer, Group g, boolean withCategories) {
        JSONObject o = new JSONObject(true);
        int posts = postCount(g);
        boolean joined = viewer != null && g.members.contains(viewer.uid);
        o.put("yid", g.id);
        o.put("name", g.name);
        o.put("cname", g.city);
        o.put("mname", g.mname);
        o.put("desc", g.desc);
        o.put("cover", abs(base, g.cover != null ? g.cover : "/img/group/" + g.id + ".png"));
        o.put("bg", abs(base, g.bg != null ? g.bg : "/img/bg/" + g.id + ".png"));
        o.put("geoName", g.city);
        o.put("utype", g.isSchool() ? "1" : "2");
        o.put("num", String.valueOf(g.members.size()));
        o.put("msgCount", String.valueOf(posts));
        o.put("groupJoined", joined ? "true" : "false");
        o.put("joinedStatus", joined);
        o.put("owner", g.owner == null ? "" : g.owner);
        o.put("ctime", String.valueOf(g.ctime));
        o.put("utime", String.valueOf(g.ctime));
        o.put("level", String.valueOf(1 + posts / 5));
        o.put("exp", String.valueOf(posts * 10 + g.members.size()));
        o.put("levelExp", String.valueOf((1 + posts / 5) * 50));
        if (withCategories) {
            o.put("navigateCates", categoriesJson(g, true));
        }
        return o;
    }

    JSONObject imageJson(String base, String url) {
        JSONObject o = new JSONObject(true);
        o.put("imgUrl", abs(base, url));
        int[] wh = SystemApi.imageSize(this, url);
        o.put("width", String.valueOf(wh[0]));
        o.put("height", String.valueOf(wh[1]));
        String ext = url.contains(".") ? url.substring(url.lastIndexOf('.') + 1).toLowerCase() : "png";
        o.put("ext", ext);
        o.put("imgType", "gif".equals(ext) ? "2" : "1");
        o.put("size", "0");
        return o;
    }

    JSONArray linksJson(List<String> links) {
        JSONArray a = new JSONArray();
        for (String id : links) {
            Post p = posts.get(id);
            if (p != null && !p.deleted) {
                JSONObject o = new JSONObject(true);
                o.put("contentId", p.id);
                o.put("linkInfo", titleOf(p));
                a.add(o);
            }
        }
        return a;
    }

    String titleOf(Post p) {
        if (!p.title.isEmpty()) {
            return p.title;
        }
        for (String[] m : p.mix) {
            if ("1".equals(m[0]) && !m[1].trim().isEmpty()) {
                String t = m[1].trim();
                return t.length() > 30 ? t.substring(0, 30) : t;
            }
        }
        return "分享图片";
    }

    String coverOf(Post p) {
        for (String[] m : p.mix) {
            if ("2".equals(m[0])) {
                return m[1];
            }
        }
        return null;
    }

    /** PlayerStreamBean of a post's video part (mixType "3"), valid for an hour; null without one. */
    JSONObject streamJson(String base, Post p) {
        String video = null;
        for (String[] m : p.mix) {
            if ("3".equals(m[0])) {
                video = m[1];
            }
        }
        if (video == null) {
            return null;
        }
        JSONObject meta = new JSONObject(true);
        meta.put("definition", "标清");
        meta.put("name", titleOf(p));
        meta.put("duration", String.valueOf(p.videoSeconds));
        JSONObject url = new JSONObject(true);
        url.put("url", abs(base, video));
        url.put("meta", meta);
        JSONObject dash = new JSONObject(true);
        dash.put("url", abs(base, video));
        dash.put("meta", new JSONArray(List.of(meta)));
        JSONObject o = new JSONObject(true);
        o.put("expire", String.valueOf(now() + 3600));
        String cover = coverOf(p);
        o.put("firstframe", cover == null ? "" : abs(base, cover));
        o.put("urlsV1", new JSONArray(List.of(url)));
        o.put("dashUrlV1", dash);
        return o;
    }

    /** DetailInfoBean for a post as seen by the viewer. */
    JSONObject postJson(String base, User viewer, Post p) {
        JSONObject o = new JSONObject(true);
        Group g = groups.get(p.group);
        o.put("contentId", p.id);
        o.put("contentType", p.contentType);
        o.put("sequenceId", String.valueOf(p.seq));
        o.put("status", "1");
        o.put("ctime", String.valueOf(p.ctime));
        o.put("utime", String.valueOf(p.utime));
        o.put("ptime", String.valueOf(p.ctime));
        o.put("comNum", commentCount(p));
        o.put("broNum", String.valueOf(p.views));
        boolean fav = viewer != null && p.favorites.containsKey(viewer.uid);
        o.put("isCollected", fav);
        o.put("geoName", p.geoName);
        o.put("geospatial", p.geospatial);
        o.put("nid", p.nid);
        if (g != null) {
            o.put("universityInfo", groupJson(base, viewer, g, false));
            String cname = categoryName(g, p.nid);
            if (cname != null) {
                o.put("navigateCate", categoryJson(g, p.nid.isEmpty() ? "0" : p.nid, cname));
            }
        }
        o.put("ownerInfo", ownerJson(base, viewer, p.uid, p.anonymous));
        o.put("managePermission", canManage(viewer, p) ? "1" : "0");
        List<String> labels = new ArrayList<>(p.labels);
        if (g != null && p.id.equals(g.pinned)) {
            labels.add("10002");
        }
        labels = labels.stream().distinct().collect(Collectors.toList());
        o.put("labelCodes", labels);
        JSONArray labelInfo = new JSONArray();
        for (String code : labels) {
            JSONObject l = new JSONObject(true);
            l.put("code", code);
            l.put("name", "10001".equals(code) ? "精华" : "置顶");
            l.put("type", 1);
            l.put("priority", "10002".equals(code) ? "1" : "2");
            labelInfo.add(l);
        }
        o.put("labelInfo", labelInfo);
        JSONObject mix = new JSONObject(true);
        mix.put("title", p.title);
        String cover = coverOf(p);
        mix.put("cover", cover == null ? "" : abs(base, cover));
        JSONArray content = new JSONArray();
        for (String[] m : p.mix) {
            JSONObject c = new JSONObject(true);
            c.put("mixType", m[0]);
            c.put("value", "2".equals(m[0]) ? abs(base, m[1]) : m[1]);
            content.add(c);
        }
        mix.put("content", content);
        o.put("mixInfo", mix);
        if ("1".equals(p.contentType)) {
            // ArticalInfoBean: an image post's text and pictures (the group feed draws it)
            JSONObject a = new JSONObject(true);
            a.put("title", titleOf(p));
            JSONArray imgs = new JSONArray();
            for (String[] m : p.mix) {
                if ("2".equals(m[0])) {
                    imgs.add(imageJson(base, m[1]));
                } else if ("1".equals(m[0]) && !a.containsKey("content")) {
                    a.put("content", m[1]);
                }
            }
            a.put("imgVos", imgs);
            a.put("viewNum", String.valueOf(p.views));
            a.put("commentNum", commentCount(p));
            o.put("articleInfo", a);
        }
        if ("3".equals(p.contentType)) {
            // RichTextInfo: an article's title, first text and cover (the group feed draws it)
            JSONObject a = new JSONObject(true);
            a.put("title", titleOf(p));
            for (String[] m : p.mix) {
                if ("1".equals(m[0])) {
                    a.put("abstractText", m[1]);
                    break;
                }
            }
            if (cover != null) {
                a.put("cover", imageJson(base, cover));
            }
            a.put("viewNum", String.valueOf(p.views));
            a.put("commentNum", commentCount(p));
            o.put("richTextInfo", a);
        }
        JSONObject stream = streamJson(base, p);
        if (stream != null) {
            // VideoInfoBean: the post's video part with its stream (VideoDetailTabActivity plays it)
            JSONObject v = new JSONObject(true);
            v.put("contentId", p.id);
            v.put("title", titleOf(p));
            JSONObject img = new JSONObject(true);
            img.put("imgUrl", cover == null ? "" : abs(base, cover));
            v.put("cover", img);
            v.put("viewNum", String.valueOf(p.views));
            v.put("duration", String.valueOf(p.videoSeconds));
            v.put("streamExpire", stream.getString("expire"));
            v.put("streamUrl", stream.getJSONObject("dashUrlV1").getString("url"));
            v.put("firstframe", stream.getString("firstframe"));
            v.put("streamInfoV1", stream.toJSONString());
            v.put("commentNum", commentCount(p));
            o.put("videoInfo", v);
        }
        JSONObject up = new JSONObject(true);
        up.put("num", String.valueOf(p.likes.size()));
        up.put("isUpDown", viewer == null ? "0" : p.likes.containsKey(viewer.uid) ? "1" : p.downs.contains(viewer.uid) ? "2" : "0");
        JSONArray uppers = new JSONArray();
        List<String> likers = new ArrayList<>(p.likes.keySet());
        for (int i = likers.size() - 1; i >= 0 && uppers.size() < 5; i--) {
            User u = users.get(likers.get(i));
            if (u != null) {
                JSONObject a = new JSONObject();
                a.put("avatar", abs(base, avatarOf(u)));
                uppers.add(a);
            }
        }
        up.put("upperList", uppers);
        o.put("upDownInfo", up);
        JSONObject favInfo = new JSONObject(true);
        favInfo.put("hasAdded", fav ? "1" : "0");
        favInfo.put("num", String.valueOf(p.favorites.size()));
        o.put("favoriteInfo", favInfo);
        JSONArray tagInfos = new JSONArray();
        for (String t : p.tags) {
            if (tags.containsKey(t)) {
                JSONObject tj = new JSONObject(true);
                tj.put("tagId", t);
                tj.put("tagName", tags.get(t));
                tagInfos.add(tj);
            }
        }
        o.put("tagInfos", tagInfos);
        JSONArray topicInfo = new JSONArray();
        for (String t : p.topics) {
            String[] tp = topics.get(t);
            if (tp != null) {
                JSONObject tj = new JSONObject(true);
                tj.put("topic_id", t);
                tj.put("topic_name", tp[0]);
                tj.put("cover_url", abs(base, tp[1]));
                topicInfo.add(tj);
            }
        }
        o.put("topicInfo", topicInfo);
        o.put("innerChainObj", linksJson(p.links));
        if (p.vote != null) {
            o.put("voteInfo", voteJson(viewer, p.vote));
        }
        JSONObject rec = new JSONObject(true);
        rec.put("num", String.valueOf(p.drumsticks.size()));
        rec.put("isRecommended", viewer != null && p.drumsticks.contains(viewer.uid));
        JSONArray recList = new JSONArray();
        for (String uid : new LinkedHashSet<>(p.drumsticks)) {
            User u = users.get(uid);
            if (u != null) {
                JSONObject r = new JSONObject(true);
                r.put("uid", u.uid);
                r.put("nickname", u.nickname);
                r.put("avatar", abs(base, avatarOf(u)));
                recList.add(r);
            }
        }
        rec.put("recommenderList", recList);
        o.put("recommendInfo", rec);
        o.put("recDotType", "");
        return o;
    }

    JSONObject voteJson(User viewer, Vote v) {
        JSONObject o = new JSONObject(true);
        int total = 0;
        for (VoteItem i : v.items) {
            total += i.voters.size();
        }
        o.put("voteId", v.id);
        o.put("title", v.title);
        o.put("dlType", v.dlType);
        o.put("deadline", v.deadline);
        o.put("total", String.valueOf(total));
        JSONArray items = new JSONArray();
        for (VoteItem i : v.items) {
            JSONObject ij = new JSONObject(true);
            ij.put("itemId", i.id);
            ij.put("voteId", v.id);
            ij.put("text", i.text);
            ij.put("total", String.valueOf(i.voters.size()));
            ij.put("status", viewer != null && i.voters.contains(viewer.uid) ? "1" : "0");
            items.add(ij);
        }
        o.put("voteItem", items);
        return o;
    }

    JSONArray postsJson(String base, User viewer, Collection<Post> ps) {
        JSONArray a = new JSONArray();
        for (Post p : ps) {
            a.add(postJson(base, viewer, p));
        }
        return a;
    }

    /** CommentUserInfoBean. */
    JSONObject commentUserJson(String base, User viewer, String uid, boolean anonymous) {
        JSONObject o = ownerJson(base, viewer, uid, anonymous);
        o.put("materialIds", new JSONArray());
        return o;
    }

    boolean canDelete(User viewer, String authorUid, Post p) {
        return viewer != null && (viewer.uid.equals(authorUid) || viewer.uid.equals(p.uid) || canManage(viewer, p));
    }

    JSONObject replyJson(String base, User viewer, Reply r, boolean nested) {
        JSONObject o = new JSONObject(true);
        Post p = posts.get(r.post);
        o.put("replyToId", r.comment);
        o.put("commentId", r.id);
        o.put("user", commentUserJson(base, viewer, r.uid, r.anonymous));
        o.put("content", r.deleted ? "该回复已删除" : r.content);
        o.put("isDeleted", r.deleted ? 1 : 0);
        o.put("createdAt", String.valueOf(r.ctime));
        o.put("likes", String.valueOf(r.likes.size()));
        o.put("isLike", viewer != null && r.likes.contains(viewer.uid) ? "true" : "false");
        JSONObject power = new JSONObject();
        power.put("hasDelete", canDelete(viewer, r.uid, p) ? "1" : "0");
        o.put("powerData", power);
        o.put("innerChainObj", linksJson(r.links));
        if (!nested && r.replyTo != null && replies.containsKey(r.replyTo)) {
            o.put("replyReplyInfo", replyJson(base, viewer, replies.get(r.replyTo), true));
        }
        return o;
    }

    JSONObject commentJson(String base, User viewer, Comment c) {
        JSONObject o = new JSONObject(true);
        Post p = posts.get(c.post);
        o.put("commentId", c.id);
        o.put("user", commentUserJson(base, viewer, c.uid, c.anonymous));
        JSONArray imgs = new JSONArray();
        for (String i : c.images) {
            imgs.add(imageJson(base, i));
        }
        o.put("imageObj", imgs);
        o.put("floor", String.valueOf(c.floor));
        o.put("content", c.content);
        List<Reply> live = c.replies.stream().filter(r -> !r.deleted).collect(Collectors.toList());
        o.put("replies", String.valueOf(live.size()));
        o.put("likes", String.valueOf(c.likes.size()));
        o.put("isLike", viewer != null && c.likes.contains(viewer.uid) ? "true" : "false");
        o.put("createdAt", String.valueOf(c.ctime));
        o.put("relateId", c.post);
        o.put("enableHot", c.likes.size() >= 3 ? "1" : "0");
        JSONArray rl = new JSONArray();
        for (int i = 0; i < live.size() && i < 3; i++) {
            rl.add(replyJson(base, viewer, live.get(i), false));
        }
        o.put("replyList", rl);
        JSONObject power = new JSONObject();
        power.put("hasDelete", canDelete(viewer, c.uid, p) ? "1" : "0");
        o.put("powerData", power);
        o.put("isDeleted", c.deleted ? 1 : 0);
        o.put("innerChainObj", linksJson(c.links));
        return o;
    }

    /** UserInfo (passport). */
    JSONObject userInfoJson(String base, User u) {
        JSONObject o = new JSONObject(true);
        o.put("uid", u.uid);
        o.put("avatar", abs(base, avatarOf(u)));
        o.put("birthday", u.birthday);
        o.put("city", u.city);
        o.put("memberUnion", new JSONArray());
        o.put("nation", "");
        o.put("nickname", u.nickname);
        o.put("phone", u.phone);
        o.put("province", u.province);
        o.put("sex", u.sex);
        return o;
    }

    /** Posts of a group in feed order: newest first. */
    List<Post> groupPosts(User viewer, Group g) {
        return posts.values().stream()
                .filter(p -> visible(p, viewer) && p.group.equals(g.id))
                .sorted(Comparator.comparingLong((Post p) -> -p.seq))
                .collect(Collectors.toList());
    }
}
