/*
 * Builds one tracking record as a query-style string of key=value pairs joined by &.
 * getDot(SessionObserver, ...) fills the fixed fields from the session ids, timestamp and event
 * key and attaches the DotExt map as extra params. getDot() appends those params when the string
 * is read.
 */
package com.evmeto.sdk.dot2;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.evmeto.lib.utils.DYNetUtils;

import java.io.Serializable;
import java.util.Map;

public class Dot implements Serializable {

    /**
     * Grows with every append and with every getDot() call.
     */
    public StringBuilder dot = new StringBuilder();

    public Map<String, String> params;

    public Dot(String category, String dt, String sid, String asid, String previousCategory, String action, String label, String appKey) {
        // Output order is fixed: tid, dt, sid, asid, of, ec, ea, bid, then nt. Null or empty
        // values are skipped, so a missing session id simply leaves out sid.
        append("tid", category)
                .append("dt", dt)
                .append("sid", sid)
                .append("asid", asid)
                .append("of", previousCategory)
                .append("ec", action)
                .append("ea", label)
                .append("bid", appKey);
        String nt = DYNetUtils.getNetworkType();
        // A network type reported as the literal string "null" is replaced by
        // DYNetUtils.TYPE_NONE.
        append("nt", TextUtils.equals("null", nt) ? DYNetUtils.TYPE_NONE : nt);
    }

    /**
     * Pairs with an empty key or value are dropped, and only the first pair has no & in front.
     * Example: append("tid","home"), then append("sid",""), then append("ec","open") yields
     * "tid=home&ec=open".
     */
    public Dot append(String key, String value) {
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            if (dot.length() == 0) {
                dot.append(key).append("=").append(value);
            } else {
                dot.append("&").append(key).append("=").append(value);
            }
        }
        return this;
    }

    /**
     * Appends params on every call, so calling it twice repeats the extra pairs; read it once per
     * dot.
     */
    public String getDot() {
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                append(entry.getKey(), entry.getValue());
            }
        }
        return dot.toString();
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    public Dot(){
    }

    /**
     * Returns null for an empty category or a null ext, and also when anything inside throws.
     */
    public static Dot getDot(SessionObserver observer, @NonNull String category, DotExt ext, long timestamp, String previousCategory, String action, String label, String appKey) {
        try {
            if (!TextUtils.isEmpty(category) && ext != null) {
                String asid = observer == null ? null : observer.getFirstSessionId();
                String sid = observer == null ? null : observer.getSessionId();
                Dot dot = new Dot(category, String.valueOf(timestamp), sid, asid, previousCategory, action, label, appKey);
                // Defaults el to "user" unless the caller already set it.
                if (ext.getExt() == null || !ext.getExt().containsKey("el")) {
                    ext.putExt("el", "user");
                }
                dot.setParams(ext.getExt());
                // ext is recycled after its map is attached, so callers hand it over and must not
                // reuse it.
                ext.recycle();
                return dot;
            }
        } catch (Exception e) {

        }
        return null;
    }

}
