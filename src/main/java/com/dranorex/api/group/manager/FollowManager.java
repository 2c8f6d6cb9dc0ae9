/*
 * Sends follow and unfollow requests through UpOwnerApi and fans the result out. requestFollow
 * subscribes to the call; on success it tells each IFollowListener with operationSuccess true,
 * then the optional Callback, then shows a toast, and on error it does the same with false, the
 * error code and the message. followUser is the fire-and-forget form that passes no Callback.
 */
package com.dranorex.api.group.manager;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.sdk.net.ServiceGenerator;
import com.evmeto.sdk.net.callback.APISubscriber;
import com.dranorex.api.group.net.UpOwnerApi;

import java.util.ArrayList;
import java.util.List;

public class FollowManager {

    public static PatchRedirect patchRedirect;

    public static final FollowManager instance = new FollowManager();

    public static FollowManager getInstance() {
        return instance;
    }

    /**
     * Shared by both result handlers; listeners added or removed while a request is in flight see,
     * or miss, its outcome accordingly.
     */
    public List<IFollowListener> listeners = new ArrayList<>();

    public void followUser(final String uid, final boolean isFollow) {
        if (PatchProxy.proxy(new Object[]{uid, new Byte(isFollow ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 353, new Class[]{String.class, Boolean.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        // A null callback is allowed; both result handlers check for it before use.
        requestFollow(uid, isFollow, null);
    }

    public void requestFollow(final String uid, final boolean isFollow, final Callback requestCallback) {
        if (PatchProxy.proxy(new Object[]{uid, new Byte(isFollow ? (byte) 1 : (byte) 0), requestCallback}, this, patchRedirect, false, 352, new Class[]{String.class, Boolean.TYPE, Callback.class}, Void.TYPE).isSupport) {
            return;
        }
        // uid and isFollow are final, so the anonymous subscriber can capture them and report them
        // back to listeners unchanged.
        ServiceGenerator.createService(UpOwnerApi.class).followUser(uid, isFollow).subscribe(new APISubscriber<String>() {

            public static PatchRedirect patchRedirect;

            @Override
            public void onNext(String result) {
                if (PatchProxy.proxy(new Object[]{result}, this, patchRedirect, false, 292, new Class[]{String.class}, Void.TYPE).isSupport) {
                    return;
                }
                // Listeners hear the outcome before the caller's callback, so state they update is
                // already current when onSuccess runs.
                for (IFollowListener listener : listeners) {
                    listener.onFollowChanged(uid, isFollow, true);
                }
                if (null != requestCallback) {
                    requestCallback.onSuccess(result);
                }
                // The toast depends only on the requested direction, not on the result text.
                if (isFollow) {
                    ToastUtils.showToast("关注成功");
                } else {
                    ToastUtils.showToast("取消关注");
                }
            }

            @Override
            public void onError(int code, String msg, Throwable reason) {
                if (PatchProxy.proxy(new Object[]{Integer.valueOf(code), msg, reason}, this, patchRedirect, false, 291, new Class[]{Integer.TYPE, String.class, Throwable.class}, Void.TYPE).isSupport) {
                    return;
                }
                // isFollow is the requested state, not the current one; listeners must read
                // operationSuccess false as meaning that state was not reached.
                for (IFollowListener listener : listeners) {
                    listener.onFollowChanged(uid, isFollow, false);
                }
                if (null != requestCallback) {
                    requestCallback.onFail(code, msg);
                }
                // For example, code 500 with msg "busy" shows busy（500), with a full-width opening
                // bracket and an ASCII closing one.
                ToastUtils.showToast(msg + "（" + code + ")");
            }
        });
    }

    public void addListener(IFollowListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, patchRedirect, false, 350, new Class[]{IFollowListener.class}, Void.TYPE).isSupport) {
            return;
        }
        listeners.add(listener);
    }

    public void removeListener(IFollowListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, patchRedirect, false, 351, new Class[]{IFollowListener.class}, Void.TYPE).isSupport) {
            return;
        }
        listeners.remove(listener);
    }

    public interface IFollowListener {
        PatchRedirect patchRedirect = null;

        void onFollowChanged(String uid, boolean isFollow, boolean operationSuccess);
    }

    /**
     * Distinct from the generic Callback<T> in the interfaces package; onSuccess receives the raw
     * String the API returned.
     */
    public interface Callback {
        PatchRedirect patchRedirect = null;

        void onSuccess(String data);

        void onFail(int code, String msg);
    }
}
