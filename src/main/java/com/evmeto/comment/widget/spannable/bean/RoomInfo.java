/*
 * Room details held as five strings, filled from JSON through the Gson SerializedName keys or
 * rebuilt from a Parcel. writeToParcel writes the fields in a fixed order, and the Parcel
 * constructor reads them back in that same order. That matching order is what lets CREATOR
 * recreate an instance on the receiving side.
 */
package com.evmeto.comment.widget.spannable.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.google.gson.annotations.SerializedName;

public class RoomInfo implements Parcelable {

    public static PatchRedirect patch$Redirect;

    @SerializedName("room_is_vertical")
    public String roomIsVertical;

    @SerializedName("room_id")
    public String roomId;

    @SerializedName("show_status")
    public String showStatus;

    @SerializedName("show_name")
    public String showName;

    @SerializedName("show_date")
    public String showDate;

    /**
     * Reads must stay in the same order as writeToParcel. Moving or adding a field on only one
     * side shifts every later value into the wrong field.
     */
    public RoomInfo(Parcel in) {
        roomIsVertical = in.readString();
        roomId = in.readString();
        showStatus = in.readString();
        showName = in.readString();
        showDate = in.readString();
    }

    /**
     * Android finds this static CREATOR by name when unparceling. newArray only allocates empty
     * slots of the requested size.
     */
    public static final Creator<RoomInfo> CREATOR = new Creator<RoomInfo>() {
        public static PatchRedirect patch$Redirect;

        @Override
        public RoomInfo[] newArray(int size) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(size)}, this, patch$Redirect, false,
                    6829, new Class[]{Integer.TYPE}, RoomInfo[].class);
            if (result.isSupport) {
                return (RoomInfo[]) result.result;
            }
            return new RoomInfo[size];
        }

        @Override
        public RoomInfo createFromParcel(Parcel in) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{in}, this, patch$Redirect, false, 6828,
                    new Class[]{Parcel.class}, RoomInfo.class);
            if (result.isSupport) {
                return (RoomInfo) result.result;
            }
            return new RoomInfo(in);
        }
    };

    /**
     * Zero means the parcel carries no file descriptors, which holds because only strings are
     * written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (PatchProxy.proxy(new Object[]{dest, new Integer(flags)}, this, patch$Redirect, false, 6823,
                new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        dest.writeString(roomIsVertical);
        dest.writeString(roomId);
        dest.writeString(showStatus);
        dest.writeString(showName);
        dest.writeString(showDate);
    }
}
