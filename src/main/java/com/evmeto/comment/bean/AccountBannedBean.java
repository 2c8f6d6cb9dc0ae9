/*
 * Carries a banned account's display data and identifiers across Android Parcel boundaries.
 * writeToParcel writes seven strings in a fixed order, and the Parcel constructor reads them back
 * in that same order. CREATOR routes the framework's calls to helper methods that first consult
 * the patch proxy and otherwise build a fresh bean or array.
 */
package com.evmeto.comment.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

public class AccountBannedBean implements Parcelable {

    public static PatchRedirect patch$Redirect;

    /**
     * All fields are public and may be null; Parcel.writeString and readString round-trip null, so
     * a null value survives serialization unchanged.
     */
    public String avatar, nickname, bannedUid, dstUid, groupName, groupId;
    public String source;//禁言来源

    public static final Parcelable.Creator<AccountBannedBean> CREATOR = new Parcelable.Creator<AccountBannedBean>() {

        public static PatchRedirect patchRedirect;

        @Override
        public AccountBannedBean createFromParcel(Parcel source) {
            return createBean(source);
        }

        @Override
        public AccountBannedBean[] newArray(int size) {
            return createBeanArray(size);
        }

        public AccountBannedBean createBean(Parcel source) {
            // When the proxy reports support, its returned object is used as-is and nothing is
            // read from the Parcel here.
            PatchProxyResult result = PatchProxy.proxy(new Object[]{source}, this, patchRedirect, false, 7202, new Class[]{Parcel.class}, AccountBannedBean.class);
            if (result.isSupport) {
                return (AccountBannedBean) result.result;
            }
            return new AccountBannedBean(source);
        }

        public AccountBannedBean[] createBeanArray(int size) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(size)}, this, patchRedirect, false, 7203, new Class[]{Integer.TYPE}, AccountBannedBean[].class);
            if (result.isSupport) {
                return (AccountBannedBean[]) result.result;
            }
            // Only the array is allocated; every element starts as null.
            return new AccountBannedBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // The writes run only when the proxy does not take over. Any added field must be written
        // here and read at the same position in the Parcel constructor, or every later field
        // shifts.
        if (!PatchProxy.proxy(new Object[]{dest, new Integer(flags)}, this, patch$Redirect, false, 7075, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE).isSupport) {
            dest.writeString(avatar);
            dest.writeString(nickname);
            dest.writeString(bannedUid);
            dest.writeString(dstUid);
            dest.writeString(groupName);
            dest.writeString(groupId);
            dest.writeString(source);
        }
    }

    /**
     * Reads must mirror writeToParcel exactly: avatar, nickname, bannedUid, dstUid, groupName,
     * groupId, then source.
     */
    public AccountBannedBean(Parcel in) {
        this.avatar = in.readString();
        this.nickname = in.readString();
        this.bannedUid = in.readString();
        this.dstUid = in.readString();
        this.groupName = in.readString();
        this.groupId = in.readString();
        this.source = in.readString();
    }

    /**
     * Leaves every field null for callers that fill them directly.
     */
    public AccountBannedBean() {
    }
}
