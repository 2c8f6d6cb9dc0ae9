/*
 * Mutable Java mirrors of ApiPBProto messages for the comment API. Each nested class copies its
 * proto counterpart field by field in its constructor. Repeated fields become ArrayLists of the
 * matching local type, and nested messages become local objects. CommentListData and
 * GetCommentData build Comments, which in turn build Image, Reply, PowerData and, only when
 * present, Medal objects. Setters let callers change the copies afterwards.
 */
package com.evmeto.comment.bean;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.google.protobuf.ByteString;

import java.util.ArrayList;
import java.util.List;

public class ApiLocalPB {
    public static PatchRedirect patchRedirect;

    /**
     * Advert data that BaseAdvertItem reads for display.
     */
    public static class Ad {
        public static PatchRedirect patchRedirect;
        public String avatar;
        /**
         * flag is not copied from the proto and has no setter, so it stays false unless assigned
         * directly.
         */
        public boolean flag;
        public String href;
        public int hrefType;
        public int location;
        public String nickName;
        public String pic;
        public String title;

        public Ad(ApiPBProto.Ad data) {
            this.location = data.getLocation();
            this.avatar = data.getAvatar();
            this.nickName = data.getNickName();
            this.title = data.getTitle();
            this.pic = data.getPic();
            this.href = data.getHref();
            // Stores the enum's numeric value via getNumber, so getHrefType and setHrefType deal
            // in ints rather than the proto enum.
            this.hrefType = data.getHrefType().getNumber();
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setHref(String href) {
            this.href = href;
        }

        public void setHrefType(int hrefType) {
            this.hrefType = hrefType;
        }

        public void setLocation(int location) {
            this.location = location;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getAvatar() {
            return this.avatar;
        }

        public String getHref() {
            return this.href;
        }

        public int getHrefType() {
            return this.hrefType;
        }

        public int getLocation() {
            return this.location;
        }

        public String getNickName() {
            return this.nickName;
        }

        public String getPic() {
            return this.pic;
        }

        public String getTitle() {
            return this.title;
        }
    }

    /**
     * One page of comment results, with an optional advert and a separate skip list.
     */
    public static class CommentListData {
        public static PatchRedirect patchRedirect;
        public Ad ad;
        public boolean hasAd;
        public List<Comment> list;
        public List<Comment> skipList;
        public int skipPage;
        public int total;
        public int totalPage;

        public CommentListData(ApiPBProto.CommentListData data) {
            this.total = data.getTotal();
            this.totalPage = data.getTotalPage();
            List<Comment> comments = new ArrayList();
            // Each proto entry becomes a local Comment. An empty repeated field yields an empty
            // list, never null.
            for (int i = 0; i < data.getListCount(); i++) {
                comments.add(new Comment(data.getList(i)));
            }
            this.list = comments;
            // The Ad is always built. A protobuf getter for an unset message field returns the
            // default instance, so ad is non-null with default values, and only hasAd says whether
            // an advert was sent.
            this.ad = new Ad(data.getAd());
            this.hasAd = data.hasAd();
            List<Comment> commentSkip = new ArrayList();
            // The skip list is converted the same way as list, into its own ArrayList.
            for (int i = 0; i < data.getSkipListCount(); i++) {
                commentSkip.add(new Comment(data.getSkipList(i)));
            }
            this.skipList = commentSkip;
            this.skipPage = data.getSkipPage();
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public void setSkipList(List<Comment> skipList) {
            this.skipList = skipList;
        }

        public void setSkipPage(int skipPage) {
            this.skipPage = skipPage;
        }

        public void setTotalPage(int totalPage) {
            this.totalPage = totalPage;
        }

        public void setList(List<Comment> list) {
            this.list = list;
        }

        public void setAd(Ad ad) {
            this.ad = ad;
        }

        public void setHasAd(boolean hasAd) {
            this.hasAd = hasAd;
        }

        public int getTotal() {
            return this.total;
        }

        public int getTotalPage() {
            return this.totalPage;
        }

        public List<Comment> getList() {
            return this.list;
        }

        public Ad getAd() {
            return this.ad;
        }

        public boolean getHasAd() {
            return this.hasAd;
        }

        public List<Comment> getSkipList() {
            return this.skipList;
        }

        public int getSkipPage() {
            return this.skipPage;
        }
    }

    /**
     * One comment with its images, embedded replies, flags from PowerData and an optional medal.
     */
    public static class Comment {
        public static PatchRedirect patchRedirect;
        public String avatar;
        public String content;
        public String createdAt;
        public int dyLevel;
        public int floor;
        public String id;
        public List<Image> images;
        public int imageCount;
        /**
         * isDeleted, isPinned, isSelected and isTop are not filled by the constructor and start
         * false.
         */
        public boolean isDeleted;
        public boolean isPinned;
        public boolean isSelected;
        public boolean isTop;
        public boolean liked;
        public long likes;
        public Medal medal;
        public String nickName;
        public PowerData power;
        public List<Reply> replies;
        public int sex;
        public boolean host;
        /**
         * The reply total, read by getReplies and written by setReplies. It is held apart from the
         * replies list.
         */
        public long count;
        public String uid;

        public Comment(ApiPBProto.Comment comment) {
            this.id = comment.getId();
            this.uid = comment.getUid();
            this.sex = comment.getSex();
            this.nickName = comment.getNickName();
            this.avatar = comment.getAvatar();
            this.dyLevel = comment.getDyLevel();
            this.host = comment.getIsHost();
            // If the proto value is wider than int, this cast keeps only its low 32 bits.
            this.floor = (int) comment.getFloor();
            this.content = comment.getContent();
            List<Image> commentImages = new ArrayList();
            for (int i = 0; i < comment.getImglistCount(); i++) {
                commentImages.add(new Image(comment.getImglist(i)));
            }
            this.images = commentImages;
            // imageCount equals images.size() at this point. With no setter for images, the two
            // stay in step.
            this.imageCount = commentImages.size();
            this.count = comment.getReplies();
            this.likes = comment.getLikes();
            this.createdAt = comment.getCreatedAt();
            this.liked = comment.getIsLiked();
            // Embedded replies become local Reply objects. count above is read separately and is
            // not derived from this list.
            List<Reply> commentReply = new ArrayList();
            for (int i = 0; i < comment.getCommentRepliesCount(); i++) {
                commentReply.add(new Reply(comment.getCommentReplies(i)));
            }
            this.replies = commentReply;
            // power is always built, with the proto's default values when none was sent.
            this.power = new PowerData(comment.getPower());
            // The hasMedal check leaves medal null when the proto has none, instead of building
            // one from default values. Readers must handle null.
            if (comment.hasMedal()) {
                // Arguments follow the Medal constructor's order: id, glory level, game type,
                // medal level, skin.
                this.medal = new Medal(comment.getMedal().getMedalId(), comment.getMedal().getGoloryLevel(), comment.getMedal().getGameType(), comment.getMedal().getMedalLevel(), comment.getMedal().getMedalSkin());
            }
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public void setPower(PowerData power) {
            this.power = power;
        }

        /**
         * Despite its name, this sets the reply count, not the list. setCommentReplies replaces
         * the list.
         */
        public void setReplies(long count) {
            this.count = count;
        }

        public void setCommentReplies(List<Reply> replies) {
            this.replies = replies;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setCreatedAt(String createdAt) {
            this.createdAt = createdAt;
        }

        public void setDyLevel(int dyLevel) {
            this.dyLevel = dyLevel;
        }

        public void setFloor(int floor) {
            this.floor = floor;
        }

        public void setHost(boolean host) {
            this.host = host;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setLikes(long likes) {
            this.likes = likes;
        }

        public String getUid() {
            return this.uid;
        }

        public String getAvatar() {
            return this.avatar;
        }

        public String getContent() {
            return this.content;
        }

        public String getCreatedAt() {
            return this.createdAt;
        }

        public int getDyLevel() {
            return this.dyLevel;
        }

        public int getFloor() {
            return this.floor;
        }

        public boolean getIsHost() {
            return this.host;
        }

        public String getId() {
            return this.id;
        }

        public long getLikes() {
            return this.likes;
        }

        public String getNickName() {
            return this.nickName;
        }

        public int getSex() {
            return this.sex;
        }

        public PowerData getPower() {
            return this.power;
        }

        public long getReplies() {
            return this.count;
        }

        /**
         * Returns the embedded reply at index. An index outside the replies list throws
         * IndexOutOfBoundsException.
         */
        public Reply getReply(int index) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(index)}, this, patchRedirect, false, 3179, new Class[]{Integer.TYPE}, Reply.class);
            if (result.isSupport) {
                return (Reply) result.result;
            }
            return (Reply) this.replies.get(index);
        }

        public List<Reply> getCommentReplies() {
            return this.replies;
        }
    }

    /**
     * A generic envelope. data keeps the payload bytes undecoded for the caller to parse.
     */
    public static class CommonRsp {
        public static PatchRedirect patchRedirect;
        public ByteString data;
        public String msg;
        public int statusCode;

        public CommonRsp(ApiPBProto.CommonRsp data) {
            this.statusCode = data.getStatusCode();
            this.msg = data.getMsg();
            this.data = data.getData();
        }
    }

    /**
     * A single comment wrapped in a local Comment, plus the two href strings copied unchanged.
     */
    public static class GetCommentData {
        public static PatchRedirect patchRedirect;
        public Comment info;
        public String href;
        public String hrefFlag;

        public GetCommentData(ApiPBProto.GetCommentData data) {
            this.info = new Comment(data.getInfo());
            this.hrefFlag = data.getHrefFlag();
            this.href = data.getHref();
        }

        public void setInfo(Comment info) {
            this.info = info;
        }

        public void setHref(String href) {
            this.href = href;
        }

        public void setHrefFlag(String hrefFlag) {
            this.hrefFlag = hrefFlag;
        }

        public String getHref() {
            return this.href;
        }

        public String getHrefFlag() {
            return this.hrefFlag;
        }

        public Comment getInfo() {
            return this.info;
        }
    }

    /**
     * Full and thumbnail URLs plus width and height, copied straight from the proto.
     */
    public static class Image {
        public static PatchRedirect patchRedirect;
        public int height;
        public String thumbUrl;
        public String url;
        public int width;

        public Image(ApiPBProto.Image image) {
            this.url = image.getUrl();
            this.thumbUrl = image.getThumbUrl();
            this.width = image.getWidth();
            this.height = image.getHeight();
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public void setThumbUrl(String thumbUrl) {
            this.thumbUrl = thumbUrl;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getHeight() {
            return this.height;
        }

        public String getThumbUrl() {
            return this.thumbUrl;
        }

        public String getUrl() {
            return this.url;
        }

        public int getWidth() {
            return this.width;
        }
    }

    /**
     * A plain holder with no getters, so its fields are read directly.
     */
    public static class Medal {
        public static PatchRedirect patchRedirect;
        public int gameType;
        public int goloryLevel;
        public int medalId;
        public int medalLevel;
        public int medalSkin;

        /**
         * Parameter order differs from field order. level, the second argument, goes to
         * goloryLevel, and type, the third, goes to gameType.
         */
        public Medal(int mid, int level, int type, int mlevel, int mskin) {
            this.medalId = mid;
            this.gameType = type;
            this.goloryLevel = level;
            this.medalLevel = mlevel;
            this.medalSkin = mskin;
        }
    }

    /**
     * Two flags copied from the proto, each with a setter but no getter.
     */
    public static class PowerData {
        public static PatchRedirect patchRedirect;
        public boolean hasBan;
        public boolean hasDelete;

        public PowerData(ApiPBProto.PowerData data) {
            this.hasBan = data.getHasBan();
            this.hasDelete = data.getHasDelete();
        }

        public void setHasBan(boolean hasBan) {
            this.hasBan = hasBan;
        }

        public void setHasDelete(boolean hasDelete) {
            this.hasDelete = hasDelete;
        }
    }

    /**
     * One reply, including the dst fields, which are copied from the proto like the rest.
     */
    public static class Reply {
        public static PatchRedirect patchRedirect;
        public String avatar;
        public String commentId;
        public String content;
        public String createdAt;
        public String dstNickName;
        public String dstReplyId;
        public String dstUid;
        public int dyLevel;
        public boolean host;
        public boolean dstHost;
        public String id;
        public boolean liked;
        /**
         * likes is an int here, while Comment keeps likes as a long.
         */
        public int likes;
        public Medal medal;
        public String nickName;
        public PowerData power;
        public int sex;
        public String uid;

        public Reply(ApiPBProto.Reply data) {
            this.id = data.getId();
            this.commentId = data.getCommentId();
            this.uid = data.getUid();
            this.sex = data.getSex();
            this.nickName = data.getNickName();
            this.avatar = data.getAvatar();
            this.dyLevel = data.getDyLevel();
            this.host = data.getIsHost();
            this.dstReplyId = data.getDstReplyId();
            this.dstUid = data.getDstUid();
            this.dstHost = data.getIsDstHost();
            this.dstNickName = data.getDstNickName();
            this.content = data.getContent();
            this.likes = data.getLikes();
            this.createdAt = data.getCreatedAt();
            this.liked = data.getIsLiked();
            // As in Comment, power is always built, but medal is built only when the proto has
            // one.
            this.power = new PowerData(data.getPower());
            if (data.hasMedal()) {
                this.medal = new Medal(data.getMedal().getMedalId(), data.getMedal().getGoloryLevel(), data.getMedal().getGameType(), data.getMedal().getMedalLevel(), data.getMedal().getMedalSkin());
            }
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public void setPower(PowerData power) {
            this.power = power;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setCommentId(String commentId) {
            this.commentId = commentId;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setCreatedAt(String createdAt) {
            this.createdAt = createdAt;
        }

        public void setDstNickName(String dstNickName) {
            this.dstNickName = dstNickName;
        }

        public void setDstReplyId(String dstReplyId) {
            this.dstReplyId = dstReplyId;
        }

        public void setDstUid(String dstUid) {
            this.dstUid = dstUid;
        }

        public void setDyLevel(int dyLevel) {
            this.dyLevel = dyLevel;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setLikes(int likes) {
            this.likes = likes;
        }

        public void setMedal(Medal medal) {
            this.medal = medal;
        }

        public String getUid() {
            return this.uid;
        }

        public String getAvatar() {
            return this.avatar;
        }

        public String getCommentId() {
            return this.commentId;
        }

        public String getContent() {
            return this.content;
        }

        public String getCreatedAt() {
            return this.createdAt;
        }

        public String getDstNickName() {
            return this.dstNickName;
        }

        public String getDstReplyId() {
            return this.dstReplyId;
        }

        public String getDstUid() {
            return this.dstUid;
        }

        public int getDyLevel() {
            return this.dyLevel;
        }

        public String getId() {
            return this.id;
        }

        public int getLikes() {
            return this.likes;
        }

        public String getNickName() {
            return this.nickName;
        }

        public int getSex() {
            return this.sex;
        }

        public PowerData getPower() {
            return this.power;
        }

        public Medal getMedal() {
            return this.medal;
        }
    }
}
