/*
 * Runs a ViewPager from fragments and keeps an ItemInfo for each live page with its fragment, the
 * data it was built from and its position, so a data change can move existing pages instead of
 * rebuilding all of them. ViewPager calls startUpdate, then instantiateItem and destroyItem, which
 * share one FragmentTransaction, and finishUpdate commits it. On notifyDataSetChanged, ViewPager
 * calls getItemPosition for each page; that method compares the stored data with the current data
 * through the abstract hooks and writes new positions into the ItemInfo objects. reorderItems then
 * rebuilds itemInfos by those positions. savedStates holds the state of destroyed fragments by
 * index, and saveState and restoreState keep both lists in a Bundle.
 */
package com.evmeto.previewimage.module_image_preview.adapter;

import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.orhanobut.logger.MasterLog;

import java.util.ArrayList;
import java.util.Iterator;

public abstract class OpenPagerAdapter<T> extends PagerAdapter {

    public static PatchRedirect patchRedirect;
    public static final String TAG = "FragmentStatePagerAdapt";
    public static final boolean DEBUG = false;

    public final FragmentManager fragmentManager;
    /**
     * Opened on first need by destroyItem or instantiateItem and shared by them until finishUpdate
     * commits it and sets it back to null.
     */
    public FragmentTransaction currentTransaction = null;

    /**
     * Indexed by page position; a null entry means there is no state to restore.
     */
    public ArrayList<Fragment.SavedState> savedStates = new ArrayList<>();
    /**
     * Indexed by page position; null slots are pages that are not alive.
     */
    public ArrayList<ItemInfo<T>> itemInfos = new ArrayList<>();
    public Fragment currentPrimaryItem = null;

    /**
     * Set by getItemPosition and cleared by reorderItems, so a rebuild runs once per round of
     * changes.
     */
    public boolean dataChanged = false;

    /**
     * 判断两个数据是否相同，相同时页面位置不变
     */
    public abstract boolean areItemsSame(T oldData, T newData);

    public abstract int findItemPosition(T object);

    public abstract T getItemData(int position);

    @NonNull
    public abstract Fragment getItem(int position);

    /**
     * This is the key object handed back to ViewPager; position is rewritten by getItemPosition
     * and becomes POSITION_NONE (-2) once the data is gone.
     */
    public static class ItemInfo<D> {

        public static PatchRedirect patchRedirect;
        public Fragment fragment;
        public D data;
        public int position;

        public ItemInfo(@NonNull Fragment fragment, @Nullable D data, int position) {
            this.fragment = fragment;
            this.data = data;
            this.position = position;
        }
    }

    /**
     * Constructor.
     *
     * @param fm The FragmentManager that this adapter will use.
     */
    public OpenPagerAdapter(FragmentManager fm) {
        fragmentManager = fm;
    }

    /**
     * 数据更改后根据最新的position重排itemInfos
     */
    private void reorderItems() {
        if (!dataChanged) {
            return;
        }
        dataChanged = false;

        // 先填满null，避免按position设置时数组越界
        ArrayList<ItemInfo<T>> tmpList = new ArrayList<>(itemInfos.size());
        for (int i = 0; i < itemInfos.size(); i++) {
            tmpList.add(null);
        }
        // 根据每个data最新的position，填充ArrayList
        for (ItemInfo info : itemInfos) {
            if (info == null) {
                continue;
            }
            // Negative positions are POSITION_NONE, so removed pages drop out of the rebuilt list.
            if (info.position < 0) {
                continue;
            }
            // Example: two entries with new positions 0 and 2 give [A, null, B], so the list grows
            // past its old size.
            while (tmpList.size() <= info.position) {
                tmpList.add(null);
            }
            tmpList.set(info.position, info);
        }
        itemInfos = tmpList;
    }

    /**
     * 返回指定位置的fragment，越界时返回null
     *
     * @param position item的下标
     * @return 可能空的fragment
     */
    @Nullable
    public Fragment getFragmentOrNull(int position) {
        ItemInfo<T> info = position >= 0 && itemInfos.size() > position ? itemInfos.get(position) : null;
        return info != null ? info.fragment : null;
    }

    public Fragment getPrimaryFragment() {
        return currentPrimaryItem;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // object is the ItemInfo returned by instantiateItem for this page.
        ItemInfo info = (ItemInfo) object;
        if (currentTransaction == null) {
            currentTransaction = fragmentManager.beginTransaction();
        }
        while (savedStates.size() <= position) {
            savedStates.add(null);
        }
        // State is only saved for a fragment that is still added; otherwise null replaces any
        // older state at this index.
        savedStates.set(position, info.fragment.isAdded() ?
                fragmentManager.saveFragmentInstanceState(info.fragment) : null);
        try {
            // Clearing the slot stops getFragmentAt and getFragmentOrNull from returning a
            // fragment that is being removed.
            itemInfos.set(position, null);
            currentTransaction.remove(info.fragment);
        } catch (Exception exception) {
            MasterLog.d(TAG, "");
        }
    }

    /**
     * 获取指定的页面
     */
    @Nullable
    public Fragment getFragmentAt(int position) {
        if (position >= 0 && position < itemInfos.size() && itemInfos.get(position) != null) {
            return itemInfos.get(position).fragment;
        }
        return null;
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (currentTransaction != null) {
            // The commit runs synchronously and does not throw after the host state has been
            // saved.
            currentTransaction.commitNowAllowingStateLoss();
            currentTransaction = null;
        }
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Set on every call, so the following notifyDataSetChanged or instantiateItem rebuilds
        // itemInfos.
        dataChanged = true;
        ItemInfo info = (ItemInfo) object;
        // The lookup is by object identity, because ItemInfo does not override equals. Example:
        // data [A, B] becomes [A, C, B]; B's page at index 1 finds C there, findItemPosition gives
        // 2, and its position becomes 2.
        int info_idx = itemInfos.indexOf(info);
        if (info_idx >= 0) {
            if (areItemsSame((T) info.data, getItemData(info_idx))) {
                return POSITION_UNCHANGED;
            } else {
                ItemInfo<T> oldItemInfo = itemInfos.get(info_idx);
                int newPosition = findItemPosition((T) info.data);
                if (newPosition < 0) {
                    newPosition = POSITION_NONE;
                }
                if (oldItemInfo != null) {
                    oldItemInfo.position = newPosition;
                }
                return newPosition;
            }
        }
        // An ItemInfo no longer in the list, for example after destroyItem cleared its slot, is
        // left where it is.
        return POSITION_UNCHANGED;
    }

    @NonNull
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // An entry whose position still matches is reused. An entry that has moved causes
        // itemInfos to be rebuilt first, and a new fragment is then built for this slot.
        if (itemInfos.size() > position) {
            ItemInfo oldItemInfo = itemInfos.get(position);
            if (oldItemInfo != null) {
                if (oldItemInfo.position == position) {
                    return oldItemInfo;
                }
                reorderItems();
            }
        }

        if (currentTransaction == null) {
            currentTransaction = fragmentManager.beginTransaction();
        }

        Fragment fragment = getItem(position);
        // Restores the state a destroyed page at this index left behind.
        if (savedStates.size() > position) {
            Fragment.SavedState fss = savedStates.get(position);
            if (fss != null) {
                fragment.setInitialSavedState(fss);
            }
        }
        while (itemInfos.size() <= position) {
            itemInfos.add(null);
        }
        // The page stays hidden until setPrimaryItem selects it.
        fragment.setMenuVisibility(false);
        fragment.setUserVisibleHint(false);
        // The data captured here is what getItemPosition later compares against the current data.
        ItemInfo<T> info = new ItemInfo<>(fragment, getItemData(position), position);
        itemInfos.set(position, info);
        // The fragment is added to the pager's container, and the change takes effect when
        // finishUpdate commits.
        currentTransaction.add(container.getId(), fragment);
        return info;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((ItemInfo) object).fragment.getView() == view;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // This runs after super so that the positions written during the getItemPosition calls are
        // applied.
        reorderItems();
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        if (state != null) {
            Bundle bundle = (Bundle) state;
            bundle.setClassLoader(loader);
            Parcelable[] fss = bundle.getParcelableArray("states");
            savedStates.clear();
            itemInfos.clear();
            if (fss != null) {
                for (int i = 0; i < fss.length; i++) {
                    savedStates.add((Fragment.SavedState) fss[i]);
                }
            }
            // The keys are the "f" plus index entries written by saveState; restored pages take
            // their data from the current getItemData at that index.
            Iterator<String> keys = bundle.keySet().iterator();
            while (keys.hasNext()) {
                String key = keys.next();
                if (key.startsWith("f")) {
                    int index = Integer.parseInt(key.substring(1));
                    Fragment f = fragmentManager.getFragment(bundle, key);
                    if (f != null) {
                        while (itemInfos.size() <= index) {
                            itemInfos.add(null);
                        }
                        f.setMenuVisibility(false);
                        ItemInfo<T> info = new ItemInfo<T>(f, getItemData(index), index);
                        itemInfos.set(index, info);
                    } else {
                        Log.w(TAG, "Bad fragment at key " + key);
                    }
                }
            }
        }
    }

    @Override
    public Parcelable saveState() {
        Bundle state = null;
        // The Bundle is created only when there is something to store, so the result is null when
        // nothing is saved.
        if (savedStates.size() > 0) {
            state = new Bundle();
            Fragment.SavedState[] fss = new Fragment.SavedState[savedStates.size()];
            savedStates.toArray(fss);
            state.putParcelableArray("states", fss);
        }
        for (int i = 0; i < itemInfos.size(); i++) {
            if (itemInfos.get(i) == null) {
                continue;
            }
            Fragment f = itemInfos.get(i).fragment;
            if (f != null && f.isAdded()) {
                if (state == null) {
                    state = new Bundle();
                }
                String key = "f" + i;
                fragmentManager.putFragment(state, key, f);
            }
        }
        return state;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = ((ItemInfo) object).fragment;
        // Menu and visibility flags change only when the selected page changes: the old primary
        // fragment is turned off before the new one is turned on.
        if (fragment != currentPrimaryItem) {
            if (currentPrimaryItem != null) {
                currentPrimaryItem.setMenuVisibility(false);
                currentPrimaryItem.setUserVisibleHint(false);
            }
            if (fragment != null) {
                fragment.setMenuVisibility(true);
                fragment.setUserVisibleHint(true);
            }
            currentPrimaryItem = fragment;
        }
    }

    @Override
    public void startUpdate(ViewGroup container) {
        // An id is needed because instantiateItem adds fragments to the container by
        // container.getId().
        if (container.getId() == View.NO_ID) {
            throw new IllegalStateException("ViewPager with adapter " + this
                    + " requires a view id");
        }
    }
}
