/*
 * Holds the request parameters for creating a topic, filled through the nested Builder. Each
 * Builder setter stores one value and returns the same builder for chaining. build() passes the
 * builder to the private constructor, which copies each field and keeps a reference to the
 * builder. getTagIds turns the tag list into one comma-separated id string.
 */
package com.evmeto.tribe.module.publish.model;

import cn.dalroro.university.link.LinkBean;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.tribe.module.details.api.TopicInfoBean;
import com.evmeto.tribe.module.publish.bean.PublishTagBean;
import com.dranorex.api.group.bean.VoteInfo;

import java.util.List;

/**
 * 创建话题接口请求参数
 */
public class CreateContentBean {

    public static PatchRedirect patchRedirect;

    public String gid;
    public String title;
    public String content;
    public String groupName;
    public String geospatial;
    public String geoName;
    public String coverPath;
    public String voteText;
    public String voteDeadLine;
    public String voteDeadLineType;
    public String nid;
    public String innerChain;
    public String coverImageBase64;
    public String voteTitle;
    public List<PublishTagBean> tags;
    public VoteInfo vote;
    public List<LinkBean> links;
    public boolean anonymous;
    public List<TopicInfoBean> topics;
    /**
     * The same Builder this bean was made from. Values set on it after build() change
     * getBuilder()'s view but not this bean's copied fields.
     */
    public Builder builder;

    public Builder getBuilder() {
        return builder;
    }

    /**
     * Unset fields stay null, and anonymous stays false; no setter checks its argument.
     */
    public static class Builder {
        /**
         * Hook used only by build(), separate from the outer class's patchRedirect.
         */
        public static PatchRedirect patchRedirect;

        public String gid;
        public String title;
        public String nid;
        public String innerChain;
        public String coverImageBase64;
        public String voteTitle;
        public List<PublishTagBean> tags;
        public VoteInfo vote;
        public List<TopicInfoBean> topics;

        public String content;
        public String groupName;
        public String geospatial;
        public String geoName;
        public String coverPath;
        public String voteText;
        /**
         * The bean has no matching field, so this value is reachable only through getBuilder() and
         * is never set by a setter here.
         */
        public String voteInfoText;
        public String voteDeadLine;
        public String voteDeadLineType;

        public List<LinkBean> links;
        public boolean anonymous;

        public Builder setGid(String gid) {
            this.gid = gid;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setNid(String nid) {
            this.nid = nid;
            return this;
        }

        public Builder setInnerChain(String innerChain) {
            this.innerChain = innerChain;
            return this;
        }

        public Builder setCoverImageBase64(String coverImageBase64) {
            this.coverImageBase64 = coverImageBase64;
            return this;
        }

        public Builder setVoteTitle(String voteTitle) {
            this.voteTitle = voteTitle;
            return this;
        }

        public Builder setTags(List<PublishTagBean> tags) {
            this.tags = tags;
            return this;
        }

        public Builder setVote(VoteInfo vote) {
            this.vote = vote;
            return this;
        }

        public Builder setTopics(List<TopicInfoBean> topics) {
            this.topics = topics;
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setGroupName(String groupName) {
            this.groupName = groupName;
            return this;
        }

        public Builder setGeospatial(String geospatial) {
            this.geospatial = geospatial;
            return this;
        }

        public Builder setGeoName(String geoName) {
            this.geoName = geoName;
            return this;
        }

        public Builder setCoverPath(String coverPath) {
            this.coverPath = coverPath;
            return this;
        }

        public Builder setVoteText(String voteText) {
            this.voteText = voteText;
            return this;
        }

        public Builder setVoteDeadLine(String voteDeadLine) {
            this.voteDeadLine = voteDeadLine;
            return this;
        }

        public Builder setVoteDeadLineType(String voteDeadLineType) {
            this.voteDeadLineType = voteDeadLineType;
            return this;
        }

        public Builder setLinks(List<LinkBean> links) {
            this.links = links;
            return this;
        }

        public Builder setAnonymous(boolean anonymous) {
            this.anonymous = anonymous;
            return this;
        }

        /**
         * Each call creates a new bean, but all beans from one builder share its tags, links,
         * topics and vote objects.
         */
        public CreateContentBean build() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 7865, new Class[0], CreateContentBean.class);
            return proxy.isSupport ? (CreateContentBean) proxy.result : new CreateContentBean(this);
        }
    }

    /**
     * Lists and objects are assigned, not copied, so later changes to the builder's tags, links or
     * topics lists show up in the bean. The private constructor makes build() the only way to
     * create a bean.
     */
    private CreateContentBean(Builder builder) {
        this.gid = builder.gid;
        this.title = builder.title;
        this.content = builder.content;
        this.groupName = builder.groupName;
        this.geospatial = builder.geospatial;
        this.geoName = builder.geoName;
        this.coverPath = builder.coverPath;
        this.voteText = builder.voteText;
        this.voteDeadLine = builder.voteDeadLine;
        this.voteDeadLineType = builder.voteDeadLineType;
        this.nid = builder.nid;
        this.innerChain = builder.innerChain;
        this.coverImageBase64 = builder.coverImageBase64;
        this.voteTitle = builder.voteTitle;
        this.tags = builder.tags;
        this.vote = builder.vote;
        this.links = builder.links;
        this.anonymous = builder.anonymous;
        this.topics = builder.topics;
        this.builder = builder;
    }
    /**
     * Example: tags with ids "3" and "7" give "3,7". A null or empty list gives "". Each id must
     * be non-null, because String.concat throws NullPointerException on null.
     */
    public String getTagIds() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 7657, new Class[0], String.class);
        if (proxy.isSupport) {
            return (String) proxy.result;
        }
        String tagId = "";
        if (tags != null && tags.size() != 0) {
            for (int i = 0; i < tags.size(); i++) {
                if (i != 0) {
                    tagId = tagId.concat(",");
                }
                tagId = tagId.concat(tags.get(i).id);
            }
        }
        return tagId;
    }
}
