/*
 * Turns a JSON object into a canonical string for signing. buildSignString parses the input and
 * passes it to toSortedMap to get its top-level fields as strings ordered by key. It then joins
 * them as key=value pairs separated by the caller's linkStr. Parse errors are logged through
 * DebugLog.logException: buildSignString then returns whatever was built, possibly an empty
 * string, while toSortedMap returns null.
 */
package com.mobile.auth.reporting;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.mobile.auth.gatewayauth.ExceptionReporter;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

public class SignStringBuilder {
    public static PatchRedirect patch$Redirect;

    // Joins the JSON fields, sorted by key, as key=value pairs separated by linkStr.
    public static String buildSignString(String jsonStr, String linkStr) {
        try {
            StringBuffer buffer = new StringBuffer();
            try {
                // Parsing here first means invalid input throws into the catch below before
                // toSortedMap runs. A null map from toSortedMap surfaces as a NullPointerException
                // caught by the same handler, leaving the buffer empty.
                TreeMap<?, ?> sortedMap = toSortedMap(new JSONObject(jsonStr).toString());
                boolean first = true;
                // For {"b":2,"a":"x"} with linkStr "&", the loop yields a=x&b=2, because the
                // TreeMap iterates its String keys in natural ascending order.
                for (Map.Entry entry : sortedMap.entrySet()) {
                    if (first) {
                        buffer.append("");
                        first = false;
                    } else {
                        // The separator goes before every pair except the first, so there is no
                        // leading or trailing linkStr.
                        buffer.append(linkStr);
                    }
                    buffer.append((String)entry.getKey());
                    buffer.append("=");

                    if (entry.getValue() != null) {
                        buffer.append(entry.getValue());
                    } else {
                        buffer.append("");
                    }
                }
            } catch(Exception e) {
                DebugLog.logException(e);
            }
            DebugLog.logInfo("sign&:" + buffer.toString());
            return buffer.toString();
        } catch (Throwable e) {
            ExceptionReporter.report(e);
            return null;
        }
    }

    // Copies the JSON object's fields as strings into a map sorted by key.
    public static TreeMap<?, ?> toSortedMap(String json) {
        try {
            try {
                JSONObject object = new JSONObject(json);
                TreeMap map = new TreeMap();
                Iterator keys = object.keys();
                while (true) {
                    if (!keys.hasNext()) {
                        // Returns once every key has been copied; an empty object gives an empty
                        // map, and so an empty sign string.
                        return map;
                    }
                    String key = (String)keys.next();
                    // getString turns numbers and booleans into their text and leaves nested
                    // objects or arrays as their JSON text, so only top-level keys are ordered.
                    map.put(key, object.getString(key));
                }
            } catch (Exception e) {
                DebugLog.logException(e);
                return null;
            }
        } catch (Throwable e) {
            ExceptionReporter.report(e);
            return null;
        }
    }
}
