package stubs.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Rules of the backend stand-in, over HTTP the way the app's network SDK talks to it
 * (envelope {"error","msg","data"}, form posts, the authorization header).
 */
public class BackendServerTest {

    private static BackendServer server;
    private static final HttpClient HTTP = HttpClient.newHttpClient();

    @BeforeClass
    public static void startServer() throws Exception {
        server = BackendServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    /** GET (form == null) or form POST; pairs are name, value, ... */
    private static JSONObject call(String token, String path, boolean post, String... pairs) throws Exception {
        StringBuilder q = new StringBuilder();
        for (int i = 0; i < pairs.length; i += 2) {
            q.append(q.length() == 0 ? "" : "&").append(enc(pairs[i])).append('=').append(enc(pairs[i + 1]));
        }
        HttpRequest.Builder b = HttpRequest.newBuilder(URI.create(server.url() + path + (post || q.length() == 0 ? "" : "?" + q)));
        if (token != null) {
            b.header("authorization", token);
        }
        b.header("deviceid", "test-device");
        if (post) {
            b.header("Content-Type", "application/x-www-form-urlencoded").POST(HttpRequest.BodyPublishers.ofString(q.toString()));
        }
        HttpResponse<String> r = HTTP.send(b.build(), HttpResponse.BodyHandlers.ofString(StandardCharsets.UTF_8));
        assertEquals(path, 200, r.statusCode());
        return JSON.parseObject(r.body());
    }

    private static JSONObject ok(JSONObject envelope) {
        assertEquals(envelope.toJSONString(), 0, envelope.getIntValue("error"));
        return envelope;
    }

    private static String login(String phone) throws Exception {
        String codeToken = ok(call(null, "/v2/passport/captchaSend", true, "phone", phone, "areaCode", "86", "bizType", "12", "verType", "v3"))
                .getJSONObject("data").getString("codeToken");
        JSONObject data = ok(call(null, "/v1/passport/captchaLogin", true, "phone", phone, "areaCode", "86", "bizType", "12",
                "phoneCaptcha", server.issuedCode(phone), "codeToken", codeToken)).getJSONObject("data");
        return data.getString("accessToken");
    }

    private static boolean containsId(JSONArray posts, String id) {
        for (int i = 0; i < posts.size(); i++) {
            if (id.equals(posts.getJSONObject(i).getString("contentId"))) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void publishedPostAppearsInFeedGroupAndHomepage() throws Exception {
        String token = login("13900000001");
        String uid = ok(call(token, "/v1/userinfo", false)).getJSONObject("data").getString("uid");
        String content = "[{\"type\":1,\"value\":\"测试：新生报到\"}]";
        String id = ok(call(token, "/v1/ugc/createContent", true, "yid", "101", "nid", "1", "contentType", "4",
                "title", "报到啦", "content", content, "isAnonym", "0")).getString("data");

        JSONArray feed = ok(call(null, "/v1/university/getMoreContent", false, "yid", "101", "nid", "0", "contentType", "4",
                "limit", "20", "isForward", "1")).getJSONArray("data");
        assertTrue(containsId(feed, id));
        assertEquals(id, feed.getJSONObject(0).getString("contentId"));
        JSONArray category = ok(call(null, "/v1/university/getMoreContent", false, "yid", "101", "nid", "1", "isForward", "1")).getJSONArray("data");
        assertTrue(containsId(category, id));
        JSONArray otherCategory = ok(call(null, "/v1/university/getMoreContent", false, "yid", "101", "nid", "2", "isForward", "1")).getJSONArray("data");
        assertFalse(containsId(otherCategory, id));

        JSONObject published = ok(call(null, "/v1/published/getList", false, "uid", uid, "offset", "0")).getJSONObject("data");
        assertEquals(1, published.getIntValue("count"));
        assertTrue(containsId(published.getJSONArray("list"), id));
        JSONObject detail = ok(call(null, "/v1/detail/index", false, "contentId", id)).getJSONObject("data");
        assertEquals("测试：新生报到", detail.getJSONObject("mixInfo").getJSONArray("content").getJSONObject(0).getString("value"));
        assertEquals(uid, detail.getJSONObject("ownerInfo").getString("uid"));
    }

    @Test
    public void commentAddedShowsInListAndCounts() throws Exception {
        String token = login("13900000002");
        int before = ok(call(null, "/v1/comment/getCommentList", false, "contentId", "2002")).getJSONObject("data").getIntValue("count");
        int comNum = ok(call(null, "/v1/detail/index", false, "contentId", "2002")).getJSONObject("data").getIntValue("comNum");

        JSONObject added = ok(call(token, "/v1/comment/addComment", true, "contentId", "2002", "content", "我也来说两句",
                "imgList", "", "isAnonym", "0")).getJSONObject("data");
        String commentId = added.getString("commentId");
        assertNotNull(commentId);

        JSONObject list = ok(call(null, "/v1/comment/getCommentList", false, "contentId", "2002", "limit", "50")).getJSONObject("data");
        assertEquals(before + 1, list.getIntValue("count"));
        boolean found = false;
        for (Object o : list.getJSONArray("commentList")) {
            found |= commentId.equals(((JSONObject) o).getString("commentId"));
        }
        assertTrue(found);
        assertEquals(comNum + 1, ok(call(null, "/v1/detail/index", false, "contentId", "2002")).getJSONObject("data").getIntValue("comNum"));

        ok(call(token, "/v1/comment/addReply", true, "contentId", "2002", "replyToId", commentId, "content", "自己回复自己"));
        assertEquals("1", ok(call(null, "/v1/comment/getSingleComment", false, "commentId", commentId, "contentId", "2002"))
                .getJSONObject("data").getString("replies"));
    }

    @Test
    public void likeFavouriteFollowAndJoinToggle() throws Exception {
        String token = login("13900000003");
        String likes = ok(call(null, "/v1/detail/index", false, "contentId", "2006")).getJSONObject("data")
                .getJSONObject("upDownInfo").getString("num");
        int n = Integer.parseInt(likes);

        assertEquals(String.valueOf(n + 1), ok(call(token, "/v1/content/upDown", true, "contentId", "2006", "status", "1")).getJSONObject("data").getString("num"));
        JSONObject up = ok(call(token, "/v1/detail/index", false, "contentId", "2006")).getJSONObject("data").getJSONObject("upDownInfo");
        assertEquals("1", up.getString("isUpDown"));
        assertEquals(String.valueOf(n), ok(call(token, "/v1/content/upDown", true, "contentId", "2006", "status", "0")).getJSONObject("data").getString("num"));

        assertEquals("1", ok(call(token, "/v1/favorite/add", true, "contentId", "2006")).getJSONObject("data").getString("hasAdded"));
        assertTrue(ok(call(token, "/v1/detail/index", false, "contentId", "2006")).getJSONObject("data").getBooleanValue("isCollected"));
        assertEquals("0", ok(call(token, "/v1/favorite/remove", true, "contentId", "2006")).getJSONObject("data").getString("hasAdded"));

        assertEquals("1", ok(call(token, "/v1/my/homepage/follow", true, "uid", "1004", "isFollow", "true")).getJSONObject("data").getString("isFollowed"));
        assertEquals("0", ok(call(token, "/v1/my/homepage/follow", true, "uid", "1004", "isFollow", "false")).getJSONObject("data").getString("isFollowed"));

        int members = ok(call(null, "/v1/group/getInfoAndChat", false, "gid", "202")).getJSONObject("data").getIntValue("num");
        assertTrue(ok(call(token, "/v1/group/join", true, "gid", "202")).getJSONObject("data").getBooleanValue("joined"));
        assertEquals(members + 1, ok(call(null, "/v1/group/getInfoAndChat", false, "gid", "202")).getJSONObject("data").getIntValue("num"));
        assertFalse(ok(call(token, "/v1/group/quit", true, "gid", "202")).getJSONObject("data").getBooleanValue("joined"));
        assertEquals(members, ok(call(null, "/v1/group/getInfoAndChat", false, "gid", "202")).getJSONObject("data").getIntValue("num"));
    }

    @Test
    public void signInNeedsTheIssuedCode() throws Exception {
        String phone = "13900000004";
        ok(call(null, "/v2/passport/captchaSend", true, "phone", phone, "areaCode", "86", "bizType", "12", "verType", "v3"));
        String code = server.issuedCode(phone);
        String wrong = code.equals("000000") ? "111111" : "000000";
        assertEquals(BackendServer.ERR_CAPTCHA, call(null, "/v1/passport/captchaLogin", true, "phone", phone, "phoneCaptcha", wrong).getIntValue("error"));
        assertEquals(BackendServer.ERR_CAPTCHA, call(null, "/v1/passport/captchaLogin", true, "phone", "13900000099", "phoneCaptcha", code).getIntValue("error"));

        JSONObject session = ok(call(null, "/v1/passport/captchaLogin", true, "phone", phone, "phoneCaptcha", code)).getJSONObject("data");
        assertEquals(phone, session.getJSONObject("userInfo").getString("phone"));
        assertEquals(phone, ok(call(session.getString("accessToken"), "/v1/userinfo", false)).getJSONObject("data").getString("phone"));
        // A code works once.
        assertEquals(BackendServer.ERR_CAPTCHA, call(null, "/v1/passport/captchaLogin", true, "phone", phone, "phoneCaptcha", code).getIntValue("error"));
        assertEquals(BackendServer.ERR_LOGIN, call("not-a-token", "/v1/userinfo", false).getIntValue("error"));
        assertEquals(BackendServer.ERR_REFUSED, call(null, "/v1/passport/unionLogin", true, "unionType", "wechat").getIntValue("error"));
    }

    @Test
    public void badOrMissingParametersGetTheHandledCodes() throws Exception {
        String token = login("13900000005");
        assertEquals(BackendServer.ERR_PARAM, call(null, "/v1/university/getMoreContent", false, "nid", "0").getIntValue("error"));
        assertEquals(BackendServer.ERR_GROUP, call(null, "/v1/university/getMoreContent", false, "yid", "nope").getIntValue("error"));
        assertEquals(BackendServer.ERR_PARAM, call(null, "/v1/comment/getCommentList", false).getIntValue("error"));
        assertEquals(BackendServer.ERR_NOT_FOUND, call(null, "/v1/detail/index", false, "contentId", "99999999").getIntValue("error"));
        assertEquals(BackendServer.ERR_LOGIN, call(null, "/v1/content/upDown", true, "contentId", "2001", "status", "1").getIntValue("error"));
        assertEquals(BackendServer.ERR_PARAM, call(token, "/v1/content/upDown", true, "contentId", "2001", "status", "7").getIntValue("error"));
        assertEquals(BackendServer.ERR_PARAM, call(token, "/v1/comment/addComment", true, "contentId", "2001", "content", " ").getIntValue("error"));
        assertEquals(BackendServer.ERR_MANAGE, call(token, "/v1/corner/makeDigest", true, "contentId", "2001").getIntValue("error"));
    }
}
