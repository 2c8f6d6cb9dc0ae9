/*
 * Backend stand-in: comments and replies of a post (list, add, delete, like).
 */
package stubs.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import stubs.backend.BackendServer.ApiError;
import stubs.backend.BackendServer.Req;
import stubs.backend.Store.Comment;
import stubs.backend.Store.Post;
import stubs.backend.Store.Reply;
import stubs.backend.Store.User;

import static stubs.backend.BackendServer.ERR_FORBIDDEN;
import static stubs.backend.BackendServer.ERR_NOT_FOUND;
import static stubs.backend.BackendServer.ERR_PARAM;

final class CommentApi {
    private final Store s;
    private final ContentApi content;

    CommentApi(Store s) {
        this.s = s;
        this.content = new ContentApi(s);
    }

    void register(BackendServer b) {
        b.on("/v1/comment/getCommentList", this::list);
        b.on("/v1/comment/addComment", this::add);
        b.on("/v1/comment/deleteComment", this::delete);
        b.on("/v1/comment/getSingleComment", this::single);
        b.on("/v1/comment/getReplyList", this::replies);
        b.on("/v1/comment/addReply", this::addReply);
        b.on("/v1/comment/deleteReply", this::deleteReply);
        b.on("/v1/comment/likeComment", r -> likeComment(r, true));
        b.on("/v1/comment/noLikeComment", r -> likeComment(r, false));
        b.on("/v1/comment/likeReply", r -> likeReply(r, true));
        b.on("/v1/comment/noLikeReply", r -> likeReply(r, false));
    }

    private Comment comment(String id) {
        Comment c = s.comments.get(id);
        if (c == null || c.deleted) {
            throw new ApiError(ERR_NOT_FOUND, "评论不存在或已删除");
        }
        return c;
    }

    /** Finds the reply named by either of two parameters (the app sends the reply id under both names). */
    private Reply reply(Req r, String... keys) {
        for (String k : keys) {
            Reply x = r.get(k) == null ? null : s.replies.get(r.get(k));
            if (x != null) {
                if (x.deleted) {
                    break;
                }
                return x;
            }
        }
        for (String k : keys) {
            r.need(k);
        }
        throw new ApiError(ERR_NOT_FOUND, "回复不存在或已删除");
    }

    /**
     * sort 2 = by likes, otherwise by floor (time); offset = the last commentId of the previous page.
     * Answers CommentBean: {count, commentList}.
     */
    Object list(Req r) {
        Post p = content.post(r);
        User viewer = r.user();
        List<Comment> cs = s.comments.values().stream()
                .filter(c -> c.post.equals(p.id) && !c.deleted)
                .filter(c -> viewer == null || !viewer.blockedUsers.contains(c.uid))
                .collect(Collectors.toList());
        if (r.num("sort", 3) == 2) {
            cs.sort(Comparator.comparingInt((Comment c) -> -c.likes.size()).thenComparingInt(c -> c.floor));
        } else {
            cs.sort(Comparator.comparingInt(c -> c.floor));
        }
        int from = 0;
        String offset = r.get("offset");
        if (offset != null) {
            from = -1;
            for (int i = 0; i < cs.size(); i++) {
                if (cs.get(i).id.equals(offset)) {
                    from = i + 1;
                }
            }
            if (from < 0) {
                throw new ApiError(ERR_PARAM, "参数 offset 无效");
            }
        }
        int limit = Math.max(1, Math.min(50, r.num("limit", 20)));
        JSONArray a = new JSONArray();
        for (int i = from; i < cs.size() && a.size() < limit; i++) {
            a.add(s.commentJson(r.base, viewer, cs.get(i)));
        }
        JSONObject o = new JSONObject(true);
        o.put("count", String.valueOf(cs.size()));
        o.put("commentList", a);
        return o;
    }

    /** addComment: contentId, content, imgList (comma-joined URLs), isAnonym, innerChain. */
    Object add(Req r) {
        User u = r.login();
        Post p = content.post(r);
        String text = r.get("content", "");
        List<String> images = new ArrayList<>();
        for (String url : r.get("imgList", "").split(",")) {
            if (!url.trim().isEmpty()) {
                images.add(Store.rel(r.base, url));
            }
        }
        if (text.trim().isEmpty() && images.isEmpty()) {
            throw new ApiError(ERR_PARAM, "评论内容不能为空");
        }
        Comment c = new Comment();
        c.id = s.newId();
        c.post = p.id;
        c.uid = u.uid;
        c.content = text;
        c.images.addAll(images);
        c.anonymous = "1".equals(r.get("isAnonym"));
        c.links.addAll(content.linkIds(r.get("innerChain")));
        c.ctime = Store.now();
        c.floor = ++p.floors;
        s.comments.put(c.id, c);
        s.message(p.uid, "comment", "2001", u.uid, p.id, text, s.titleOf(p), null);
        return s.commentJson(r.base, u, c);
    }

    Object delete(Req r) {
        User u = r.login();
        Post p = content.post(r);
        Comment c = comment(r.need("commentId"));
        if (!c.post.equals(p.id)) {
            throw new ApiError(ERR_PARAM, "评论不属于该内容");
        }
        if (!s.canDelete(u, c.uid, p)) {
            throw new ApiError(ERR_FORBIDDEN, "没有删除权限");
        }
        c.deleted = true;
        return c.id;
    }

    Object single(Req r) {
        Comment c = comment(r.need("commentId"));
        String contentId = r.get("contentId");
        if (contentId != null && !contentId.equals(c.post)) {
            throw new ApiError(ERR_PARAM, "评论不属于该内容");
        }
        return s.commentJson(r.base, r.user(), c);
    }

    /** Replies of a comment in time order; offset = the last reply id of the previous page. */
    Object replies(Req r) {
        Comment c = comment(r.need("commentId"));
        User viewer = r.user();
        List<Reply> rs = c.replies.stream().filter(x -> !x.deleted).collect(Collectors.toList());
        int from = 0;
        String offset = r.get("offset");
        if (offset != null) {
            from = -1;
            for (int i = 0; i < rs.size(); i++) {
                if (rs.get(i).id.equals(offset)) {
                    from = i + 1;
                }
            }
            if (from < 0) {
                throw new ApiError(ERR_PARAM, "参数 offset 无效");
            }
        }
        int limit = Math.max(1, Math.min(50, r.num("limit", 20)));
        JSONArray a = new JSONArray();
        for (int i = from; i < rs.size() && a.size() < limit; i++) {
            a.add(s.replyJson(r.base, viewer, rs.get(i), false));
        }
        JSONObject o = new JSONObject(true);
        o.put("commentList", a);
        o.put("replyCount", String.valueOf(rs.size()));
        return o;
    }

    /** addReply: contentId, replyToId (the comment), content, replyReplyToId (a reply, optional), isAnonym, innerChain. */
    Object addReply(Req r) {
        User u = r.login();
        Post p = content.post(r);
        // A reply row holds its own id as commentId and its comment's as replyToId, and the app's
        // reply-to-reply paths send those two in either field: each is taken for what it names.
        Reply target = r.get("replyReplyToId") == null ? null : s.replies.get(r.get("replyReplyToId"));
        Reply named = s.replies.get(r.need("replyToId"));
        if (named != null) {
            target = named;
        }
        Comment c = comment(named != null ? named.comment
                : target != null ? target.comment : r.need("replyToId"));
        if (!c.post.equals(p.id)) {
            throw new ApiError(ERR_PARAM, "评论不属于该内容");
        }
        String text = r.need("content");
        if (text.trim().isEmpty()) {
            throw new ApiError(ERR_PARAM, "回复内容不能为空");
        }
        if (target == null && r.get("replyReplyToId") != null && !c.id.equals(r.get("replyReplyToId"))) {
            target = reply(r, "replyReplyToId");
        }
        Reply x = new Reply();
        x.id = s.newId();
        x.comment = c.id;
        x.post = p.id;
        x.uid = u.uid;
        x.content = text;
        x.replyTo = target == null ? null : target.id;
        x.anonymous = "1".equals(r.get("isAnonym"));
        x.links.addAll(content.linkIds(r.get("innerChain")));
        x.ctime = Store.now();
        c.replies.add(x);
        s.replies.put(x.id, x);
        s.message(target != null ? target.uid : c.uid, "comment", "2002", u.uid, p.id, text, target != null ? target.content : c.content, null);
        return s.replyJson(r.base, u, x, false);
    }

    Object deleteReply(Req r) {
        User u = r.login();
        Post p = content.post(r);
        Reply x = reply(r, "id", "replyToId");
        if (!s.canDelete(u, x.uid, p)) {
            throw new ApiError(ERR_FORBIDDEN, "没有删除权限");
        }
        x.deleted = true;
        return x.id;
    }

    Object likeComment(Req r, boolean like) {
        User u = r.login();
        Comment c = comment(r.need("commentId"));
        if (like) {
            if (c.likes.add(u.uid)) {
                s.message(c.uid, "interact", "3004", u.uid, c.post, "赞了你的评论", c.content, null);
            }
        } else {
            c.likes.remove(u.uid);
        }
        return String.valueOf(c.likes.size());
    }

    Object likeReply(Req r, boolean like) {
        User u = r.login();
        Reply x = reply(r, "replyToId", "id");
        if (like) {
            if (x.likes.add(u.uid)) {
                s.message(x.uid, "interact", "3004", u.uid, x.post, "赞了你的回复", x.content, null);
            }
        } else {
            x.likes.remove(u.uid);
        }
        return String.valueOf(x.likes.size());
    }
}
