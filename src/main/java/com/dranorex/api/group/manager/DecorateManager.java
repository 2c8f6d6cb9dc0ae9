/*
 * Broadcasts key/value decoration updates through one shared instance. Callers register an
 * IDecoration, notifyDecorate passes each key and value to every registered listener in the order
 * they were added, and listeners are removed with removeDecoration when done, since the singleton
 * keeps them.
 */
package com.dranorex.api.group.manager;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class DecorateManager {

    public static PatchRedirect patchRedirect;

    /**
     * Created eagerly when the class loads, so getInstance always returns this same object.
     */
    public static final DecorateManager instance = new DecorateManager();

    public static DecorateManager getInstance() {
        return instance;
    }

    /**
     * A plain unsynchronised ArrayList; a listener added twice is called twice, and remove drops
     * only the first match.
     */
    public List<IDecoration> decorations = new ArrayList<>();

    public void notifyDecorate(String key, String value) {
        if (PatchProxy.proxy(new Object[]{key, value}, this, patchRedirect, false, 333, new Class[]{String.class, String.class}, Void.TYPE).isSupport) {
            return;
        }
        // Adding or removing a listener from inside onDecorate changes the list during this loop
        // and makes the for-each iterator throw.
        for (IDecoration decoration : decorations) {
            decoration.onDecorate(key, value);
        }
    }

    public void addDecoration(IDecoration decoration) {
        if (PatchProxy.proxy(new Object[]{decoration}, this, patchRedirect, false, 331, new Class[]{IDecoration.class}, Void.TYPE).isSupport) {
            return;
        }
        this.decorations.add(decoration);
    }

    public void removeDecoration(IDecoration decoration) {
        if (PatchProxy.proxy(new Object[]{decoration}, this, patchRedirect, false, 332, new Class[]{IDecoration.class}, Void.TYPE).isSupport) {
            return;
        }
        this.decorations.remove(decoration);
    }

    public interface IDecoration {

        PatchRedirect patchRedirect = null;

        void onDecorate(String key, String value);
    }
}
