/*
 * Serializable holder for a single verType string, with a toString that prints it.
 */
package com.evmeto.sdk.user.bean;

import java.io.Serializable;

public class CaptchaSendResultBean implements Serializable {
    public String verType;

    @Override
    public String toString() {
        return "CaptchaSendResultBean{" +
                "verTpye='" + verType + '\'' +
                '}';
    }
}
