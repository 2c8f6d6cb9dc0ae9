/*
 * Tracks, for each integer type key, a list of DetailInfoBean items, the index of the current item
 * and a set of indexes flagged as played or viewed, plus an auto-play switch kept in DYKV storage.
 * The single instance comes from getInstance. setDetailList fills a type's list. nextDetail
 * advances through it, while peekNextDetail and getCurrentDetail only read. markPlayed moves the
 * current index and flags it. canPlayNext checks the flag of the following index. reset drops all
 * three kinds of state for one type. Most methods first ask PatchProxy, and when its result has
 * isSupport set, that result replaces the method body.
 */
package com.evmeto.tribe.module.details;

import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.DYKV;
import com.evmeto.tribe.module.details.api.DetailInfoBean;

import java.util.List;

public class RecommendListManager {

    public static PatchRedirect patchRedirect;
    /**
     * Storage key for the auto-play preference; the constructor reads it with a default of true
     * and setAutoPlay writes it.
     */
    public static final String DETAIL_VIDEO_AUTO_PLAY_KEY = "detail_video_auto_play";

    /**
     * Index used for a type with no current item; because nextDetail adds one to it, the first
     * call on a fresh type returns item 0.
     */
    public static final int NO_POSITION = -1;

    public static RecommendListManager instance;

    /**
     * One list per type key; setDetailList stores the caller's list object under the key,
     * replacing any earlier one.
     */
    public SparseArray<List<DetailInfoBean>> detailLists = new SparseArray<>();

    /**
     * Per type, the indexes flagged by markViewed or markPlayed; isViewed and canPlayNext read
     * them, and a missing entry means nothing is flagged.
     */
    public SparseArray<SparseBooleanArray> playedFlags = new SparseArray<>();

    /**
     * Per type current index; a missing key reads as NO_POSITION.
     */
    public SparseIntArray currentIndexes = new SparseIntArray();

    public int pendingIndex;
    public int cursor;
    public boolean autoPlay;

    public static RecommendListManager getInstance() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 4541, new Class[0], RecommendListManager.class);
        if (proxy.isSupport) {
            return (RecommendListManager) proxy.result;
        }
        // Created on the first call and reused afterwards, so every caller shares the same lists,
        // indexes and flags.
        if (instance == null) {
            instance = new RecommendListManager();
        }
        return instance;
    }

    public RecommendListManager() {
        autoPlay = DYKV.getDefault().getBoolean(DETAIL_VIDEO_AUTO_PLAY_KEY, true);
    }

    public void setDetailList(List<DetailInfoBean> detailLists, int type) {
        if (PatchProxy.proxy(new Object[]{detailLists, new Integer(type)}, this, patchRedirect, false, 4543, new Class[]{List.class, Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        // Neither the current index nor the flags for this type are cleared, so an old index can
        // point past the end of a shorter new list.
        this.detailLists.put(type, detailLists);
    }

    public List<DetailInfoBean> getDetailList(int type) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(type)}, this, patchRedirect, false, 4542, new Class[]{Integer.TYPE}, List.class);
        return proxy.isSupport ? (List) proxy.result : this.detailLists.get(type);
    }

    public DetailInfoBean nextDetail(int type) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(type)}, this, patchRedirect, false, 4546, new Class[]{Integer.TYPE}, DetailInfoBean.class);
        if (proxy.isSupport) {
            return (DetailInfoBean) proxy.result;
        }
        List<DetailInfoBean> datas = this.detailLists.get(type);
        DetailInfoBean result = null;
        if (datas != null && datas.size() != 0) {
            // Example: with a list of 3 and no stored index, -1 is below 2, so item 0 is returned
            // and 0 is stored; at index 2 the result is null and the index stays 2.
            int currentIndex = this.currentIndexes.get(type, NO_POSITION);
            if (currentIndex < datas.size() - 1) {
                result = datas.get(currentIndex + 1);
                this.currentIndexes.put(type, currentIndex + 1);
            }
            return result;
        }
        return null;
    }

    public DetailInfoBean getCurrentDetail(int type) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(type)}, this, patchRedirect, false, 4547, new Class[]{Integer.TYPE}, DetailInfoBean.class);
        if (proxy.isSupport) {
            return (DetailInfoBean) proxy.result;
        }
        DetailInfoBean result = null;
        List<DetailInfoBean> datas = this.detailLists.get(type);
        if (datas == null || datas.size() == 0) {
            return null;
        }

        // Returns null while the index is NO_POSITION or lies beyond the list, as after a shorter
        // list replaced a longer one.
        int currentIndex = this.currentIndexes.get(type, NO_POSITION);
        if (currentIndex >= 0 && currentIndex < datas.size()) {
            result = datas.get(currentIndex);
        }
        return result;
    }

    /**
     * Picks the same item as nextDetail would but leaves the stored index unchanged, so it can be
     * called repeatedly.
     */
    public DetailInfoBean peekNextDetail(int type) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(type)}, this, patchRedirect, false, 4545, new Class[]{Integer.TYPE}, DetailInfoBean.class);
        if (proxy.isSupport) {
            return (DetailInfoBean) proxy.result;
        }
        List<DetailInfoBean> datas = this.detailLists.get(type);
        DetailInfoBean result = null;
        if (datas != null && datas.size() != 0) {
            int idx = this.currentIndexes.get(type, NO_POSITION);
            if (idx < datas.size() - 1) {
                result = datas.get(idx + 1);
            }
            return result;
        }
        return null;
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    public void setAutoPlay(boolean autoPlay) {
        if (PatchProxy.proxy(new Object[]{new Byte(autoPlay ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 4544, new Class[]{Boolean.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        // Storage is written only when the value actually changes.
        if (autoPlay != this.autoPlay) {
            this.autoPlay = autoPlay;
            DYKV.getDefault().putBoolean(DETAIL_VIDEO_AUTO_PLAY_KEY, this.autoPlay);
        }
    }

    public boolean isViewed(int idx, int type) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(idx), new Integer(type)}, this, patchRedirect, false, 4548, new Class[]{Integer.TYPE, Integer.TYPE}, Boolean.TYPE);
        // Reports false when the type has no flag set yet or the index was never flagged.
        return proxy.isSupport ? ((Boolean) proxy.result).booleanValue() : playedFlags.get(type) != null && playedFlags.get(type).get(idx);
    }

    public void markViewed(int idx, int type) {
        if (PatchProxy.proxy(new Object[]{new Integer(idx), new Integer(type)}, this, patchRedirect, false, 4550, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        // The flag set for a type is created on the first mark.
        SparseBooleanArray flags = playedFlags.get(type);
        if (flags == null) {
            flags = new SparseBooleanArray();
            playedFlags.put(type, flags);
        }
        flags.put(idx, true);
    }

    /**
     * Unlike markViewed, this also makes index the current one, so the next nextDetail returns
     * item index + 1.
     */
    public void markPlayed(int index, int type) {
        if (PatchProxy.proxy(new Object[]{new Integer(index), new Integer(type)}, this, patchRedirect, false, 4551, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        SparseBooleanArray flags = playedFlags.get(type);
        if (flags == null) {
            flags = new SparseBooleanArray();
            playedFlags.put(type, flags);
        }
        flags.put(index, true);
        currentIndexes.put(type, index);
    }

    public int getCurrentIndex(int type) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(type)}, this, patchRedirect, false, 4552, new Class[]{Integer.TYPE}, Integer.TYPE);
        return proxy.isSupport ? ((Integer) proxy.result).intValue() : this.currentIndexes.get(type, NO_POSITION);
    }

    public boolean canPlayNext(int type) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(type)}, this, patchRedirect, false, 4549, new Class[]{Integer.TYPE}, Boolean.TYPE);
        if (proxy.isSupport) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // Creates an empty flag set for the type as a side effect when none exists yet.
        SparseBooleanArray flags = playedFlags.get(type);
        if (flags == null) {
            flags = new SparseBooleanArray();
            playedFlags.put(type, flags);
        }
        int currentIndex = currentIndexes.get(type, NO_POSITION);
        // True unless the item after the current one is already flagged; e.g. current 2 with index
        // 3 flagged gives false, and with no current index it checks index 0.
        return !flags.get(currentIndex + 1);
    }

    public void reset(int type) {
        if (PatchProxy.proxy(new Object[]{new Integer(type)}, this, patchRedirect, false, 4553, new Class[]{Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        // After this, getCurrentIndex returns NO_POSITION and both getters return null until a new
        // list is set.
        playedFlags.delete(type);
        if (detailLists.get(type) != null) {
            detailLists.delete(type);
        }
        currentIndexes.delete(type);
    }
}
