/*
 * Backend stand-in: sign-in (phone + the code this server issued), sessions, user info and profile,
 * homepages, message center, browsing history, feedback and reports.
 */
package stubs.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import stubs.backend.BackendServer.ApiError;
import stubs.backend.BackendServer.Req;
import stubs.backend.Store.Captcha;
import stubs.backend.Store.Msg;
import stubs.backend.Store.Post;
import stubs.backend.Store.User;

import static stubs.backend.BackendServer.ERR_CAPTCHA;
import static stubs.backend.BackendServer.ERR_LOGIN;
import static stubs.backend.BackendServer.ERR_PARAM;
import static stubs.backend.BackendServer.ERR_REFUSED;

/**
 * Serves the account routes of an in-memory backend: each handler that register maps to a path
 * reads a Req, reads or changes the shared Store, and returns a JSON value or string or throws
 * ApiError. Unlike a real SMS gateway, captchaSend only prints the code to standard output. Every
 * password, third-party and captchaStart route, and both bind routes, answer with a refusal, so
 * among these routes sign-in works only by phone and code, and bindInfo lists WeChat, QQ and Weibo
 * as unbound.
 */
final class UserApi {
    private static final long CODE_TTL = 300;
    private static final long REFRESH_AFTER = 7 * 24 * 3600;
    private final Store s;

    UserApi(Store s) {
        this.s = s;
    }

    void register(BackendServer b) {
        b.on("/v2/passport/captchaSend", this::captchaSend);
        b.on("/v1/passport/captchaLogin", this::captchaLogin);
        b.on("/v1/passport/refreshToken", this::refresh);
        b.on("/v1/passport/logout", this::logout);
        b.on("/v1/userinfo", r -> {
            JSONObject o = s.userInfoJson(r.base, r.login());
            o.put("userChatSign", chatSign(r.login()));
            return o;
        });
        BackendServer.Handler refuse = r -> {
            throw new ApiError(ERR_REFUSED, "该登录方式暂不可用，请使用手机验证码登录");
        };
        b.on("/v1/passport/login", refuse);
        b.on("/v1/passport/umengLogin", refuse);
        b.on("/v1/passport/unionLogin", refuse);
        b.on("/v1/passport/captchaStart", refuse);
        b.on("/app/login", refuse);
        b.on("/v1/usercenter/union/bindInfo", this::bindInfo);
        b.on("/v1/usercenter/union/bind", refuse);
        b.on("/v1/usercenter/union/unBind", refuse);
        b.on("/v1/my/homepage/index", this::homepage);
        b.on("/v1/published/getList", this::published);
        b.on("/v1/my/homePage/getUpedList", this::uped);
        b.on("/v1/my/homePage/getFavoriteList", this::favorites);
        b.on("/v1/msgcenter/queryInteractMsgs", this::interactMsgs);
        b.on("/v1/msgcenter/queryCommentMsg", this::commentMsgs);
        b.on("/v1/msgcenter/querySystemMsgs", this::systemMsgs);
        b.on("/v1/feedback/add", this::feedback);
        b.on("/v1/report/submit", this::report);
        b.on("/v1/usercenter/nickname/status", this::nicknameStatus);
        b.on("/v1/usercenter/avatar/status", this::avatarStatus);
        b.on("/v1/usercenter/studentprop/save", this::saveProps);
        b.on("/v1/usercenter/profile/*", this::profile);
        b.on("/v1/usercenter/avatar/upload", this::avatarUpload);
        b.on("/v1/personcenter/queryStream", this::history);
        b.on("/v1/personcenter/clearHistory", this::clearHistory);
    }

    // ------------------------------------------------------------------------------ sign-in

    /**
     * Issues a 6-digit code for a phone number (the SMS is this log line) and a codeToken. The app
     * reads this answer raw (@Code("no_code")), so errors are envelopes too.
     */
    Object captchaSend(Req r) {
        String phone = r.need("phone");
        if (!phone.matches("1\\d{10}")) {
            throw new ApiError(ERR_PARAM, "手机号格式不正确");
        }
        Captcha c = new Captcha();
        c.code = String.format("%06d", s.random.nextInt(1000000));
        c.codeToken = s.token();
        c.expires = Store.now() + CODE_TTL;
        s.captchas.put(phone, c);
        System.out.println("[backend] sms to " + phone + ": code " + c.code);
        JSONObject o = new JSONObject(true);
        o.put("codeToken", c.codeToken);
        o.put("verType", r.get("verType", "v3"));
        return o;
    }

    /** phone + phoneCaptcha (+ the codeToken from captchaSend) -> session (LoginBean). */
    Object captchaLogin(Req r) {
        String phone = r.need("phone");
        String code = r.need("phoneCaptcha");
        Captcha c = s.captchas.get(phone);
        String codeToken = r.get("codeToken");
        if (c == null || Store.now() > c.expires || !c.code.equals(code) || (codeToken != null && !codeToken.equals(c.codeToken))) {
            throw new ApiError(ERR_CAPTCHA, "验证码错误或已过期");
        }
        s.captchas.remove(phone);
        User u = null;
        for (User x : s.users.values()) {
            if (phone.equals(x.phone)) {
                u = x;
            }
        }
        boolean isNew = u == null;
        if (isNew) {
            u = new User();
            u.uid = s.newId();
            u.phone = phone;
            u.nickname = "同学" + phone.substring(phone.length() - 4);
            u.drumsticks = s.defaultDrumsticks;
            u.ctime = Store.now();
            s.users.put(u.uid, u);
            s.message(u.uid, "system", "10001", null, null, "欢迎！选择你的学校，看看同学们在聊什么吧。", null, "欢迎");
        }
        return session(r, u, isNew);
    }

    private JSONObject session(Req r, User u, boolean isNew) {
        String access = s.token();
        String refresh = s.token();
        s.accessTokens.put(access, u.uid);
        s.refreshTokens.put(refresh, u.uid);
        JSONObject o = new JSONObject(true);
        o.put("accessToken", access);
        o.put("refreshToken", refresh);
        o.put("refreshTime", String.valueOf(Store.now() + REFRESH_AFTER));
        o.put("isReg", isNew ? "1" : "0");
        o.put("userInfo", s.userInfoJson(r.base, u));
        return o;
    }

    /** The IM identity of a user (UserInfo.userChatSign): the uid and a signature derived from it. */
    private static JSONObject chatSign(User u) {
        JSONObject o = new JSONObject(true);
        o.put("identifier", u.uid);
        o.put("publicGroup", u.school == null ? "" : u.school);
        try {
            byte[] h = java.security.MessageDigest.getInstance("SHA-256")
                    .digest(("im:" + u.uid + ":" + u.ctime).getBytes(java.nio.charset.StandardCharsets.UTF_8));
            o.put("sign", Base64.getEncoder().encodeToString(h));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        return o;
    }

    Object refresh(Req r) {
        String token = r.need("refreshToken");
        String uid = s.refreshTokens.remove(token);
        if (uid == null || !s.users.containsKey(uid)) {
            throw new ApiError(ERR_LOGIN, "登录已过期，请重新登录");
        }
        // The old access tokens of this user end with the refresh.
        s.accessTokens.values().removeIf(uid::equals);
        return session(r, s.users.get(uid), false);
    }

    Object logout(Req r) {
        // LoginHelper.logout drops the local session while the request is on its way, so it may
        // arrive without the access token: the refreshToken it carries names the session then.
        String byRefresh = r.user() == null && r.get("refreshToken") != null ? s.refreshTokens.remove(r.get("refreshToken")) : null;
        if (byRefresh != null) {
            s.accessTokens.values().removeIf(byRefresh::equals);
            return "ok";
        }
        User u = r.login();
        String token = r.header("authorization");
        if (token == null) {
            token = r.get("token");
        }
        s.accessTokens.remove(token);
        s.refreshTokens.values().removeIf(u.uid::equals);
        return "ok";
    }

    Object bindInfo(Req r) {
        r.login();
        JSONArray a = new JSONArray();
        String[][] kinds = {{"wechat", "微信"}, {"qq", "QQ"}, {"weibo", "微博"}};
        for (String[] k : kinds) {
            JSONObject m = new JSONObject(true);
            m.put("unionType", k[0]);
            m.put("unionTypeName", k[1]);
            m.put("isBind", "0");
            m.put("nickname", "");
            a.add(m);
        }
        return a;
    }

    // ---------------------------------------------------------------------------- homepage

    private User target(Req r) {
        String uid = r.get("uid");
        if (uid == null) {
            return r.login();
        }
        User u = s.users.get(uid);
        if (u == null) {
            throw new ApiError(ERR_PARAM, "用户不存在");
        }
        return u;
    }

    private List<Post> publishedBy(User viewer, User u) {
        boolean self = viewer != null && viewer.uid.equals(u.uid);
        return s.visiblePosts(viewer).stream()
                .filter(p -> p.uid.equals(u.uid) && (self || !p.anonymous))
                .sorted(Comparator.comparingLong((Post p) -> -p.seq))
                .collect(Collectors.toList());
    }

    /** Posts the user liked (or favourited) newest first; sequenceId is that like's sequence. */
    private List<Object[]> marked(User viewer, User u, boolean favorites) {
        List<Object[]> l = new ArrayList<>();
        for (Post p : s.visiblePosts(viewer)) {
            Long seq = (favorites ? p.favorites : p.likes).get(u.uid);
            if (seq != null) {
                l.add(new Object[]{p, seq});
            }
        }
        l.sort(Comparator.comparingLong(x -> -(Long) x[1]));
        return l;
    }

    private JSONObject markedPage(Req r, List<Object[]> l, boolean countAsString) {
        long before = r.seqParam("offset");
        int limit = Math.max(1, Math.min(50, r.num("limit", 20)));
        JSONArray a = new JSONArray();
        for (Object[] x : l) {
            if ((before <= 0 || (Long) x[1] < before) && a.size() < limit) {
                JSONObject o = s.postJson(r.base, r.user(), (Post) x[0]);
                o.put("sequenceId", String.valueOf(x[1]));
                a.add(o);
            }
        }
        JSONObject o = new JSONObject(true);
        o.put("count", countAsString ? (Object) String.valueOf(l.size()) : (Object) (long) l.size());
        o.put("list", a);
        return o;
    }

    Object homepage(Req r) {
        User u = target(r);
        User viewer = r.user();
        JSONObject o = new JSONObject(true);
        o.put("uid", u.uid);
        o.put("avatar", Store.abs(r.base, s.avatarOf(u)));
        o.put("originAvatar", Store.abs(r.base, s.avatarOf(u)));
        o.put("nickname", u.nickname);
        o.put("isOwner", viewer != null && viewer.uid.equals(u.uid));
        o.put("sex", "1".equals(u.sex) ? 1 : "2".equals(u.sex) ? 2 : 0);
        o.put("birth", u.birthday);
        o.put("qualifications", u.qualifications);
        o.put("isIdentify", u.isIdentify == 1);
        o.put("identifyDesc", u.identifyDesc);
        o.put("isAgent", false);
        long uped = s.posts.values().stream().filter(p -> !p.deleted && p.uid.equals(u.uid) && !p.anonymous).mapToLong(p -> p.likes.size()).sum();
        o.put("upedCount", String.valueOf(uped));
        o.put("enterYear", u.enterYear);
        o.put("province", u.province);
        o.put("city", u.city);
        o.put("grade", u.grade);
        o.put("major", u.major);
        o.put("verifiedAuthorType", -1);
        o.put("isVerifiedAuthor", false);
        o.put("isFollowed", viewer != null && viewer.follows.contains(u.uid));
        o.put("followCount", String.valueOf(u.follows.size()));
        o.put("fansCount", String.valueOf(s.fans(u.uid)));
        List<Post> mine = publishedBy(viewer, u);
        JSONObject published = new JSONObject(true);
        published.put("count", mine.size());
        published.put("list", s.postsJson(r.base, viewer, mine.subList(0, Math.min(20, mine.size()))));
        o.put("publishedInfo", published);
        o.put("upedInfo", markedPage(r, marked(viewer, u, false), false));
        o.put("favoriteInfo", markedPage(r, marked(viewer, u, true), true));
        if (u.school != null && s.groups.containsKey(u.school)) {
            o.put("universityInfo", s.groupJson(r.base, viewer, s.groups.get(u.school), false));
        }
        JSONObject credit = new JSONObject(true);
        credit.put("uid", u.uid);
        credit.put("amount", String.valueOf(mine.size() * 10 + uped * 2));
        o.put("creditAccountSummary", credit);
        return o;
    }

    /** Published posts; offset is the number already loaded. */
    Object published(Req r) {
        User u = target(r);
        List<Post> mine = publishedBy(r.user(), u);
        int from = Math.max(0, r.num("offset", 0));
        int limit = Math.max(1, Math.min(50, r.num("limit", 20)));
        JSONObject o = new JSONObject(true);
        o.put("count", mine.size());
        o.put("list", s.postsJson(r.base, r.user(), mine.subList(Math.min(from, mine.size()), Math.min(from + limit, mine.size()))));
        return o;
    }

    Object uped(Req r) {
        return markedPage(r, marked(r.user(), target(r), false), false);
    }

    Object favorites(Req r) {
        return markedPage(r, marked(r.user(), target(r), true), true);
    }

    // ------------------------------------------------------------------------ message center

    private List<Msg> box(Req r, String box) {
        User u = r.login();
        String kinds = r.get("kinds");
        Set<String> wanted = kinds == null ? null : Set.of(kinds.split(","));
        long before = r.seqParam("offset");
        int limit = Math.max(1, Math.min(50, r.num("limit", 20)));
        return s.inbox.getOrDefault(u.uid, List.of()).stream()
                .filter(m -> m.box.equals(box) && (wanted == null || wanted.contains(m.kind)))
                .filter(m -> before <= 0 || m.seq < before)
                .sorted(Comparator.comparingLong((Msg m) -> -m.seq))
                .limit(limit).collect(Collectors.toList());
    }

    private JSONObject msgBase(Msg m) {
        JSONObject o = new JSONObject(true);
        o.put("sequenceId", String.valueOf(m.seq));
        o.put("ctime", String.valueOf(m.ctime));
        o.put("kind", m.kind);
        o.put("status", m.read ? "1" : "0");
        m.read = true;
        return o;
    }

    /** Likes and follows received: LikeReceivedBean. */
    Object interactMsgs(Req r) {
        JSONArray a = new JSONArray();
        for (Msg m : box(r, "interact")) {
            JSONObject o = msgBase(m);
            User from = s.users.get(m.from);
            if (from != null) {
                JSONObject u = s.userInfoJson(r.base, from);
                u.remove("phone");
                o.put("userInfo", u);
            }
            Post p = m.post == null ? null : s.posts.get(m.post);
            if (p != null && !p.deleted) {
                o.put("contentInfo", s.postJson(r.base, r.user(), p));
            }
            a.add(o);
        }
        return a;
    }

    /** Comments and replies received: MyPageBean. */
    Object commentMsgs(Req r) {
        JSONArray a = new JSONArray();
        for (Msg m : box(r, "comment")) {
            JSONObject o = msgBase(m);
            o.put("commentContent", m.text);
            o.put("relateCommentContent", m.relate);
            o.put("commentUser", s.ownerJson(r.base, r.user(), m.from, false));
            Post p = m.post == null ? null : s.posts.get(m.post);
            if (p != null) {
                JSONObject c = new JSONObject(true);
                c.put("contentId", p.id);
                c.put("contentType", p.contentType);
                c.put("ctime", String.valueOf(p.ctime));
                c.put("gid", p.group);
                c.put("status", p.deleted ? "0" : "1");
                c.put("ownerInfo", s.ownerJson(r.base, r.user(), p.uid, p.anonymous));
                if (s.groups.containsKey(p.group)) {
                    c.put("groupInfo", s.groupJson(r.base, r.user(), s.groups.get(p.group), false));
                    o.put("groupName", s.groups.get(p.group).name);
                }
                o.put("contentInfo", c);
            }
            a.add(o);
        }
        return a;
    }

    /** System notices (welcome, published, removed, report handled): SystemMessageBean. */
    Object systemMsgs(Req r) {
        JSONArray a = new JSONArray();
        for (Msg m : box(r, "system")) {
            JSONObject o = msgBase(m);
            o.put("title", m.title);
            o.put("content", m.text);
            o.put("avatar", r.base + "/img/avatar/system.png");
            a.add(o);
        }
        return a;
    }

    // -------------------------------------------------------------------- feedback, reports

    Object feedback(Req r) {
        User u = r.login();
        String text = r.need("content");
        if (text.trim().isEmpty()) {
            throw new ApiError(ERR_PARAM, "反馈内容不能为空");
        }
        r.p.put("uid", u.uid);
        s.record("feedback", r.p);
        return String.valueOf(s.countRecords("feedback"));
    }

    Object report(Req r) {
        User u = r.login();
        r.num("type", 0);
        r.num("targetType", 0);
        r.need("type");
        r.need("targetType");
        r.p.put("uid", u.uid);
        s.record("report", r.p);
        s.message(u.uid, "system", "4006", null, null, "你的举报已受理，我们会尽快处理。", null, "举报已受理");
        return String.valueOf(s.countRecords("report"));
    }

    // ----------------------------------------------------------------------------- profile

    Object nicknameStatus(Req r) {
        User u = r.login();
        JSONObject o = new JSONObject(true);
        o.put("nickname", u.nickname);
        o.put("nicknameTimes", String.valueOf(u.nicknameTimes));
        return o;
    }

    Object avatarStatus(Req r) {
        User u = r.login();
        String url = Store.abs(r.base, s.avatarOf(u));
        JSONObject avatar = new JSONObject(true);
        avatar.put("icon", url);
        avatar.put("bigAvatar", url);
        avatar.put("middleAvatar", url);
        avatar.put("smallAvatar", url);
        JSONObject o = new JSONObject(true);
        o.put("status", "1");
        o.put("avatar", avatar);
        o.put("updateTime", String.valueOf(u.avatarTime == 0 ? u.ctime : u.avatarTime));
        return o;
    }

    private void apply(User u, Map<String, String> params) {
        for (Map.Entry<String, String> e : params.entrySet()) {
            String v = e.getValue() == null ? "" : e.getValue().trim();
            switch (e.getKey()) {
                case "newNickname":   // profile/editNickname (EditMaterialNicknameActivity)
                case "nickname":
                    if (v.isEmpty() || v.length() > 20) {
                        throw new ApiError(ERR_PARAM, "昵称长度需在1到20个字之间");
                    }
                    if (!v.equals(u.nickname)) {
                        if (u.nicknameTimes <= 0) {
                            throw new ApiError(ERR_PARAM, "本月修改昵称次数已用完");
                        }
                        u.nicknameTimes--;
                        u.nickname = v;
                    }
                    break;
                case "sex":
                    if (!v.matches("[012]")) {
                        throw new ApiError(ERR_PARAM, "性别无效");
                    }
                    u.sex = v;
                    break;
                case "birth":
                case "birthday":
                    u.birthday = v;
                    break;
                case "province":
                    u.province = v;
                    break;
                case "city":
                    u.city = v;
                    break;
                case "enterYear":
                    u.enterYear = v;
                    break;
                case "grade":
                    u.grade = v;
                    break;
                case "major":
                    u.major = v;
                    break;
                case "qualifications":
                    u.qualifications = v;
                    break;
                case "yid":
                case "school":
                    if (!s.groups.containsKey(v)) {
                        throw new ApiError(ERR_PARAM, "学校不存在");
                    }
                    u.school = v;
                    s.join(u, s.groups.get(v));
                    break;
                default:
                    break;
            }
        }
    }

    Object saveProps(Req r) {
        User u = r.login();
        if (r.p.isEmpty()) {
            throw new ApiError(ERR_PARAM, "缺少资料字段");
        }
        apply(u, r.p);
        return "ok";
    }

    Object profile(Req r) {
        User u = r.login();
        if (r.p.isEmpty()) {
            throw new ApiError(ERR_PARAM, "缺少资料字段");
        }
        apply(u, r.p);
        return "ok";
    }

    Object avatarUpload(Req r) {
        User u = r.login();
        String b64 = r.need("avatarBase64");
        int comma = b64.indexOf(',');
        byte[] data;
        try {
            data = Base64.getMimeDecoder().decode(comma >= 0 && b64.startsWith("data:") ? b64.substring(comma + 1) : b64);
        } catch (IllegalArgumentException e) {
            throw new ApiError(ERR_PARAM, "头像数据无效");
        }
        if (data.length == 0) {
            throw new ApiError(ERR_PARAM, "头像数据无效");
        }
        String name = SystemApi.storeFile(s, data, "image/jpeg", "avatar.jpg");
        u.avatar = "/files/" + name;
        u.avatarTime = Store.now();
        return Store.abs(r.base, u.avatar);
    }

    // ----------------------------------------------------------------------------- history

    /** Browsing history, most recent first; offset is the last sequenceId of the previous page. */
    Object history(Req r) {
        User u = r.login();
        long before = r.seqParam("offset");
        int limit = Math.max(1, Math.min(50, r.num("limit", 20)));
        JSONArray a = new JSONArray();
        for (int i = u.history.size() - 1; i >= 0 && a.size() < limit; i--) {
            long[] h = u.history.get(i);
            Post p = s.posts.get(String.valueOf(h[0]));
            if ((before <= 0 || h[2] < before) && s.visible(p, u)) {
                JSONObject o = s.postJson(r.base, u, p);
                o.put("timestamp", String.valueOf(h[1]));
                o.put("sequenceId", String.valueOf(h[2]));
                a.add(o);
            }
        }
        return a;
    }

    Object clearHistory(Req r) {
        r.login().history.clear();
        return "ok";
    }
}
