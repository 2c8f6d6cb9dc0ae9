/*
 * Serializable holder for three strings: identifier, publicGroup and sign. UserInfo binds it from
 * the userChatSign key, and toString prints all three fields.
 */
package com.evmeto.sdk.user.bean;

import java.io.Serializable;

public class ChatSign implements Serializable {

    public String identifier;
    public String publicGroup;
    public String sign;

    @Override
    public String toString() {
        return "ChatSign{" +
                "identifier='" + identifier + '\'' +
                ", publicGroup='" + publicGroup + '\'' +
                ", sign='" + sign + '\'' +
                '}';
    }
}
