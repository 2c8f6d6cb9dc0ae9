/*
 * Parses one push payload JSON string into a Serializable value object of public String fields,
 * one per key constant, and renders most of those fields in toString unless the patch redirect
 * supplies the text. Missing keys become empty strings, while malformed JSON leaves every field
 * null.
 */
package com.evmeto.push.model;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Message implements Serializable {

    public static final String BODY_KEY = "body";
    public static final String BID_KEY = "bid";
    public static final String BID_TYPE_KEY = "bid_type";
    public static final String TITLE_KEY = "title";
    public static final String JUMP_KEY = "jump";
    public static final String USER_TYPE_KEY = "user_type";
    public static final String MEDIA_TYPE_KEY = "media_type";
    public static final String MEDIA_URL_KEY = "media_url";
    public static final String CUSTOM_KEY = "custom";
    public static final String SHOW_TYPE_KEY = "show_type";
    public static final String REQUEST_ID_KEY = "request_id";

    public static final String GETUI = "1";
    public static final String HUAWEI = "2";
    public static final String XIAOMI = "3";
    public static final String MEIZU = "4";

    public static PatchRedirect patch$Redirect;

    public String bid;
    public String bidType;
    public String title;
    public String body;
    public String jump;
    public String userType;
    public String mediaType;
    public String mediaUrl;
    public String custom;

    public String showType;

    public String requestId;
    /**
     * Each optString falls back to the empty string for a missing key and turns non-string values
     * into text, so {"bid":42} stores bid as "42".
     */
    public Message(String message) {
        try {
            JSONObject jsonObject = new JSONObject(message);

            this.bid = jsonObject.optString(BID_KEY, "");
            this.bidType = jsonObject.optString(BID_TYPE_KEY, "");
            this.title = jsonObject.optString(TITLE_KEY, "");
            this.body = jsonObject.optString(BODY_KEY, "");
            this.jump = jsonObject.optString(JUMP_KEY, "");
            this.userType = jsonObject.optString(USER_TYPE_KEY, "");
            this.showType = jsonObject.optString(SHOW_TYPE_KEY, "");
            this.mediaType = jsonObject.optString(MEDIA_TYPE_KEY, "");
            this.mediaUrl = jsonObject.optString(MEDIA_URL_KEY, "");
            this.requestId = jsonObject.optString(REQUEST_ID_KEY, "");
            this.custom = jsonObject.optString(CUSTOM_KEY, "");

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String toString() {
        // When the redirect reports isSupport, its result is returned in place of the built
        // string.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patch$Redirect, false, 7308, new Class[0],
                String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        // The text covers nine fields; showType and requestId are not included.
        return "Message{" +
                "bid='" + bid + '\'' +
                ", bidType='" + bidType + '\'' +
                ", title='" + title + '\'' +
                ", body='" + body + '\'' +
                ", jump='" + jump + '\'' +
                ", userType='" + userType + '\'' +
                ", mediaType='" + mediaType + '\'' +
                ", mediaUrl='" + mediaUrl + '\'' +
                ", custom='" + custom + '\'' +
                '}';
    }
}
