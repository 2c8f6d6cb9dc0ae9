package com.evmeto.lib.geetest.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * Captcha parameters from livenc/Captcha/getGeeTest: the challenge, the Geetest id (gt) and the
 * server's success flag. GeeTest3Manager opens the dialog only when all three are non-empty.
 */
public class GeeTestInfoBean implements Serializable {

    @JSONField(name = "challenge")
    public String challenge;
    @JSONField(name = "gt")
    public String gt;
    @JSONField(name = "success")
    public String success;

    @Override
    public String toString() {
        return "GeeTestInfoBean{challenge='" + challenge + "', gt='" + gt + "', success='" + success + "'}";
    }
}
