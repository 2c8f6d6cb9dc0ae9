/*
 * Keeps playback speeds in memory for each context and name pair, through one shared instance.
 * putRate stores a speed, getRate reads it back and falls back to 1.0 for unknown keys, and
 * removeRate drops it. Nothing is written to storage, so the map starts empty in each process.
 */
package com.dranorex.player.rate;

import android.content.Context;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class RateCache {

    public static PatchRedirect patchRedirect;
    public static final RateCache instance = new RateCache();
    /**
     * Keys compare by value, so a new Key built from the same context and name finds an existing
     * entry.
     */
    public Map<Key, Float> rateMap = new HashMap<>();


   public static RateCache getInstance(){
       return instance;
   }

    public float getRate(Key key) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{key}, this, patchRedirect, false, 6168,
                new Class[]{Key.class}, float.class);
        if (proxy.isSupport) {
            return (float)proxy.result;
        }
        // Checking containsKey before get avoids unboxing a null Float when the key is absent.
        if(rateMap.containsKey(key)){
            return rateMap.get(key);
        }
        return 1.0f;
    }

    public void putRate(Key key, float rate){
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{key, rate}, this, patchRedirect, false, 6167,
                new Class[]{Key.class, float.class}, void.class);
        if (proxy.isSupport) {
            return;
        }
       rateMap.put(key,rate);
    }

    public void removeRate(Key key) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{key}, this, patchRedirect, false, 6169,
                new Class[]{Key.class}, void.class);
        if (proxy.isSupport) {
            return;
        }
        rateMap.remove(key);
    }

    /**
     * equals and hashCode both apply Objects methods to context and name. Two keys therefore match
     * only when both fields are equal, and either field may be null.
     */
    public static class Key {


        public static PatchRedirect patchRedirect;
        public Context context;
        public String name;

        public Key(Context context, String name) {
            this.context = context;
            this.name = name;
        }


        @Override
        public boolean equals(Object o) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{o}, this, patchRedirect, false, 6139,
                    new Class[]{Object.class}, boolean.class);
            if (proxy.isSupport) {
                return (boolean)proxy.result;
            }
            if (this == o)
                return true;
            // The exact class check means an instance of a subclass never equals a Key.
            if (o == null || Key.class != o.getClass())
                return false;

           Key key = (Key) o;

            return Objects.equals(context, key.context) &&
                    Objects.equals(name, key.name);

        }

        @Override
        public int hashCode() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{ }, this, patchRedirect, false, 6140,
                    new Class[]{}, int.class);
            if (proxy.isSupport) {
                return (int)proxy.result;
            }
            return Objects.hash(context, name);
        }
    }

}
