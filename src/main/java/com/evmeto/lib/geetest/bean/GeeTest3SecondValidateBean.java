package com.evmeto.lib.geetest.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * Result the Geetest dialog returns after a solved captcha (geetest_challenge, geetest_validate,
 * geetest_seccode). The callers send the three values back to the server as codeData[...].
 */
public class GeeTest3SecondValidateBean implements Serializable {

    private String challenge;
    private String validate;
    private String seccode;

    @JSONField(name = "geetest_challenge")
    public String getChallenge() {
        return challenge;
    }

    @JSONField(name = "geetest_challenge")
    public void setChallenge(String challenge) {
        this.challenge = challenge;
    }

    @JSONField(name = "geetest_validate")
    public String getValidate() {
        return validate;
    }

    @JSONField(name = "geetest_validate")
    public void setValidate(String validate) {
        this.validate = validate;
    }

    @JSONField(name = "geetest_seccode")
    public String getSeccode() {
        return seccode;
    }

    @JSONField(name = "geetest_seccode")
    public void setSeccode(String seccode) {
        this.seccode = seccode;
    }
}
