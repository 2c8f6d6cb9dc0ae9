/*
 * Holds a video post as fastjson fills it: ids, text, cover and animated cover images, duration in
 * milliseconds, counts, stream details and a DashUrl holder. JSONField renames several wire keys,
 * so some Java names differ from their JSON keys.
 */
package com.dranorex.api.group.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

import java.io.Serializable;

public class VideoInfoBean implements Serializable {

    public static PatchRedirect patch$Redirect;
    /**
     * The JSON key contentId is stored as mediaId.
     */
    @JSONField(name = "contentId")
    public String mediaId;
    public String title;
    public String content;
    public String showType;
    //封面宽高比例图片，其他数据使用 width 表示
    public ImageBean cover;
    public ImageBean coverGif;
    //毫秒
    public String duration;
    public String viewNum;
    public String streamExpire;
    public String streamUrl;
    /**
     * firstframe on the wire maps to firstFrame, and streamInfoV1 below maps to streamInfo in the
     * same way.
     */
    @JSONField(name = "firstframe")
    public String firstFrame;
    public String streamSize;
    @JSONField(name = "streamInfoV1")
    public String streamInfo;

    public DashUrl dashUrl;
    public String commentNum;

    @Override
    public String toString() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patch$Redirect, false, 276, new Class[0], String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        // cover is printed through ImageBean's toString; coverGif, firstFrame, streamInfo, dashUrl
        // and commentNum are left out.
        return "VideoInfoBean{" +
                "mediaId='" + mediaId + '\'' +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", showType='" + showType + '\'' +
                ", cover='" + cover + '\'' +
                ", duration='" + duration + '\'' +
                ", viewNum='" + viewNum + '\'' +
                ", streamExpire='" + streamExpire + '\'' +
                ", streamUrl='" + streamUrl + '\'' +
                ", streamSize='" + streamSize + '\'' +
                '}';
    }
}
