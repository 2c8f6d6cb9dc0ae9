/*
 * Answer type of captchaStart in UserApi: verType, codeToken and a nested CodeData holding one
 * string value.
 */
package com.evmeto.sdk.user.bean;

import java.io.Serializable;

public class CaptchaStartBean implements Serializable {

    public String verType;
    public String codeToken;
    public CodeData codeData;

    public static class CodeData implements Serializable {

        public String value;
    }
}
