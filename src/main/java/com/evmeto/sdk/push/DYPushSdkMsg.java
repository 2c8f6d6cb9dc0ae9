/*
 * Serializable snapshot of a received push message: DYPushSdkImp.onTransmissionMsg builds one from
 * the backend Message and hands it to the SDK callback, and the public fields with getter and
 * setter pairs let callers read or replace each value.
 */
package com.evmeto.sdk.push;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.push.model.Message;

import java.io.Serializable;

/**
 * description:sdk收到的推送消息结构
 */

public class DYPushSdkMsg implements Serializable {

    /**
     * Filled from Message.requestId, not from a field of the same name.
     */
    public String mid;

    public String body;

    public String jump;

    public String mediaUrl;

    public String showType;

    public String title;

    public String custom;

    /**
     * Copies the seven fields one by one; message must not be null, since its fields are read
     * directly.
     */
    public DYPushSdkMsg(Message message) {
        this.mid = message.requestId;
        this.body = message.body;
        this.jump = message.jump;
        this.mediaUrl = message.mediaUrl;
        this.title = message.title;
        this.custom = message.custom;
        this.showType = message.showType;
    }

    /**
     * Leaves every field null, for callers that fill it through the setters.
     */
    public DYPushSdkMsg() {
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getCustom() {
        return custom;
    }

    public void setCustom(String custom) {
        this.custom = custom;
    }

    public String getJump() {
        return jump;
    }

    public void setJump(String jump) {
        this.jump = jump;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public void setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getShowType() {
        return showType;
    }

    public void setShowType(String showType) {
        this.showType = showType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public static PatchRedirect patch$Redirect;
}
