/*
 * Serializable holder for a captcha start answer: verType, codeToken and a nested CodeData with
 * challenge and gt strings. Both toString methods print every field, and a null codeData prints as
 * null.
 */
package com.evmeto.sdk.user.bean;

import java.io.Serializable;

public class CaptchaGeeTestBean implements Serializable {

    public String verType;
    public String codeToken;
    public CodeData codeData;

    @Override
    public String toString() {
        return "CaptchaGeeTestBean{" +
                "verType='" + verType + '\'' +
                ", codeToken='" + codeToken + '\'' +
                ", codeData=" + codeData +
                '}';
    }

    public static class CodeData implements Serializable {
        public String challenge;
        public String gt;

        @Override
        public String toString() {
            return "CodeData{" +
                    "challenge='" + challenge + '\'' +
                    ", gt='" + gt + '\'' +
                    '}';
        }
    }
}
