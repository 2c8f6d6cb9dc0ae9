/*
 * Keeps a string-keyed registry of JsCallBack handlers that callers add, look up, remove or clear.
 * Each method first hands its arguments and its own id to PatchProxy. When the result reports
 * isSupport, the proxied path replaces the body, and the map is neither read nor changed.
 */
package com.evmeto.module.rn.middles;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.facebook.react.bridge.ReadableMap;

import java.util.HashMap;

public class DYJsCallBackManager {
   public static PatchRedirect patchRedirect;
   /**
    * A plain HashMap, so adding under a key that is already present replaces the earlier callback.
    */
   public HashMap<String, DYJsCallBackManager.JsCallBack> callBacks = new HashMap<>();

   public void clearCallBacks() {
      if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, 3836, new Class[0], Void.TYPE).isSupport) {
         this.callBacks.clear();
      }
   }

   public DYJsCallBackManager.JsCallBack getCallBack(String key) {
      PatchProxyResult result = PatchProxy.proxy(new Object[]{key}, this, patchRedirect, false, 3837, new Class[]{String.class}, DYJsCallBackManager.JsCallBack.class);
      if (result.isSupport) {
         return (DYJsCallBackManager.JsCallBack) result.result;
      }

      // An unknown key gives null, and so does a key whose stored callback is null.
      return this.callBacks.containsKey(key) ? this.callBacks.get(key) : null;
   }

   public void addCallBack(String key, DYJsCallBackManager.JsCallBack callBack) {
      // A null key or callback is stored as given, since HashMap accepts both.
      if (!PatchProxy.proxy(new Object[]{key, callBack}, this, patchRedirect, false, 3834, new Class[]{String.class, DYJsCallBackManager.JsCallBack.class}, Void.TYPE).isSupport) {
         this.callBacks.put(key, callBack);
      }
   }

   public void removeCallBack(String key) {
      if (!PatchProxy.proxy(new Object[]{key}, this, patchRedirect, false, 3835, new Class[]{String.class}, Void.TYPE).isSupport) {
         this.callBacks.remove(key);
      }
   }

   public interface JsCallBack {
      PatchRedirect patchRedirect = null;

      void call(String key, ReadableMap params);
   }
}
