/*
 * Holds one shared instance that sends a join or quit request for a group through GroupApi. Each
 * outcome goes first to every registered JoinGroupListener and then to an optional per-call
 * Callback. changeJoinState uses the join flag to choose between joinGroup and quitGroup, then
 * subscribes an APISubscriber. That subscriber's onNext forwards to onResult, which tells
 * listeners the request succeeded. onError tells them it failed and passes the code and message
 * on. The listener list is read only when a request completes, so a listener added after that
 * point misses that result.
 */
package com.dranorex.api.group;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.sdk.net.ServiceGenerator;
import com.evmeto.sdk.net.callback.APISubscriber;
import com.dranorex.api.group.net.GroupApi;

import java.util.ArrayList;
import java.util.List;

public class JoinGroupManger {

    /**
     * Created eagerly when the class loads; getInstance always returns this object.
     */
    public static final JoinGroupManger INSTANCE = new JoinGroupManger();
    public static PatchRedirect patchRedirect;

    /**
     * Listeners are called in the order they were added. A listener added twice is called twice,
     * and removeListener drops only the first copy.
     */
    public List<JoinGroupListener> listeners = new ArrayList();

    /**
     * Per-call result hook, run after all listeners. onSuccess gets the raw result string, and
     * onFail gets the error code and message.
     */
    public interface Callback {

        PatchRedirect patchRedirect = null;

        void onFail(int code, String message);

        void onSuccess(String result);
    }

    // Accessor used by the anonymous subscribers to reach the listener list
    public static List getListeners(JoinGroupManger manger) {
        return manger.listeners;
    }

    public static JoinGroupManger getInstance() {
        return INSTANCE;
    }

    /**
     * Two-argument form that passes a null callback, so the outcome reaches only registered
     * listeners.
     */
    public void changeJoinState(String groupId, boolean join) {
        // When PatchProxy.proxy reports isSupport, the body is skipped and no request is sent.
        if (PatchProxy.proxy(new Object[]{groupId, new Byte(join ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 284, new Class[]{String.class, Boolean.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        changeJoinState(groupId, join, null);
    }

    /**
     * Each call builds a new GroupApi service and a fresh subscriber. groupId and callback are
     * final captures, so each subscriber reports the id it was asked for, even with several
     * requests in flight.
     */
    public void changeJoinState(final String groupId, final boolean join, final Callback callback) {
        if (PatchProxy.proxy(new Object[]{groupId, new Byte(join ? (byte) 1 : (byte) 0), callback}, this, patchRedirect, false, 283, new Class[]{String.class, Boolean.TYPE, Callback.class}, Void.TYPE).isSupport) {
            return;
        }
        GroupApi groupApi = ServiceGenerator.createService(GroupApi.class);
        // join true sends joinGroup and reports isJoin true to listeners; false sends quitGroup
        // and reports isJoin false.
        if (join) {
            groupApi.joinGroup(groupId).subscribe(new APISubscriber<String>() {

                public static PatchRedirect patchRedirect;

                public void onResult(String result) {
                    if (PatchProxy.proxy(new Object[]{result}, this, patchRedirect, false, 320, new Class[]{String.class}, Void.TYPE).isSupport) {
                        return;
                    }
                    // This is a for-each over the shared ArrayList, so a listener that adds or
                    // removes listeners from inside onJoinResult can make the loop throw
                    // ConcurrentModificationException.
                    for (JoinGroupListener joinGroupListener : (List<JoinGroupListener>) JoinGroupManger.getListeners(JoinGroupManger.this)) {
                        joinGroupListener.onJoinResult(true, groupId, true);
                    }
                    Callback resultCallback = callback;
                    // callback is null when the request came through the two-argument form; then
                    // only listeners learn the result.
                    if (resultCallback != null) {
                        resultCallback.onSuccess(result);
                    }
                }

                @Override
                public void onError(int code, String message, Throwable throwable) {
                    if (PatchProxy.proxy(new Object[]{Integer.valueOf(code), message, throwable}, this, patchRedirect, false, 321, new Class[]{Integer.TYPE, String.class, Throwable.class}, Void.TYPE).isSupport) {
                        return;
                    }
                    // A failure still reports isJoin true, so listeners can tell a failed join
                    // from a failed quit.
                    for (JoinGroupListener joinGroupListener : (List<JoinGroupListener>) JoinGroupManger.getListeners(JoinGroupManger.this)) {
                        joinGroupListener.onJoinResult(true, groupId, false);
                    }
                    Callback resultCallback = callback;
                    if (resultCallback != null) {
                        resultCallback.onFail(code, message);
                    }
                }

                @Override
                public void onNext(String result) {
                    if (PatchProxy.proxy(new Object[]{result}, this, patchRedirect, false, 322, new Class[]{Object.class}, Void.TYPE).isSupport) {
                        return;
                    }
                    // Each emitted value is handed to onResult, so a stream that emits twice
                    // notifies listeners and the callback twice.
                    onResult(result);
                }
            });
        } else {
            // Mirrors the join branch, passing isJoin false in every listener call.
            groupApi.quitGroup(groupId).subscribe(new APISubscriber<String>() {

                public static PatchRedirect patchRedirect;

                public void onResult(String result) {
                    if (PatchProxy.proxy(new Object[]{result}, this, patchRedirect, false, 273, new Class[]{String.class}, Void.TYPE).isSupport) {
                        return;
                    }
                    for (JoinGroupListener joinGroupListener : (List<JoinGroupListener>) JoinGroupManger.getListeners(JoinGroupManger.this)) {
                        joinGroupListener.onJoinResult(false, groupId, true);
                    }
                    Callback resultCallback = callback;
                    if (resultCallback != null) {
                        resultCallback.onSuccess(result);
                    }
                }

                @Override
                public void onError(int code, String message, Throwable throwable) {
                    if (PatchProxy.proxy(new Object[]{Integer.valueOf(code), message, throwable}, this, patchRedirect, false, 274, new Class[]{Integer.TYPE, String.class, Throwable.class}, Void.TYPE).isSupport) {
                        return;
                    }
                    for (JoinGroupListener joinGroupListener : (List<JoinGroupListener>) JoinGroupManger.getListeners(JoinGroupManger.this)) {
                        joinGroupListener.onJoinResult(false, groupId, false);
                    }
                    Callback resultCallback = callback;
                    if (resultCallback != null) {
                        resultCallback.onFail(code, message);
                    }
                }

                @Override
                public void onNext(String result) {
                    if (PatchProxy.proxy(new Object[]{result}, this, patchRedirect, false, 275, new Class[]{Object.class}, Void.TYPE).isSupport) {
                        return;
                    }
                    onResult(result);
                }
            });
        }
    }

    public void addListener(JoinGroupListener joinGroupListener) {
        if (PatchProxy.proxy(new Object[]{joinGroupListener}, this, patchRedirect, false, 281, new Class[]{JoinGroupListener.class}, Void.TYPE).isSupport) {
            return;
        }
        // There is no null or duplicate check. A null entry would make the notification loops
        // throw NullPointerException when a request completes.
        this.listeners.add(joinGroupListener);
    }

    public void removeListener(JoinGroupListener joinGroupListener) {
        if (PatchProxy.proxy(new Object[]{joinGroupListener}, this, patchRedirect, false, 282, new Class[]{JoinGroupListener.class}, Void.TYPE).isSupport) {
            return;
        }
        // Removes the first equal entry only; removing a listener that is not present does
        // nothing.
        this.listeners.remove(joinGroupListener);
    }
}
