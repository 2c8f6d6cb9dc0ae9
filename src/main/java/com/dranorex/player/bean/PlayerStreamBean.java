/*
 * Holds the stream data for a content item: an expiry, a first-frame value, a list of plain URLs
 * each with its own Meta, and one DASH address with a list of Meta. The JSONField names map the
 * JSON keys firstframe, urlsV1, dashUrlV1 and meta onto these fields.
 */
package com.dranorex.player.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.evmeto.lib.huskar.base.PatchRedirect;

import java.io.Serializable;
import java.util.List;

/**
 * 视频stream地址
 */
public class PlayerStreamBean implements Serializable {
    public static PatchRedirect patch$Redirect;

    public String expire; // 过期时间
    @JSONField(name = "firstframe")
    public String firstFrame;
    @JSONField(name = "urlsV1")
    public List<Url> urls; // url 集合
    @JSONField(name = "dashUrlV1")
    public DashUrl dashUrl; // dash地址

    public static class Meta implements Serializable {
        public static PatchRedirect patch$Redirect;
        /**
         * Sizes, durations and dimensions are all kept as strings, so callers parse any numbers
         * themselves.
         */
        public String duration; // 时长
        public String fileSize; //视频大小
        public String bitRate;
        public String height;
        public String name; //视频名称
        public String resolution;
        public String definition;
        public String width;
    }

    public static class Url implements Serializable {
        public static PatchRedirect patch$Redirect;
        public String url;
        public Meta meta;
    }

    public static class DashUrl implements Serializable {
        public static PatchRedirect patch$Redirect;
        public String url;
        @JSONField(name = "meta")
        public List<Meta> metas;
    }
}
