/*
 * Wraps one IPush delegate, created as a GetuiPush in the constructor, and forwards every IPush
 * call to it with the same arguments. Each method first offers its arguments, parameter types and
 * return type to PatchProxy.proxy together with the shared patch$Redirect. When the result reports
 * isSupport, the method returns at once and the delegate is not called; in that case pushEnable
 * returns the proxied value. Construction also switches LogUtil's debug mode.
 */
package com.evmeto.push.hook.impl;

import android.content.Context;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.push.hook.IPushCallback;
import com.evmeto.push.hook.IPushResultCallback;
import com.evmeto.push.hook.IPushTrackCallback;
import com.evmeto.push.utils.LogUtil;
import com.evmeto.push.utils.Platform;

import java.util.Map;

public class DyPush implements IPush {
    /**
     * Passed to every PatchProxy.proxy call in this class, and shared by all instances because it
     * is static.
     */
    public static PatchRedirect patch$Redirect;
    public static final String TAG = "DyPush";
    /**
     * Static, so each constructor call overwrites it for all instances; the last DyPush built
     * decides its value.
     */
    public static boolean isDebug;

    /**
     * Target of every forwarded call; assigned in the constructor, though it is public and can be
     * replaced from outside.
     */
    public IPush mPush;

    public DyPush(boolean isDebug, Platform platform) {
        // The constructor has no PatchProxy check, unlike every other method, so this body always
        // runs.
        LogUtil.debug(isDebug);
        DyPush.isDebug = isDebug;
        mPush = new GetuiPush();
    }

    @Override
    public boolean pushEnable(Context context) {
        // The Object array and the Class array must line up with the signature, and Boolean.TYPE
        // marks the primitive boolean return.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, this, patch$Redirect, false, 10125, new Class[]{Context.class}, Boolean.TYPE);
        if (proxyResult.isSupport) {
            // When the hook handles the call, its result must be a Boolean, because it is cast and
            // unboxed here.
            return ((Boolean) proxyResult.result).booleanValue();
        }
        return mPush.pushEnable(context);
    }

    @Override
    public void start(Context context, IPushCallback pushCallback) {
        // Void methods ignore the proxy's result value and check only isSupport to decide whether
        // to skip the delegate.
        if (PatchProxy.proxy(new Object[]{context, pushCallback}, this, patch$Redirect, false, 10126, new Class[]{Context.class, IPushCallback.class}, Void.TYPE).isSupport) {
            return;
        }
        // The callback is passed on unchanged; this class never invokes it itself, so any replies
        // come from the delegate.
        mPush.start(context, pushCallback);
    }

    @Override
    public void startPush(Context context, IPushResultCallback pushCallback) {
        if (PatchProxy.proxy(new Object[]{context, pushCallback}, this, patch$Redirect, false, 10127, new Class[]{Context.class, IPushResultCallback.class}, Void.TYPE).isSupport) {
            return;
        }
        mPush.startPush(context, pushCallback);
    }

    @Override
    public void stopPush(Context context, IPushResultCallback pushCallback) {
        if (PatchProxy.proxy(new Object[]{context, pushCallback}, this, patch$Redirect, false, 10128, new Class[]{Context.class, IPushResultCallback.class}, Void.TYPE).isSupport) {
            return;
        }
        mPush.stopPush(context, pushCallback);
    }

    @Override
    public void enable(IPushResultCallback pushCallback) {
        // Methods without a Context, such as this one, pass only the callback in the argument and
        // type arrays.
        if (PatchProxy.proxy(new Object[]{pushCallback}, this, patch$Redirect, false, 10129, new Class[]{IPushResultCallback.class}, Void.TYPE).isSupport) {
            return;
        }
        mPush.enable(pushCallback);
    }

    @Override
    public void disable(IPushResultCallback pushCallback) {
        if (PatchProxy.proxy(new Object[]{pushCallback}, this, patch$Redirect, false, 10130, new Class[]{IPushResultCallback.class}, Void.TYPE).isSupport) {
            return;
        }
        mPush.disable(pushCallback);
    }

    @Override
    public void setAlias(Context context, String alias, IPushTrackCallback trackCallback) {
        if (PatchProxy.proxy(new Object[]{context, alias, trackCallback}, this, patch$Redirect, false, 10132, new Class[]{Context.class, String.class, IPushTrackCallback.class}, Void.TYPE).isSupport) {
            return;
        }
        mPush.setAlias(context, alias, trackCallback);
    }

    @Override
    public void addAlias(String alias, String alias_type, IPushTrackCallback trackCallback) {
        if (PatchProxy.proxy(new Object[]{alias, alias_type, trackCallback}, this, patch$Redirect, false, 10133, new Class[]{String.class, String.class, IPushTrackCallback.class}, Void.TYPE).isSupport) {
            return;
        }
        mPush.addAlias(alias, alias_type, trackCallback);
    }

    @Override
    public void removeAlias(String alias, String alias_type, IPushTrackCallback trackCallback) {
        if (PatchProxy.proxy(new Object[]{alias, alias_type, trackCallback}, this, patch$Redirect, false, 10134, new Class[]{String.class, String.class, IPushTrackCallback.class}, Void.TYPE).isSupport) {
            return;
        }
        mPush.removeAlias(alias, alias_type, trackCallback);
    }

    @Override
    public void addTag(String tag, IPushTrackCallback trackCallback) {
        if (PatchProxy.proxy(new Object[]{tag, trackCallback}, this, patch$Redirect, false, 10135, new Class[]{String.class, IPushTrackCallback.class}, Void.TYPE).isSupport) {
            return;
        }
        mPush.addTag(tag, trackCallback);
    }

    @Override
    public void deleteTag(String tag, IPushTrackCallback trackCallback) {
        if (PatchProxy.proxy(new Object[]{tag, trackCallback}, this, patch$Redirect, false, 10136, new Class[]{String.class, IPushTrackCallback.class}, Void.TYPE).isSupport) {
            return;
        }
        mPush.deleteTag(tag, trackCallback);
    }

    @Override
    public void setTags(Map<String, String> tags, IPushTrackCallback trackCallback) {
        // Map.class is the declared type in the Class array, whatever concrete map the caller
        // passes.
        if (PatchProxy.proxy(new Object[]{tags, trackCallback}, this, patch$Redirect, false, 10131, new Class[]{Map.class, IPushTrackCallback.class}, Void.TYPE).isSupport) {
            return;
        }
        // Forwards to the deprecated IPush.setTags, which the delegate still has to implement.
        mPush.setTags(tags, trackCallback);
    }

    @Override
    public void resetTag(IPushTrackCallback trackCallback) {
        if (PatchProxy.proxy(new Object[]{trackCallback}, this, patch$Redirect, false, 10137, new Class[]{IPushTrackCallback.class}, Void.TYPE).isSupport) {
            return;
        }
        mPush.resetTag(trackCallback);
    }

    @Override
    public void updateTag(String tag, IPushTrackCallback trackCallback) {
        // As in every method here, a hook answer skips the delegate entirely, so the tag never
        // reaches mPush.
        if (PatchProxy.proxy(new Object[]{tag, trackCallback}, this, patch$Redirect, false, 10138, new Class[]{String.class, IPushTrackCallback.class}, Void.TYPE).isSupport) {
            return;
        }
        mPush.updateTag(tag, trackCallback);
    }
}
