/*
 * Keeps a map from string tag to BaseReactView behind one eagerly created shared instance, so code
 * that knows a page's tag can look its view up later. putView, getView and removeView wrap the
 * map, and each first lets PatchProxy.proxy supply the result instead.
 */
package com.evmeto.module.rn.middles;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.module.rn.view.BaseReactView;

import java.util.HashMap;

/**
 * RN混合开发的页面管理类
 */
public class DYReactViewManager {
    public static PatchRedirect patchRedirect;
    /**
     * Created when the class loads, so getInstance returns it without any lazy setup.
     */
    public static DYReactViewManager instance = new DYReactViewManager();
    public HashMap<String, BaseReactView> views = new HashMap<>();

    public static DYReactViewManager getInstance(){
        return instance;
    }

    public BaseReactView getView(String tag){
        PatchProxyResult result = PatchProxy.proxy(new Object[]{tag}, this, patchRedirect, false, 3757, new Class[]{String.class}, BaseReactView.class);
        if (result.isSupport) {
            return (BaseReactView) result.result;
        }
        // Returns null when the tag was never stored or has since been removed.
        return views.get(tag);
    }

    public void putView(String tag, BaseReactView view){
        if (PatchProxy.proxy(new Object[]{tag, view}, this, patchRedirect, false, 3755, new Class[]{String.class, BaseReactView.class}, Void.TYPE).isSupport) {
            return;
        }
        // A second put with the same tag replaces the earlier view, and each stored view stays
        // referenced until removeView is called for its tag.
        views.put(tag, view);
    }

    public void removeView(String tag){
        if (PatchProxy.proxy(new Object[]{tag}, this, patchRedirect, false, 3756, new Class[]{String.class}, Void.TYPE).isSupport) {
            return;
        }
        views.remove(tag);
    }

}
