/*
 * One third-party union entry, returned in lists by the bind calls and held in
 * UserInfo.memberUnion.
 */
package com.evmeto.sdk.user.bean;

import java.io.Serializable;

public class Member implements Serializable {

    public String isBind;
    public String nickname;
    public String unionType;
    public String unionTypeName;

    /**
     * True only when isBind is exactly "1"; null, "0", " 1" or any other value gives false.
     */
    public boolean isBinded() {
        return "1".equals(isBind);
    }

    @Override
    public String toString() {
        return "Member{" +
                "isBind='" + isBind + '\'' +
                ", nickname='" + nickname + '\'' +
                ", unionType='" + unionType + '\'' +
                ", unionTypeName='" + unionTypeName + '\'' +
                '}';
    }
}
