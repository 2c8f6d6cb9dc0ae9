/*
 * Copies a String-keyed map of values into an Intent's extras, choosing the putExtra overload from
 * each value's runtime type.
 */
package com.dalroro.sdk.bridge.utils;

import android.content.Intent;

import com.evmeto.lib.huskar.base.PatchRedirect;

import java.io.Serializable;
import java.util.Iterator;
import java.util.Map;

public class IntentUtils {
    public static PatchRedirect patch$Redirect;

    /**
     * 数据注入Intent中
     * @param data
     * @param putInto
     * @return
     */
    public static Intent mapToIntent(Map<String, Object> data,Intent putInto) {
        final Intent intent;
        // A null putInto yields a fresh Intent; otherwise the given Intent is filled in place and
        // returned, and extras already under the same keys are overwritten.
        if(putInto == null){
            intent = new Intent();
        }else {
            intent = putInto;
        }
        // A null data map returns the Intent unchanged.
        if(data!=null){
            String key ;
            for (Iterator<String> iterator = data.keySet().iterator(); iterator.hasNext(); ) {
                key = iterator.next();
                Object value = data.get(key);
                if(value instanceof String){
                    intent.putExtra(key,String.valueOf(value));
                }else if(value instanceof Boolean){
                    intent.putExtra(key,(Boolean)value);
                }else if(value instanceof Double){
                    intent.putExtra(key,(Double)value);
                }else if(value instanceof Float){
                    intent.putExtra(key,(Float)value);
                }else if(value instanceof Number){
                    intent.putExtra(key,Long.parseLong(String.valueOf(value)));
                }else {
                    // Everything else, including null values (instanceof is false for null), is
                    // cast to Serializable; a non-Serializable object throws ClassCastException.
                    intent.putExtra(key,(Serializable)value);
                }

            }

        }
        return intent;
    }
}
