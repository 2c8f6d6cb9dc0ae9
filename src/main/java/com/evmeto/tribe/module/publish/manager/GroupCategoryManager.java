/*
 * Singleton hub that fans group-category events out to listeners. Any number of change listeners
 * are kept in a list, and each one receives every changed bean, while deletions go to a single
 * delete listener that each setDeleteListener call replaces. Every public method except the setter
 * first asks the patch proxy and returns without running its body when isSupport is set.
 */
package com.evmeto.tribe.module.publish.manager;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.tribe.module.publish.model.GroupCategoryBean;

import java.util.ArrayList;
import java.util.List;

public class GroupCategoryManager {
    public static PatchRedirect patchRedirect;

    public static final GroupCategoryManager INSTANCE = new GroupCategoryManager();

    public List<GroupCategoryChangeListener> changeListeners = new ArrayList<>();

    public GroupCateDeleteListener deleteListener;

    public static GroupCategoryManager getInstance() {
        return INSTANCE;
    }

    public void notifyCategoryChanged(GroupCategoryBean target) {
        if (PatchProxy.proxy(new Object[]{target}, this, patchRedirect, false, 8334, new Class[]{GroupCategoryBean.class}, Void.TYPE).isSupport) {
            return;
        }
        // Listeners run in the order they were added; one that adds or removes a listener during
        // this loop makes the ArrayList iterator throw ConcurrentModificationException.
        for (GroupCategoryChangeListener listener : changeListeners) {
            listener.onCategoryChanged(target);
        }
    }

    public void notifyCategoryDeleted(String id) {
        if (PatchProxy.proxy(new Object[]{id}, this, patchRedirect, false, 8335, new Class[]{String.class}, Void.TYPE).isSupport) {
            return;
        }
        // With no delete listener set, a deletion is silently dropped.
        if (deleteListener != null) {
            deleteListener.onCategoryDeleted(id);
        }
    }

    public void addCategoryChangeListener(GroupCategoryChangeListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, patchRedirect, false, 8336, new Class[]{GroupCategoryChangeListener.class}, Void.TYPE).isSupport) {
            return;
        }
        // Duplicates are not filtered, so a listener added twice is called twice per change.
        changeListeners.add(listener);
    }

    public void setDeleteListener(GroupCateDeleteListener listener) {
        deleteListener = listener;
    }

    public void removeCategoryChangeListener(GroupCategoryChangeListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, patchRedirect, false, 8337, new Class[]{GroupCategoryChangeListener.class}, Void.TYPE).isSupport) {
            return;
        }
        // Removes only the first matching entry, so a listener added twice stays registered once.
        changeListeners.remove(listener);
    }

    public interface GroupCategoryChangeListener {
        PatchRedirect patchRedirect = null;
        void onCategoryChanged(GroupCategoryBean target);
    }

    public interface GroupCateDeleteListener {
        PatchRedirect patchRedirect = null;
        void onCategoryDeleted(String id);
    }
}
