/*
 * Backend stand-in: campus feed, schools and groups, posts and their detail, likes, favourites,
 * follows, blacklist, votes, drumsticks, group-manager actions, publishing and tags.
 */
package stubs.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import stubs.backend.BackendServer.ApiError;
import stubs.backend.BackendServer.Req;
import stubs.backend.Store.Group;
import stubs.backend.Store.Post;
import stubs.backend.Store.User;

import static stubs.backend.BackendServer.ERR_FORBIDDEN;
import static stubs.backend.BackendServer.ERR_GROUP;
import static stubs.backend.BackendServer.ERR_MANAGE;
import static stubs.backend.BackendServer.ERR_NOT_FOUND;
import static stubs.backend.BackendServer.ERR_PARAM;
import static stubs.backend.BackendServer.ERR_STATE;
import static stubs.backend.BackendServer.ERR_TOP_TAKEN;

final class ContentApi {
    private final Store s;

    ContentApi(Store s) {
        this.s = s;
    }

    void register(BackendServer b) {
        b.on("/v1/university/getMoreContent", this::feed);
        b.on("/v1/navigatecate/getGroupNavigateCate", this::categories);
        b.on("/v1/university/getUniversityRankList", this::universityList);
        b.on("/v1/university/getUniversityInfoOnly", this::universityInfo);
        b.on("/v1/rank/queryRankListV2", this::hotList);
        b.on("/v1/resource/list", this::resources);
        b.on("/v1/group/getInfoAndChat", this::groupInfo);
        b.on("/v1/group/join", this::join);
        b.on("/v1/group/quit", this::quit);
        b.on("/v1/group/getMyGroupList", r -> myGroups(r, false));
        b.on("/v1/group/getMyGroupListOrRecommend", r -> myGroups(r, true));
        b.on("/v1/group/getJoinedStatus", this::joinedStatus);
        b.on("/v1/share/latestArticleList", this::latestArticles);
        b.on("/v1/tag/getContentList", this::tagContent);
        b.on("/v1/tag/searchTag", this::searchTag);
        b.on("/v1/content/getMayLike", this::mayLike);
        b.on("/v1/content/upDown", this::upDown);
        b.on("/v1/favorite/*", this::favorite);
        b.on("/v1/my/homepage/follow", this::follow);
        b.on("/v1/blacklist/add", this::blacklist);
        b.on("/v1/content/delete", this::delete);
        b.on("/v1/detail/index", this::detail);
        b.on("/v1/detail/listRecContentItems", this::recommended);
        b.on("/v1/detail/queryContentStream", this::stream);
        b.on("/v1/vote/doVote", this::vote);
        b.on("/v2/group/giveDrumstick", this::drumstick);
        b.on("/v1/corner/*", this::corner);
        b.on("/v1/group/manage/delete", this::manageDelete);
        b.on("/v1/ugc/createContent", this::create);
        b.on("/v1/ugc/editContent", this::edit);
        b.on("/v1/ugc/updateContentNid", this::updateNid);
        b.on("/v1/detail/repostContent", this::repost);
    }

    private Group group(String id) {
        Group g = s.groups.get(id);
        if (g == null) {
            throw new ApiError(ERR_GROUP, "圈子不存在");
        }
        return g;
    }

    Post post(Req r) {
        Post p = s.posts.get(r.need("contentId"));
        if (p == null || p.deleted) {
            throw new ApiError(ERR_NOT_FOUND, "内容不存在或已删除");
        }
        return p;
    }

    private static int limit(Req r, int def) {
        return Math.max(1, Math.min(50, r.num("limit", def)));
    }

    // ------------------------------------------------------------------------------- feed

    /**
     * The feed of a school or group (GroupFeedPresenter). Without an offset (the first page, a
     * reload after pull-to-refresh, a retry) the newest page, pinned post first. With an offset
     * (the sequenceId of the last post shown): isForward=1 (load more, appended) continues below
     * it, isForward=0 gives the posts newer than it. contentType lists the types kept, split on "|".
     */
    Object feed(Req r) {
        Group g = group(r.need("yid"));
        String nid = r.get("nid", "0");
        String type = r.get("contentType");
        int limit = limit(r, 20);
        User viewer = r.user();
        List<Post> all = s.groupPosts(viewer, g).stream()
                .filter(p -> "0".equals(nid) || nid.equals(p.nid))
                .filter(p -> type == null || List.of(type.split("\\|")).contains(p.contentType))
                .collect(Collectors.toList());
        String key = r.device() + "|" + g.id + "|" + nid;
        List<Post> page = new ArrayList<>();
        long offset = r.seqParam("offset");
        if (offset < 0) {
            Post pinned = g.pinned == null ? null : s.posts.get(g.pinned);
            if (pinned != null && all.contains(pinned)) {
                page.add(pinned);
            }
            for (Post p : all) {
                if (page.size() >= limit) {
                    break;
                }
                if (p != pinned) {
                    page.add(p);
                }
            }
        } else {
            boolean older = r.num("isForward", 1) == 1;
            for (Post p : all) {
                if ((older ? p.seq < offset : p.seq > offset) && !p.id.equals(g.pinned) && page.size() < limit) {
                    page.add(p);
                }
            }
        }
        if (!page.isEmpty()) {
            s.feedCursors.put(key, page.stream().mapToLong(p -> p.seq).min().getAsLong());
        }
        return s.postsJson(r.base, viewer, page);
    }

    /** Category tabs per school: {yid: [GroupCategoryBean]}, with post counts. */
    Object categories(Req r) {
        JSONObject o = new JSONObject(true);
        boolean all = r.num("showAll", 1) == 1;
        for (String yid : r.need("yids").split(",")) {
            Group g = s.groups.get(yid.trim());
            if (g != null) {
                o.put(g.id, s.categoriesJson(g, all));
            }
        }
        return o;
    }

    /**
     * Schools, nearest first when geospatial is "latitude,longitude" (distance filled in), else
     * ranked by members and posts.
     */
    Object universityList(Req r) {
        String geo = r.get("geospatial");
        double[] at = null;
        if (geo != null) {
            String[] parts = geo.split(",");
            try {
                if (parts.length == 2) {
                    at = new double[]{Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim())};
                }
            } catch (NumberFormatException ignored) {
                // Not a location: ranked order.
            }
        }
        boolean cats = "1".equals(r.get("isNeedNaviCate"));
        List<Group> schools = s.groups.values().stream().filter(Group::isSchool).collect(Collectors.toList());
        final double[] here = at;
        if (here != null) {
            schools.sort(Comparator.comparingDouble(g -> g.hasGeo ? km(here[0], here[1], g.lat, g.lng) : Double.MAX_VALUE));
        } else {
            schools.sort(Comparator.comparingInt((Group g) -> -(g.members.size() * 3 + s.postCount(g))));
        }
        JSONArray a = new JSONArray();
        for (Group g : schools) {
            JSONObject o = s.groupJson(r.base, r.user(), g, cats);
            if (here != null && g.hasGeo) {
                o.put("distance", String.format("%.1fkm", km(here[0], here[1], g.lat, g.lng)));
            }
            a.add(o);
        }
        return a;
    }

    static double km(double lat1, double lng1, double lat2, double lng2) {
        double p = Math.PI / 180;
        double a = 0.5 - Math.cos((lat2 - lat1) * p) / 2 + Math.cos(lat1 * p) * Math.cos(lat2 * p) * (1 - Math.cos((lng2 - lng1) * p)) / 2;
        return 12742 * Math.asin(Math.sqrt(a));
    }

    Object universityInfo(Req r) {
        return s.groupJson(r.base, r.user(), group(r.need("yid")), true);
    }

    /** Hot list of a school: posts by hot score. */
    Object hotList(Req r) {
        Group g = group(r.need("yid"));
        int limit = limit(r, 10);
        User viewer = r.user();
        List<Post> ps = s.groupPosts(viewer, g);
        ps.sort(Comparator.comparingDouble((Post p) -> -s.hot(p)));
        JSONArray list = new JSONArray();
        for (Post p : ps.subList(0, Math.min(limit, ps.size()))) {
            JSONObject o = s.postJson(r.base, viewer, p);
            o.put("hot", Math.round(s.hot(p) * 10) / 10.0);
            list.add(o);
        }
        JSONObject o = new JSONObject(true);
        o.put("rankType", r.get("rankType", "hotRank"));
        o.put("rankList", list);
        return o;
    }

    /** Resources of a school grouped by slot ("1" pendant, "2" detail list, "4" banner, "5" dialog, ...). */
    Object resources(Req r) {
        String yid = r.need("yid");
        JSONObject o = new JSONObject(true);
        for (Object x : s.seed.getJSONArray("resources")) {
            JSONObject res = (JSONObject) x;
            JSONArray only = res.getJSONArray("schools");
            if (only != null && !only.isEmpty() && !only.contains(yid)) {
                continue;
            }
            JSONObject item = new JSONObject(true);
            item.put("resourceId", res.getString("id"));
            item.put("postType", res.getIntValue("slot"));
            item.put("jumpUrl", Store.abs(r.base, res.getString("jumpUrl")));
            item.put("title", res.getString("title"));
            item.put("subtitle", res.getString("subtitle"));
            item.put("description", res.getString("description"));
            item.put("imgUrl", Store.abs(r.base, res.getString("image")));
            JSONArray slot = o.getJSONArray(res.getString("slot"));
            if (slot == null) {
                slot = new JSONArray();
                o.put(res.getString("slot"), slot);
            }
            slot.add(item);
        }
        return o;
    }

    // ----------------------------------------------------------------------------- groups

    Object groupInfo(Req r) {
        Group g = group(r.need("gid"));
        JSONObject o = s.groupJson(r.base, r.user(), g, true);
        int posts = s.postCount(g);
        int level = 1 + posts / 5;
        o.put("currLevel", level);
        o.put("nextLevel", level + 1);
        o.put("currExp", (long) posts * 10 + g.members.size());
        o.put("currExpThreshold", (long) (level - 1) * 50);
        o.put("nextExpThreshold", (long) level * 50);
        o.put("defaultList", 0);
        // The most active posters of the group.
        Map<String, Long> byUser = s.groupPosts(r.user(), g).stream().filter(p -> !p.anonymous)
                .collect(Collectors.groupingBy(p -> p.uid, LinkedHashMap::new, Collectors.counting()));
        JSONArray kol = new JSONArray();
        byUser.entrySet().stream().sorted((a, b) -> Long.compare(b.getValue(), a.getValue())).limit(5).forEach(e -> {
            User u = s.users.get(e.getKey());
            if (u != null) {
                JSONObject k = new JSONObject(true);
                k.put("uid", u.uid);
                k.put("nickname", u.nickname);
                k.put("avatar", Store.abs(r.base, s.avatarOf(u)));
                k.put("smallAvatar", Store.abs(r.base, s.avatarOf(u)));
                kol.add(k);
            }
        });
        o.put("groupKOL", kol);
        return o;
    }

    Object join(Req r) {
        User u = r.login();
        Group g = group(r.need("gid"));
        s.join(u, g);
        return joinState(u, g);
    }

    Object quit(Req r) {
        User u = r.login();
        Group g = group(r.need("gid"));
        if (!g.members.contains(u.uid)) {
            throw new ApiError(ERR_STATE, "尚未加入该圈子");
        }
        s.quit(u, g);
        return joinState(u, g);
    }

    private JSONObject joinState(User u, Group g) {
        JSONObject o = new JSONObject(true);
        o.put("gid", g.id);
        o.put("uid", u.uid);
        o.put("joined", g.members.contains(u.uid));
        o.put("num", String.valueOf(g.members.size()));
        return o;
    }

    Object joinedStatus(Req r) {
        User u = r.login();
        return joinState(u, group(r.need("gid")));
    }

    /** Groups the user joined; with orRecommend, the most popular ones when none are joined. */
    Object myGroups(Req r, boolean orRecommend) {
        User u = r.user();
        if (u == null && !orRecommend) {
            r.login();
        }
        int limit = limit(r, 20);
        int offset = Math.max(0, r.num("offset", 0));
        List<Group> list = new ArrayList<>();
        if (u != null) {
            for (String id : u.joined) {
                if (s.groups.containsKey(id)) {
                    list.add(s.groups.get(id));
                }
            }
        }
        if (list.isEmpty() && orRecommend) {
            list = s.groups.values().stream().sorted(Comparator.comparingInt((Group g) -> -g.members.size())).collect(Collectors.toList());
        }
        JSONArray a = new JSONArray();
        for (int i = offset; i < list.size() && a.size() < limit; i++) {
            a.add(s.groupJson(r.base, u, list.get(i), false));
        }
        JSONObject o = new JSONObject(true);
        o.put("groupInfoList", a);
        o.put("total", list.size());
        return o;
    }

    /** ShareGroupBean: the group card, its active members and latest posts. */
    Object latestArticles(Req r) {
        Group g = group(r.need("gid"));
        User viewer = r.user();
        JSONObject info = s.groupJson(r.base, viewer, g, false);
        info.put("gid", g.id);
        info.put("groupJoined", viewer != null && g.members.contains(viewer.uid));
        JSONArray members = new JSONArray();
        for (String uid : g.members) {
            User u = s.users.get(uid);
            if (u != null && members.size() < 6) {
                JSONObject m = new JSONObject(true);
                m.put("uid", u.uid);
                m.put("nickname", u.nickname);
                m.put("avatar", Store.abs(r.base, s.avatarOf(u)));
                m.put("smallAvatar", Store.abs(r.base, s.avatarOf(u)));
                members.add(m);
            }
        }
        List<Post> ps = s.groupPosts(viewer, g);
        JSONObject o = new JSONObject(true);
        o.put("groupInfo", info);
        o.put("groupMember", members);
        o.put("list", s.postsJson(r.base, viewer, ps.subList(0, Math.min(3, ps.size()))));
        return o;
    }

    // ------------------------------------------------------------------------------- tags

    /** Posts with a tag: in this school (isCurrUniversity=1) or in the others; sequenceId pages down. */
    Object tagContent(Req r) {
        String yid = r.need("yid");
        String tag = r.need("tagId");
        boolean here = !"0".equals(r.get("isCurrUniversity", "1"));
        long before = r.seqParam("sequenceId");
        int limit = limit(r, 20);
        User viewer = r.user();
        List<Post> ps = s.visiblePosts(viewer).stream()
                .filter(p -> p.tags.contains(tag) && here == yid.equals(p.group))
                .filter(p -> before < 0 || p.seq < before)
                .sorted(Comparator.comparingLong((Post p) -> -p.seq))
                .limit(limit).collect(Collectors.toList());
        return s.postsJson(r.base, viewer, ps);
    }

    Object searchTag(Req r) {
        String kw = r.get("keyword", "");
        int offset = Math.max(0, r.num("offset", 0));
        JSONArray a = new JSONArray();
        List<Map.Entry<String, String>> hits = s.tags.entrySet().stream()
                .filter(e -> e.getValue().contains(kw)).collect(Collectors.toList());
        for (int i = offset; i < hits.size() && a.size() < 20; i++) {
            JSONObject t = new JSONObject(true);
            t.put("id", hits.get(i).getKey());
            t.put("tagName", hits.get(i).getValue());
            a.add(t);
        }
        return a;
    }

    /**
     * "Guess you like" under a post: other posts of the school ranked by shared tags, topics and
     * category, then by hot score.
     */
    Object mayLike(Req r) {
        Post p = post(r);
        String yid = r.get("yid", p.group);
        User viewer = r.user();
        List<Post> ps = s.visiblePosts(viewer).stream()
                .filter(x -> x != p && x.group.equals(yid) && (viewer == null || !x.uid.equals(viewer.uid)))
                .sorted(Comparator.comparingDouble((Post x) -> -(affinity(p, x) * 100 + s.hot(x))))
                .limit(10).collect(Collectors.toList());
        return s.postsJson(r.base, viewer, ps);
    }

    private static int affinity(Post a, Post b) {
        int n = 0;
        for (String t : a.tags) {
            n += b.tags.contains(t) ? 2 : 0;
        }
        for (String t : a.topics) {
            n += b.topics.contains(t) ? 2 : 0;
        }
        return n + (!a.nid.isEmpty() && a.nid.equals(b.nid) ? 1 : 0);
    }

    // ------------------------------------------------------------------- likes and friends

    /** status 1 = like, 2 = dislike, 0 = neither; answers the like count. */
    Object upDown(Req r) {
        User u = r.login();
        Post p = post(r);
        String status = r.need("status");
        boolean wasLiked = p.likes.containsKey(u.uid);
        switch (status) {
            case "1":
                p.downs.remove(u.uid);
                if (!wasLiked) {
                    p.likes.put(u.uid, s.newSeq());
                    s.message(p.uid, "interact", "3001", u.uid, p.id, "赞了你的帖子", null, null);
                }
                break;
            case "2":
                p.likes.remove(u.uid);
                p.downs.add(u.uid);
                break;
            case "0":
                p.likes.remove(u.uid);
                p.downs.remove(u.uid);
                break;
            default:
                throw new ApiError(ERR_PARAM, "参数 status 无效");
        }
        JSONObject o = new JSONObject(true);
        o.put("num", String.valueOf(p.likes.size()));
        o.put("isUpDown", status);
        return o;
    }

    Object favorite(Req r) {
        User u = r.login();
        Post p = post(r);
        if ("add".equals(r.tail)) {
            if (!p.favorites.containsKey(u.uid)) {
                p.favorites.put(u.uid, s.newSeq());
            }
        } else if ("remove".equals(r.tail) || "del".equals(r.tail) || "delete".equals(r.tail)) {
            p.favorites.remove(u.uid);
        } else {
            throw new ApiError(ERR_PARAM, "未知操作 " + r.tail);
        }
        JSONObject o = new JSONObject(true);
        o.put("hasAdded", p.favorites.containsKey(u.uid) ? "1" : "0");
        o.put("num", String.valueOf(p.favorites.size()));
        return o;
    }

    Object follow(Req r) {
        User u = r.login();
        String uid = r.need("uid");
        User other = s.users.get(uid);
        if (other == null) {
            throw new ApiError(ERR_PARAM, "用户不存在");
        }
        if (other == u) {
            throw new ApiError(ERR_PARAM, "不能关注自己");
        }
        String f = r.need("isFollow");
        if ("true".equals(f) || "1".equals(f)) {
            if (u.follows.add(uid)) {
                s.message(uid, "interact", "3002", u.uid, null, "关注了你", null, null);
            }
        } else if ("false".equals(f) || "0".equals(f)) {
            u.follows.remove(uid);
        } else {
            throw new ApiError(ERR_PARAM, "参数 isFollow 无效");
        }
        JSONObject o = new JSONObject(true);
        o.put("isFollowed", u.follows.contains(uid) ? "1" : "0");
        o.put("fansCount", String.valueOf(s.fans(uid)));
        return o;
    }

    /** type 1 = a user (hide the author), 3 = a post. */
    Object blacklist(Req r) {
        User u = r.login();
        String id = r.need("blackId");
        String type = r.need("type");
        if ("1".equals(type)) {
            if (!s.users.containsKey(id) || id.equals(u.uid)) {
                throw new ApiError(ERR_PARAM, "用户无效");
            }
            u.blockedUsers.add(id);
            u.follows.remove(id);
        } else if ("3".equals(type)) {
            if (!s.posts.containsKey(id)) {
                throw new ApiError(ERR_NOT_FOUND, "内容不存在或已删除");
            }
            u.blockedContents.add(id);
        } else {
            throw new ApiError(ERR_PARAM, "参数 type 无效");
        }
        return "ok";
    }

    Object delete(Req r) {
        User u = r.login();
        Post p = post(r);
        if (!u.uid.equals(p.uid)) {
            throw new ApiError(ERR_FORBIDDEN, "只能删除自己的帖子");
        }
        p.deleted = true;
        return p.id;
    }

    Object manageDelete(Req r) {
        User u = r.login();
        Post p = post(r);
        if (!s.canManage(u, p)) {
            throw new ApiError(ERR_MANAGE, "没有管理权限");
        }
        p.deleted = true;
        s.message(p.uid, "system", "4004", null, p.id, "你的帖子「" + s.titleOf(p) + "」已被圈子管理员删除", null, "帖子被删除");
        return p.id;
    }

    // ---------------------------------------------------------------------------- detail

    Object detail(Req r) {
        Post p = post(r);
        User viewer = r.user();
        if (viewer != null && (viewer.blockedContents.contains(p.id))) {
            throw new ApiError(ERR_NOT_FOUND, "内容已屏蔽");
        }
        p.views++;
        if (viewer != null) {
            long id = Long.parseLong(p.id);
            viewer.history.removeIf(h -> h[0] == id);
            viewer.history.add(new long[]{id, Store.now(), s.newSeq()});
        }
        return s.postJson(r.base, viewer, p);
    }

    /** More posts of the same group by hot score. */
    Object recommended(Req r) {
        Post p = post(r);
        int limit = limit(r, 10);
        User viewer = r.user();
        String type = r.get("contentType");
        List<Post> ps = s.visiblePosts(viewer).stream()
                .filter(x -> x != p && x.group.equals(p.group) && (type == null || "0".equals(type) || type.equals(x.contentType)))
                .sorted(Comparator.comparingDouble((Post x) -> -s.hot(x)))
                .limit(limit).collect(Collectors.toList());
        return s.postsJson(r.base, viewer, ps);
    }

    /** Video stream of a post: only posts with a video part have one. */
    Object stream(Req r) {
        JSONObject o = s.streamJson(r.base, post(r));
        if (o == null) {
            throw new ApiError(ERR_NOT_FOUND, "该内容没有视频");
        }
        return o;
    }

    // ----------------------------------------------------------------- votes and managers

    Object vote(Req r) {
        User u = r.login();
        String voteId = r.need("voteId");
        String itemId = r.need("voteItemId");
        for (Post p : s.posts.values()) {
            if (p.vote != null && p.vote.id.equals(voteId) && !p.deleted) {
                if (p.vote.dlType != 0 && Store.now() > p.vote.deadline) {
                    throw new ApiError(ERR_STATE, "投票已结束");
                }
                for (Store.VoteItem i : p.vote.items) {
                    if (i.voters.contains(u.uid)) {
                        throw new ApiError(ERR_STATE, "你已经投过票了");
                    }
                }
                for (Store.VoteItem i : p.vote.items) {
                    if (i.id.equals(itemId)) {
                        i.voters.add(u.uid);
                        return JSON.toJSONString(s.voteJson(u, p.vote));
                    }
                }
                throw new ApiError(ERR_PARAM, "选项不存在");
            }
        }
        throw new ApiError(ERR_NOT_FOUND, "投票不存在");
    }

    /** Gives one of the user's drumsticks to a post (recommend). */
    Object drumstick(Req r) {
        User u = r.login();
        Post p = post(r);
        if (u.drumsticks <= 0) {
            throw new ApiError(ERR_STATE, "鸡腿已用完");
        }
        u.drumsticks--;
        p.drumsticks.add(u.uid);
        s.message(p.uid, "interact", "3003", u.uid, p.id, "给你的帖子送了鸡腿", null, null);
        JSONObject o = new JSONObject(true);
        o.put("num", p.drumsticks.size());
        o.put("ownedDrumstick", u.drumsticks);
        return o;
    }

    /** Group-manager corner actions: pinTop/unPinTop (days, isCover), makeDigest/cancelDigest. */
    Object corner(Req r) {
        User u = r.login();
        Post p = post(r);
        if (!s.canManage(u, p)) {
            throw new ApiError(ERR_MANAGE, "没有管理权限");
        }
        Group g = s.groups.get(p.group);
        switch (r.tail) {
            case "pinTop":
                if (g.pinned != null && !g.pinned.equals(p.id) && s.posts.containsKey(g.pinned)
                        && !s.posts.get(g.pinned).deleted && !"1".equals(r.get("isCover"))) {
                    throw new ApiError(ERR_TOP_TAKEN, "已有置顶帖子，是否替换");
                }
                g.pinned = p.id;
                break;
            case "unPinTop":
                if (p.id.equals(g.pinned)) {
                    g.pinned = null;
                }
                break;
            case "makeDigest":
                p.labels.add("10001");
                break;
            case "cancelDigest":
                p.labels.remove("10001");
                break;
            default:
                throw new ApiError(ERR_PARAM, "未知操作 " + r.tail);
        }
        return "ok";
    }

    // ------------------------------------------------------------------------- publishing

    /**
     * Publishes a post (PublishContentManager.submitContentToServer): yid (gid from the legacy video
     * and article submit, submitContentWithFid / WithMap), nid, contentType, content (JSON
     * [{type|mixType, value}], or plain text), title, geoName, geospatial, vote fields, topicIds,
     * tagIds, innerChain, isAnonym. Answers the new content id.
     */
    Object create(Req r) {
        User u = r.login();
        Group g = group(r.get("gid") != null ? r.get("gid") : r.need("yid"));
        Post p = new Post();
        p.id = s.newId();
        p.uid = u.uid;
        p.group = g.id;
        p.nid = r.get("nid", "");
        if (!p.nid.isEmpty() && !"0".equals(p.nid) && s.categoryName(g, p.nid) == null) {
            throw new ApiError(ERR_PARAM, "分类不存在");
        }
        p.contentType = r.get("contentType", "4");
        p.title = r.get("title", "");
        fillContent(r, p, r.get("content"));
        String imgUrls = r.get("imgUrls");
        if (imgUrls != null) {
            for (String url : imgUrls.split(",")) {
                if (!url.trim().isEmpty()) {
                    p.mix.add(new String[]{"2", Store.rel(r.base, url)});
                }
            }
        }
        // legacy video / article publish (PublishContentManager.submitContentWithFid / WithMap):
        // the uploaded cover image leads the post, the uploaded video (fid, its URL) follows
        String cover = r.get("cover");
        if (cover != null && !cover.trim().isEmpty()) {
            p.mix.add(0, new String[]{"2", Store.rel(r.base, cover)});
        }
        String fid = r.get("fid");
        if (fid != null && !fid.trim().isEmpty()) {
            p.mix.add(new String[]{"3", Store.rel(r.base, fid)});
        }
        if (p.mix.isEmpty() && p.title.isEmpty()) {
            throw new ApiError(ERR_PARAM, "内容不能为空");
        }
        p.geoName = r.get("geoName", "");
        p.geospatial = r.get("geospatial", "");
        p.anonymous = "1".equals(r.get("isAnonym"));
        for (String t : r.get("topicIds", "").split(",")) {
            if (s.topics.containsKey(t.trim())) {
                p.topics.add(t.trim());
            }
        }
        for (String t : r.get("tagIds", "").split(",")) {
            if (s.tags.containsKey(t.trim())) {
                p.tags.add(t.trim());
            }
        }
        p.links.addAll(linkIds(r.get("innerChain")));
        String voteTitle = r.get("voteTitle");
        if (voteTitle != null) {
            p.vote = newVote(voteTitle, r.get("voteText"), r.get("voteDeadLineType"), r.get("voteDeadLine"));
        }
        p.ctime = p.utime = Store.now();
        p.seq = s.newSeq();
        s.posts.put(p.id, p);
        s.join(u, g);
        s.message(u.uid, "system", "4003", null, p.id, "你的帖子「" + s.titleOf(p) + "」已发布到" + g.name, null, "发布成功");
        return p.id;
    }

    private void fillContent(Req r, Post p, String content) {
        if (content == null) {
            return;
        }
        Object parsed = null;
        String t = content.trim();
        if (t.startsWith("[")) {
            try {
                parsed = JSON.parseArray(t);
            } catch (Exception e) {
                throw new ApiError(ERR_PARAM, "content 格式错误");
            }
        }
        if (parsed == null) {
            p.mix.add(new String[]{"1", content});
            return;
        }
        for (Object o : (JSONArray) parsed) {
            if (!(o instanceof JSONObject)) {
                throw new ApiError(ERR_PARAM, "content 格式错误");
            }
            JSONObject m = (JSONObject) o;
            String type = m.containsKey("mixType") ? m.getString("mixType") : m.getString("type");
            String value = m.getString("value");
            if (type == null || value == null) {
                throw new ApiError(ERR_PARAM, "content 格式错误");
            }
            if ("1".equals(type) && value.trim().isEmpty()) {
                continue;
            }
            p.mix.add(new String[]{type, "1".equals(type) ? value : Store.rel(r.base, value)});
        }
    }

    private Store.Vote newVote(String title, String voteText, String dlType, String deadline) {
        Store.Vote v = new Store.Vote();
        v.id = s.newId();
        v.title = title;
        try {
            v.dlType = dlType == null ? 0 : Integer.parseInt(dlType);
            v.deadline = deadline == null ? 0 : Long.parseLong(deadline);
        } catch (NumberFormatException e) {
            throw new ApiError(ERR_PARAM, "投票截止时间无效");
        }
        if (v.deadline > 100000000000L) {
            v.deadline /= 1000; // milliseconds sent
        }
        List<String> texts;
        try {
            texts = voteText == null ? List.of() : JSON.parseArray(voteText, String.class);
        } catch (Exception e) {
            throw new ApiError(ERR_PARAM, "投票选项格式错误");
        }
        if (texts.size() < 2) {
            throw new ApiError(ERR_PARAM, "投票至少需要两个选项");
        }
        for (String text : texts) {
            Store.VoteItem i = new Store.VoteItem();
            i.id = s.newId();
            i.text = text;
            v.items.add(i);
        }
        return v;
    }

    /** Linked posts from innerChain: content ids or URLs carrying one (cid=, contentId=, or the last path part). */
    List<String> linkIds(String innerChain) {
        Set<String> ids = new LinkedHashSet<>();
        if (innerChain == null) {
            return new ArrayList<>();
        }
        for (String part : innerChain.split(",")) {
            String v = part.trim();
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("(?:cid|contentId)=(\\w+)").matcher(v);
            String id = m.find() ? m.group(1) : v.substring(v.lastIndexOf('/') + 1);
            if (s.posts.containsKey(id)) {
                ids.add(id);
            }
        }
        return new ArrayList<>(ids);
    }

    Object edit(Req r) {
        User u = r.login();
        Post p = post(r);
        if (!u.uid.equals(p.uid)) {
            throw new ApiError(ERR_FORBIDDEN, "只能编辑自己的帖子");
        }
        if (r.get("title") != null) {
            p.title = r.get("title");
        }
        if (r.get("content") != null) {
            p.mix.clear();
            fillContent(r, p, r.get("content"));
        }
        if (r.get("tagIds") != null) {
            p.tags.clear();
            for (String t : r.get("tagIds").split(",")) {
                if (s.tags.containsKey(t.trim())) {
                    p.tags.add(t.trim());
                }
            }
        }
        p.utime = Store.now();
        return p.id;
    }

    /** Reposts a post into one of the user's groups: a new post there that links the original. */
    Object repost(Req r) {
        User u = r.login();
        Post src = post(r);
        Group g = group(r.need("gid"));
        if (!g.members.contains(u.uid)) {
            throw new ApiError(ERR_FORBIDDEN, "请先加入该圈子");
        }
        Post p = new Post();
        p.id = s.newId();
        p.uid = u.uid;
        p.group = g.id;
        p.title = s.titleOf(src);
        p.mix.addAll(src.mix);
        p.links.add(src.id);
        p.ctime = p.utime = Store.now();
        p.seq = s.newSeq();
        s.posts.put(p.id, p);
        return p.id;
    }

    /** Moves a post to another category (ModifyCategoryManager): the author or a manager. */
    Object updateNid(Req r) {
        User u = r.login();
        Post p = post(r);
        if (!u.uid.equals(p.uid) && !s.canManage(u, p)) {
            throw new ApiError(ERR_MANAGE, "没有管理权限");
        }
        String nid = r.need("nid");
        if (s.categoryName(s.groups.get(p.group), nid) == null) {
            throw new ApiError(ERR_PARAM, "分类不存在");
        }
        p.nid = nid;
        return "ok";
    }
}
