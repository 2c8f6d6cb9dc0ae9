package com.evmeto.lib.geetest.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * Answer of livenc/member/getGeeTestValidate. "success" means a captcha must be solved and
 * validate_str holds its JSON parameters (challenge, gt, success); "passcode_success" means the
 * operation passes without a captcha.
 */
public class GeeTest3ValidateBean implements Serializable {

    public static final String RESULT_SUCCESS = "success";
    public static final String RESULT_PASSCODE_SUCCESS = "passcode_success";

    @JSONField(name = "result")
    public String result;
    @JSONField(name = "validate_str")
    public String validateStr;

    public boolean isSuccess() {
        return RESULT_SUCCESS.equals(result);
    }

    public boolean isPasscodeSuccess() {
        return RESULT_PASSCODE_SUCCESS.equals(result);
    }

    public String getValidateStr() {
        return validateStr;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setValidateStr(String validateStr) {
        this.validateStr = validateStr;
    }
}
