/*
 * Mutable Serializable result of a follow action for one uid. isFollow holds the follow state and
 * success holds the outcome, and plain getters and setters read and change them.
 */
package com.dranorex.api.group.bean;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

import java.io.Serializable;

public class FollowBean implements Serializable {
    public static PatchRedirect patch$Redirect;
    public boolean isFollow;
    public boolean success;
    public String uid;

    /**
     * The only declared constructor, so every instance starts with all three values given; there
     * is no no-argument constructor.
     */
    public FollowBean(String uid, boolean isFollow, boolean success) {
        this.uid = uid;
        this.isFollow = isFollow;
        this.success = success;
    }

    public String getUid() {
        return this.uid;
    }

    public boolean isFollow() {
        return this.isFollow;
    }

    public boolean isSuccess() {
        return this.success;
    }

    public void setFollow(boolean isFollow) {
        this.isFollow = isFollow;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * Unlike the getters, this asks PatchProxy first and returns its result when it reports
     * isSupport. A null uid prints as null inside the quotes.
     */
    public String toString() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patch$Redirect, false, 337, new Class[0], String.class);
        if (proxy.isSupport) {
            return (String) proxy.result;
        }
        return "FollowBean{uid='" + this.uid + "', isFollow=" + this.isFollow + ", success=" + this.success + '}';
    }
}
