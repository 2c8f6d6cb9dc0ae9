package com.evmeto.lib.geetest.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * Captcha parameters the server returns when a nickname change must be verified first: challenge, gt and
 * success, which GeeTest3Manager hands to the Geetest dialog.
 */
public class NicknameVerifyInfoBean implements Serializable {

    private String challenge;
    private String gt;
    private String success;

    @JSONField(name = "challenge")
    public String getChallenge() {
        return challenge;
    }

    @JSONField(name = "challenge")
    public void setChallenge(String challenge) {
        this.challenge = challenge;
    }

    @JSONField(name = "gt")
    public String getGt() {
        return gt;
    }

    @JSONField(name = "gt")
    public void setGt(String gt) {
        this.gt = gt;
    }

    @JSONField(name = "success")
    public String getSuccess() {
        return success;
    }

    @JSONField(name = "success")
    public void setSuccess(String success) {
        this.success = success;
    }
}
