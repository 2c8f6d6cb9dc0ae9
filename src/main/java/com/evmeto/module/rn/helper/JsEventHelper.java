/*
 * Pushes native Android events and data into the React Native JavaScript runtime through static
 * calls. Each public method first hands its arguments to PatchProxy with the shared patchRedirect
 * and a method id that is distinct within this class, and returns the patch's Boolean when the
 * patch reports support. Otherwise it takes the current ReactContext from the DYReactApplication
 * singleton's React host and returns false, after a verbose log, when there is none. When a
 * context exists, it calls a JS module method or emits an event, then returns true. The register
 * and unregister methods come in pairs that act on the same JS module.
 */
package com.evmeto.module.rn.helper;

import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.module.rn.DYReactApplication;
import com.evmeto.module.rn.common.DYReactConstants;
import com.evmeto.module.rn.common.DYRnViewType;
import com.evmeto.module.rn.jsmodules.DYBundleConfigModule;
import com.evmeto.module.rn.jsmodules.DYRNActivityInfoCenter;
import com.evmeto.module.rn.jsmodules.DYRNActivityMessage;
import com.evmeto.module.rn.jsmodules.DYRNFramework_ActivityMessage;
import com.evmeto.module.rn.jsmodules.DYRNFramework_InfoCenter;
import com.evmeto.module.rn.jsmodules.JSBridgeNavigationModule;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.modules.core.RCTNativeAppEventEmitter;
import com.imagepicker.utils.JsonToReactUtils;
import com.orhanobut.logger.MasterLog;

import java.util.HashMap;

import javax.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

import tv.douyu.misc.helper.SpHelper;

public class JsEventHelper {
    /**
     * Public, static and non-final, so an assignment from any code changes the value for every
     * later reader.
     */
    public static String mapEnterPlaylistBookmarkPage = "map_enter_playlist_boommark_page";
    public static String keyEnterPlaylistBookmarkPage = "key_enter_playlist_boommark_page";

    // Hotfix redirect: when a patch handles a call, its result is returned instead.
    public static PatchRedirect patchRedirect;

    /**
     * Emits EVENT_NAVIGATION_BAR_HIDDEN_CHANGED on the device event emitter with a one-entry map;
     * for example, passing true sends {isHidden: true}.
     */
    public static boolean sendNavBarHiddenChanged(boolean isNavBarHidden) {
        // The boolean goes into the patch argument array boxed as a Byte, 1 for true and 0 for
        // false, while the declared parameter type stays Boolean.TYPE.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Byte(isNavBarHidden ? (byte) 1 : (byte) 0)}, null, patchRedirect, true, 3458, new Class[]{Boolean.TYPE}, Boolean.TYPE);
        if (result.isSupport) {
            return (Boolean) result.result;
        }
        // getCurrentReactContext gives null until the host has a running context; returning false
        // lets callers tell that nothing reached JavaScript.
        ReactContext rnContext = DYReactApplication.getInstance().getReactHost().getCurrentReactContext();
        if (rnContext == null) {
            MasterLog.v("DYReactApplication", "nativeNavBarChange failed :react context is null");
            return false;
        }
        WritableMap params = Arguments.createMap();
        params.putBoolean("isHidden", isNavBarHidden);
        rnContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(DYReactConstants.EVENT_NAVIGATION_BAR_HIDDEN_CHANGED, params);
        return true;
    }

    /**
     * The Bundle is converted with Arguments.fromBundle and passed, together with the tag, to the
     * navigate method of JSBridgeNavigationModule, rather than being emitted as an event.
     */
    public static boolean sendNavigatorPopEventToNavigate(String tag, Bundle bundle) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{tag, bundle}, null, patchRedirect, true, 3449, new Class[]{String.class, Bundle.class}, Boolean.TYPE);
        if (result.isSupport) {
            return (Boolean) result.result;
        }
        ReactContext rnContext = DYReactApplication.getInstance().getReactHost().getCurrentReactContext();
        if (rnContext == null) {
            MasterLog.v("DYReactApplication", "sendNavigatorPopEventToJs failed :react context is null");
            return false;
        }
        rnContext.getJSModule(JSBridgeNavigationModule.class).navigate(tag, Arguments.fromBundle(bundle));
        return true;
    }

    /**
     * Calls register on DYRNFramework_ActivityMessage; unregisterActivityMessage calls unregister
     * on the same module.
     */
    public static boolean registerActivityMessage() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 3456, new Class[0], Boolean.TYPE);
        if (result.isSupport) {
            return (Boolean) result.result;
        }
        // The text logged here is the same as the one logged by registerSocketMessage, so the log
        // alone does not show which of the two ran.
        MasterLog.v("ReactNativeJS", "registerSocketMessageInJs");
        ReactContext rnContext = DYReactApplication.getInstance().getReactHost().getCurrentReactContext();
        if (rnContext == null) {
            MasterLog.v("DYReactApplication", "registerSocketMessageInJs failed :react context is null");
            return false;
        }
        rnContext.getJSModule(DYRNFramework_ActivityMessage.class).register();
        return true;
    }

    /**
     * Calls register on DYRNActivityMessage; unregisterSocketMessage calls unregister on the same
     * module.
     */
    public static boolean registerSocketMessage() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 3454, new Class[0], Boolean.TYPE);
        if (result.isSupport) {
            return (Boolean) result.result;
        }
        MasterLog.v("ReactNativeJS", "registerSocketMessageInJs");
        ReactContext rnContext = DYReactApplication.getInstance().getReactHost().getCurrentReactContext();
        if (rnContext == null) {
            MasterLog.v("DYReactApplication", "registerSocketMessageInJs failed :react context is null");
            return false;
        }
        rnContext.getJSModule(DYRNActivityMessage.class).register();
        return true;
    }

    /**
     * Forwards the caller's map unchanged to postInfo on DYRNFramework_InfoCenter.
     */
    public static boolean sendActivityBaseMessage(WritableMap message) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{message}, null, patchRedirect, true, 3453, new Class[]{WritableMap.class}, Boolean.TYPE);
        if (result.isSupport) {
            return (Boolean) result.result;
        }
        ReactContext rnContext = DYReactApplication.getInstance().getReactHost().getCurrentReactContext();
        if (rnContext == null) {
            MasterLog.v("DYReactApplication", "sendActivityInfoMessage failed :react context is null");
            return false;
        }
        // Logged at debug level before the JS call, so the payload appears in the log whenever a
        // context exists.
        MasterLog.d("ReactNativeJS", "sendActivityBaseMessage " + message);
        rnContext.getJSModule(DYRNFramework_InfoCenter.class).postInfo(message);
        return true;
    }

    /**
     * Same flow as sendActivityBaseMessage, but the map goes to postActivityInfo on
     * DYRNActivityInfoCenter.
     */
    public static boolean sendActivityInfoMessage(WritableMap message) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{message}, null, patchRedirect, true, 3452, new Class[]{WritableMap.class}, Boolean.TYPE);
        if (result.isSupport) {
            return (Boolean) result.result;
        }
        ReactContext rnContext = DYReactApplication.getInstance().getReactHost().getCurrentReactContext();
        if (rnContext == null) {
            MasterLog.v("DYReactApplication", "sendActivityInfoMessage failed :react context is null");
            return false;
        }
        MasterLog.d("ReactNativeJS", "sendActivityInfoMessage " + message);
        rnContext.getJSModule(DYRNActivityInfoCenter.class).postActivityInfo(message);
        return true;
    }

    /**
     * Push and pop events share the single emitter name EVENT_NAVIGATOR on
     * RCTNativeAppEventEmitter. JavaScript listeners tell them apart by the "_event" field, which
     * is EVENT_NAVIGATOR_POP here.
     */
    public static boolean sendNavigatorPopEvent(int viewType, @Nullable String tag) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(viewType), tag}, null, patchRedirect, true, 3443, new Class[]{Integer.TYPE, String.class}, Boolean.TYPE);
        if (result.isSupport) {
            return (Boolean) result.result;
        }
        ReactContext rnContext = DYReactApplication.getInstance().getReactHost().getCurrentReactContext();
        if (rnContext == null) {
            MasterLog.v("DYReactApplication", "sendNavigatorPopEventToJs failed :react context is null");
            return false;
        }
        WritableMap params = Arguments.createMap();
        params.putString("_event", DYReactConstants.EVENT_NAVIGATOR_POP);
        // A null tag is allowed and is stored as a null value under "tag".
        params.putString("tag", tag);
        params.putInt("type", viewType);
        rnContext.getJSModule(RCTNativeAppEventEmitter.class).emit(DYReactConstants.EVENT_NAVIGATOR, params);
        return true;
    }

    /**
     * Builds the same pop payload as sendNavigatorPopEvent, but reads the type and tag from a
     * Bundle.
     */
    public static boolean sendNavigatorPopEventFromBundle(@Nullable Bundle bundle) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{bundle}, null, patchRedirect, true, 3442, new Class[]{Bundle.class}, Boolean.TYPE);
        if (result.isSupport) {
            return (Boolean) result.result;
        }
        ReactContext rnContext = DYReactApplication.getInstance().getReactHost().getCurrentReactContext();
        if (rnContext == null) {
            MasterLog.v("DYReactApplication", "sendNavigatorPopEventToJs failed :react context is null");
            return false;
        }
        // Falls back to the REACT_ROOT type when the bundle is null or has no "type" key. For
        // example, a null bundle gives type REACT_ROOT.getType() and tag null, and a bundle
        // holding type 2 and screen "Home" gives type 2 and tag "Home".
        int viewType = bundle != null ? bundle.getInt("type", DYRnViewType.REACT_ROOT.getType()) : DYRnViewType.REACT_ROOT.getType();
        // The bundle's "screen" string becomes the event's "tag"; it is null when the bundle or
        // the key is absent.
        String screenName = bundle != null ? bundle.getString("screen") : null;
        WritableMap params = Arguments.createMap();
        params.putString("_event", DYReactConstants.EVENT_NAVIGATOR_POP);
        params.putString("tag", screenName);
        params.putInt("type", viewType);
        rnContext.getJSModule(RCTNativeAppEventEmitter.class).emit(DYReactConstants.EVENT_NAVIGATOR, params);
        return true;
    }

    /**
     * Mirror of sendNavigatorPopEvent that sets "_event" to EVENT_NAVIGATOR_PUSH, under the same
     * emitter name.
     */
    public static boolean sendNavigatorPushEvent(int viewType, @Nullable String tag) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(viewType), tag}, null, patchRedirect, true, 3445, new Class[]{Integer.TYPE, String.class}, Boolean.TYPE);
        if (result.isSupport) {
            return (Boolean) result.result;
        }
        ReactContext rnContext = DYReactApplication.getInstance().getReactHost().getCurrentReactContext();
        if (rnContext == null) {
            MasterLog.v("DYReactApplication", "sendNavigatorPopEventToJs failed :react context is null");
            return false;
        }
        WritableMap params = Arguments.createMap();
        params.putString("_event", DYReactConstants.EVENT_NAVIGATOR_PUSH);
        params.putString("tag", tag);
        params.putInt("type", viewType);
        rnContext.getJSModule(RCTNativeAppEventEmitter.class).emit(DYReactConstants.EVENT_NAVIGATOR, params);
        return true;
    }

    /**
     * Mirror of sendNavigatorPopEventFromBundle for push events; it uses the same REACT_ROOT
     * default and the same "screen" to "tag" mapping.
     */
    public static boolean sendNavigatorPushEventFromBundle(@Nullable Bundle bundle) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{bundle}, null, patchRedirect, true, 3444, new Class[]{Bundle.class}, Boolean.TYPE);
        if (result.isSupport) {
            return (Boolean) result.result;
        }
        ReactContext rnContext = DYReactApplication.getInstance().getReactHost().getCurrentReactContext();
        if (rnContext == null) {
            MasterLog.v("DYReactApplication", "sendNavigatorPopEventToJs failed :react context is null");
            return false;
        }
        int viewType = bundle != null ? bundle.getInt("type", DYRnViewType.REACT_ROOT.getType()) : DYRnViewType.REACT_ROOT.getType();
        String screenName = bundle != null ? bundle.getString("screen") : null;
        WritableMap params = Arguments.createMap();
        params.putString("_event", DYReactConstants.EVENT_NAVIGATOR_PUSH);
        params.putString("tag", screenName);
        params.putInt("type", viewType);
        rnContext.getJSModule(RCTNativeAppEventEmitter.class).emit(DYReactConstants.EVENT_NAVIGATOR, params);
        return true;
    }

    /**
     * Same Byte boxing of the boolean for the patch call as in sendNavBarHiddenChanged.
     */
    public static boolean sendOrientationChanged(boolean isLandscape) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Byte(isLandscape ? (byte) 1 : (byte) 0)}, null, patchRedirect, true, 3448, new Class[]{Boolean.TYPE}, Boolean.TYPE);
        if (result.isSupport) {
            return (Boolean) result.result;
        }
        ReactContext rnContext = DYReactApplication.getInstance().getReactHost().getCurrentReactContext();
        if (rnContext == null) {
            MasterLog.v("DYReactApplication", "sendOrientationChanged failed :react context is null");
            return false;
        }
        // Unlike the other events, the payload is the bare boolean rather than a map, so
        // JavaScript listeners receive true or false directly.
        rnContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(DYReactConstants.EVENT_ORIENTATION_CHANGED, isLandscape);
        return true;
    }

    /**
     * Emits PERSONAL_INFO_PAGE_UPDATE on the device event emitter, with no argument beyond the
     * event name.
     */
    public static boolean sendUserInfoPageUpdate() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 3451, new Class[0], Boolean.TYPE);
        if (result.isSupport) {
            return (Boolean) result.result;
        }
        ReactContext rnContext = DYReactApplication.getInstance().getReactHost().getCurrentReactContext();
        if (rnContext == null) {
            MasterLog.v("DYReactApplication", "sendUserInfoPageUpdateEventToJs failed :react context is null");
            return false;
        }
        WritableMap params = Arguments.createMap();
        // The "_event" field repeats the emitted event name, so a listener that checks "_event"
        // sees the same string it subscribed to.
        params.putString("_event", DYReactConstants.PERSONAL_INFO_PAGE_UPDATE);
        rnContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(DYReactConstants.PERSONAL_INFO_PAGE_UPDATE, params);
        return true;
    }

    /**
     * Takes no arguments and sends a fixed payload whose only field is "_event".
     */
    public static boolean sendPayYuChiSucceed() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 3447, new Class[0], Boolean.TYPE);
        if (result.isSupport) {
            return (Boolean) result.result;
        }
        ReactContext rnContext = DYReactApplication.getInstance().getReactHost().getCurrentReactContext();
        if (rnContext == null) {
            MasterLog.v("DYReactApplication", "sendNavigatorPopEventToJs failed :react context is null");
            return false;
        }
        WritableMap params = Arguments.createMap();
        params.putString("_event", "DYPayYuChiSucceed");
        // The event name is a literal rather than a DYReactConstants entry, so JavaScript
        // listeners must subscribe to exactly this string.
        rnContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("DYPayYuChiSucceed", params);
        return true;
    }

    /**
     * The result depends only on whether the host currently has a React context; viewType reaches
     * only the patch argument array.
     */
    public static boolean isReactContextReady(int viewType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(viewType)}, null, patchRedirect, true, 3446, new Class[]{Integer.TYPE}, Boolean.TYPE);
        if (result.isSupport) {
            return (Boolean) result.result;
        }
        ReactContext rnContext = DYReactApplication.getInstance().getReactHost().getCurrentReactContext();
        if (rnContext == null) {
            MasterLog.v("DYReactApplication", "sendNavigatorPopEventToJs failed :react context is null");
            return false;
        }
        return true;
    }

    /**
     * Builds a one-entry map from "h5Ident" to the stored preference value, or "" when nothing is
     * stored. The map is serialized to JSON text with fastjson, parsed into an org.json
     * JSONObject, converted to a WritableMap by JsonToReactUtils, and sent through setSwitchInfo
     * on DYBundleConfigModule.
     */
    public static boolean setRnAppConfig(String userInfo) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{userInfo}, null, patchRedirect, true, 3450, new Class[]{String.class}, Boolean.TYPE);
        if (result.isSupport) {
            return (Boolean) result.result;
        }
        ReactContext rnContext = DYReactApplication.getInstance().getReactHost().getCurrentReactContext();
        if (rnContext == null) {
            MasterLog.v("DYReactApplication", "setRnAppConfig failed :react context is null");
            return false;
        }
        try {
            HashMap<String, String> hashMap = new HashMap<>();
            // Example: a stored value "abc" gives the JSON text {"h5Ident":"abc"}, which reaches
            // JavaScript as {h5Ident: "abc"}.
            hashMap.put("h5Ident", new SpHelper().getString("h5Ident", ""));
            WritableMap config = JsonToReactUtils.jsonToReact(new JSONObject(JSON.toJSONString(hashMap)));
            rnContext.getJSModule(DYBundleConfigModule.class).setSwitchInfo(config);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Counterpart of registerActivityMessage: it calls unregister on DYRNFramework_ActivityMessage
     * and returns false without doing anything when there is no context.
     */
    public static boolean unregisterActivityMessage() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 3457, new Class[0], Boolean.TYPE);
        if (result.isSupport) {
            return (Boolean) result.result;
        }
        MasterLog.v("ReactNativeJS", "unRegisterActivityBaseSocketMessageInJs");
        ReactContext rnContext = DYReactApplication.getInstance().getReactHost().getCurrentReactContext();
        if (rnContext == null) {
            MasterLog.v("DYReactApplication", "registerSocketMessageInJs failed :react context is null");
            return false;
        }
        rnContext.getJSModule(DYRNFramework_ActivityMessage.class).unregister();
        return true;
    }

    /**
     * Counterpart of registerSocketMessage: it calls unregister on DYRNActivityMessage and, like
     * the others, returns false when there is no current context.
     */
    public static boolean unregisterSocketMessage() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 3455, new Class[0], Boolean.TYPE);
        if (result.isSupport) {
            return (Boolean) result.result;
        }
        MasterLog.v("ReactNativeJS", "unRegisterSocketMessageInJs");
        ReactContext rnContext = DYReactApplication.getInstance().getReactHost().getCurrentReactContext();
        if (rnContext == null) {
            MasterLog.v("DYReactApplication", "registerSocketMessageInJs failed :react context is null");
            return false;
        }
        rnContext.getJSModule(DYRNActivityMessage.class).unregister();
        return true;
    }
}
