/*
 * Lazily created, process-wide hub that passes a changed GroupCategoryBean on to registered
 * IModifyCategoryListener objects. Callers get it through getInstance and register with
 * addListener. dispatchCategoryChanged then notifies listeners synchronously, on the caller's
 * thread, in registration order; removeListener detaches them. Each method first asks
 * PatchProxy.proxy and, if the result reports isSupport, returns that result (or nothing) instead
 * of running its own body.
 */
package com.evmeto.tribe.module.details.manager;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.tribe.module.details.listener.IModifyCategoryListener;
import com.evmeto.tribe.module.publish.model.GroupCategoryBean;

import java.util.ArrayList;
import java.util.List;

public class ModifyCategory {
    public static PatchRedirect patchRedirect;
    /**
     * Backed by an unsynchronized ArrayList, so a listener added twice is notified twice and
     * removeListener drops only its first occurrence. Listeners must not add or remove listeners
     * from inside onCategoryChanged, since the for-each iterator in dispatchCategoryChanged would
     * throw ConcurrentModificationException.
     */
    public List<IModifyCategoryListener> listeners = new ArrayList<>();

    public static ModifyCategory instance;

    public static ModifyCategory getInstance() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 4855, new Class[0], ModifyCategory.class);
        if (patchProxyResult.isSupport) {
            return (ModifyCategory) patchProxyResult.result;
        }
        // The second check inside the class lock makes two threads that both pass the first null
        // check create only one instance.
        if (instance == null){
            synchronized (ModifyCategory.class){
                if (instance == null){
                    instance = new ModifyCategory();
                }
            }
        }
        return instance;
    }

    public void dispatchCategoryChanged(GroupCategoryBean data) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{data}, this, patchRedirect, false, 4858, new Class[]{GroupCategoryBean.class}, Void.TYPE);
        if (patchProxyResult.isSupport) {
            return;
        }
        for (IModifyCategoryListener listener : listeners) {
            listener.onCategoryChanged(data);
        }
    }

    public void addListener(IModifyCategoryListener listener) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{listener}, this, patchRedirect, false, 4856, new Class[]{IModifyCategoryListener.class}, Void.TYPE);
        if (patchProxyResult.isSupport) {
            return;
        }
        listeners.add(listener);
    }

    public void removeListener(IModifyCategoryListener listener) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{listener}, this, patchRedirect, false, 4857, new Class[]{IModifyCategoryListener.class}, Void.TYPE);
        if (patchProxyResult.isSupport) {
            return;
        }
        listeners.remove(listener);
    }
}
