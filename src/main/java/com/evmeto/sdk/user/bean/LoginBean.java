/*
 * Result type of the login, captcha login, union login, app login and refreshToken calls. Each
 * JSONField names the same key as its field, and userInfo nests the full UserInfo.
 */
package com.evmeto.sdk.user.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class LoginBean implements Serializable {

    @JSONField(name = "refreshToken")
    public String refreshToken;
    @JSONField(name = "accessToken")
    public String accessToken;
    @JSONField(name = "refreshTime")
    public String refreshTime;
    @JSONField(name = "isReg")
    public String isReg;
    @JSONField(name = "userInfo")
    public UserInfo userInfo;
}
