/*
 * Static entry point for the IM module. Initialization, login, logout, listener registration and
 * the context and config getters each pass their arguments straight to TIMKitImpl. Before
 * forwarding, each runs a PatchProxy check and returns early, or returns the patched value, when
 * isSupport is set. isChatSwitchOn is the exception, reading a boolean from the "DebugSp" shared
 * preferences instead. The static imLoggedIn flag is declared here but written by UserStateIMImpl.
 */
package com.dranorex.im;

import android.content.Context;

import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.dranorex.im.base.IMEventListener;
import com.dranorex.im.base.IMKitCallBack;
import com.dranorex.im.config.IMKitConfigs;

public class IMKit {
  public static PatchRedirect patchRedirect;
  /**
   * Set false after login failure, logout, user-info failure or a missing chat sign, and true only
   * once the IMKit.login callback reports success; no method in this class changes it.
   */
  public static boolean imLoggedIn;

  public static void addEventListener(IMEventListener listener) {
    if (PatchProxy.proxy(new Object[]{listener}, null, patchRedirect, true, 1213,
        new Class[]{IMEventListener.class}, Void.TYPE).isSupport) {
      return;
    }
    TIMKitImpl.addIMEventListener(listener);
  }

  public static Context getContext() {
    PatchRedirect patchRedirect2 = patchRedirect;
    PatchProxyResult result = PatchProxy.proxy(new Object[0], null, patchRedirect2, true, 1211, new Class[0],
        Context.class);
    if (result.isSupport) {
      return (Context) result.result;
    }
    return TIMKitImpl.getAppContext();
  }

  public static IMKitConfigs getConfigs() {
    PatchRedirect patchRedirect2 = patchRedirect;
    PatchProxyResult result = PatchProxy.proxy(new Object[0], null, patchRedirect2, true, 1212, new Class[0],
        IMKitConfigs.class);
    if (result.isSupport) {
      return (IMKitConfigs) result.result;
    }
    return TIMKitImpl.getConfigs();
  }

  public static void init(Context context, int appId, IMKitConfigs configs) {
    // appId is boxed only to fit the Object[] passed to the proxy check; TIMKitImpl.init gets the
    // plain int.
    if (PatchProxy.proxy(new Object[]{context, Integer.valueOf(appId), configs}, null,
        patchRedirect, true, 1209, new Class[]{Context.class, Integer.TYPE, IMKitConfigs.class},
        Void.TYPE).isSupport) {
      return;
    }
    TIMKitImpl.init(context, appId, configs);
  }

  /**
   * Needs DYEnvConfig.application to be set before the call, because the preferences are read from
   * it directly.
   */
  public static boolean isChatSwitchOn() {
    PatchRedirect patchRedirect2 = patchRedirect;
    PatchProxyResult result = PatchProxy.proxy(new Object[0], null, patchRedirect2, true, 1208, new Class[0],
        Boolean.TYPE);
    if (result.isSupport) {
      return (Boolean) result.result;
    }
    // With no stored "im_chat_switch" value, the switch reads as off.
    return DYEnvConfig.application.getSharedPreferences("DebugSp", Context.MODE_PRIVATE)
        .getBoolean("im_chat_switch", false);
  }

  /**
   * UserStateIMImpl calls this with the user's uid and chat sign; the callback goes to TIMKitImpl
   * unchanged and is what later sets imLoggedIn.
   */
  public static void login(String userId, String sign, IMKitCallBack callBack) {
    if (PatchProxy.proxy(new Object[]{userId, sign, callBack}, null, patchRedirect, true, 1215,
        new Class[]{String.class, String.class, IMKitCallBack.class}, Void.TYPE).isSupport) {
      return;
    }
    TIMKitImpl.login(userId, sign, callBack);
  }

  /** Same as addEventListener; the name the bridge (IM.java) calls. */
  public static void addIMEventListener(IMEventListener listener) {
    // Going through addEventListener means both names share its single PatchProxy check.
    addEventListener(listener);
  }

  /** Same as removeEventListener; the name the bridge (IM.java) calls. */
  public static void removeIMEventListener(IMEventListener listener) {
    removeEventListener(listener);
  }

  public static void removeEventListener(IMEventListener listener) {
    if (PatchProxy.proxy(new Object[]{listener}, null, patchRedirect, true, 1214,
        new Class[]{IMEventListener.class}, Void.TYPE).isSupport) {
      return;
    }
    TIMKitImpl.removeIMEventListener(listener);
  }

  public static void logout() {
    if (PatchProxy.proxy(new Object[0], null, patchRedirect, true, 1210, new Class[0], Void.TYPE).isSupport) {
      return;
    }
    // imLoggedIn is left as is here; UserStateIMImpl clears it in onLogout.
    TIMKitImpl.logout();
  }
}
