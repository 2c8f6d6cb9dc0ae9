/*
 * Relays joining and leaving a group to registered listeners through one shared instance. Code
 * that joins or leaves calls notifyEnterGroup or notifyExitGroup with the group id, and each
 * IEnterGroupListener receives it in the order it was added, with one debug log per listener.
 * Listeners should be removed when their owner goes away, because the singleton holds on to them.
 */
package com.dranorex.api.group.manager;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.orhanobut.logger.MasterLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Description : 加入/关闭圈子监听，
 */
public class EnterGroupManager {

    public static PatchRedirect patchRedirect;

    public static final String TAG = "EnterGroupManager";

    public static final EnterGroupManager instance = new EnterGroupManager();

    public static EnterGroupManager getInstance() {
        return instance;
    }

    /**
     * Public and non-final, so it can be replaced from outside; the null checks in the notify
     * methods allow for that.
     */
    public List<IEnterGroupListener> listeners = new ArrayList<>();

    public void notifyEnterGroup(String groupId) {
        if (PatchProxy.proxy(new Object[]{groupId}, this, patchRedirect, false, 344, new Class[]{String.class}, Void.TYPE).isSupport) {
            return;
        }
        // The local copy only guards against a null field; it is the same list, so changing
        // listeners during the loop still makes the iterator throw.
        List<IEnterGroupListener> tempList = listeners;
        if (tempList != null) {
            for (IEnterGroupListener listener : tempList) {
                // Logs once per listener, not once per event.
                MasterLog.d(TAG, "enterGroup");
                listener.onEnterGroup(groupId);
            }
        }
    }

    public void notifyExitGroup(String groupId) {
        if (PatchProxy.proxy(new Object[]{groupId}, this, patchRedirect, false, 345, new Class[]{String.class}, Void.TYPE).isSupport) {
            return;
        }
        List<IEnterGroupListener> tempList = listeners;
        if (tempList != null) {
            for (IEnterGroupListener listener : tempList) {

                MasterLog.d(TAG, "exitGroup");
                listener.onExitGroup(groupId);
            }
        }
    }

    public void addListener(IEnterGroupListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, patchRedirect, false, 342, new Class[]{IEnterGroupListener.class}, Void.TYPE).isSupport) {
            return;
        }
        listeners.add(listener);
    }

    public void removeListener(IEnterGroupListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, patchRedirect, false, 343, new Class[]{IEnterGroupListener.class}, Void.TYPE).isSupport) {
            return;
        }
        // Removes the first equal entry; removing a listener that was never added does nothing.
        listeners.remove(listener);
    }

    public interface IEnterGroupListener {

        PatchRedirect patchRedirect = null;

        void onExitGroup(String groupId);

        void onEnterGroup(String groupId);
    }
}
