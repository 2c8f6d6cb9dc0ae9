/*
 * Keeps the last playback position for each video id in a 50-entry LRU cache and mirrors it to
 * key-value storage as JSON, so positions survive restarts. The shared instance loads the stored
 * map when it is constructed, and every save rewrites the full snapshot.
 */
package com.dranorex.player.memory;

import android.text.TextUtils;
import android.util.LruCache;

import com.alibaba.fastjson.JSON;
import com.evmeto.lib.utils.DYKV;

import java.util.Map;

public class Memory {

    public static final Memory instance = new Memory();

    /**
     * Field initialisers run before this body, so cache already exists here; entries are restored
     * in the stored map's key order, which sets their LRU order.
     */
    public Memory() {
        // 恢复
        Map urlStartPosMap = JSON.parseObject(DYKV.getByName(progressStoreName).getString(progressVidKey), Map.class);
        if (urlStartPosMap != null && urlStartPosMap.keySet() != null) {
            for (Object key : urlStartPosMap.keySet()) {
                cache.put((String) key, (Integer) urlStartPosMap.get(key));
            }
        }
    }

    public static Memory getInstance() {
        return instance;
    }

    public static final String progressStoreName = "BASE_MEMORY_VOD_PROGRESS";

    public static final String progressVidKey = "BASE_MEMORY_VOD_PROGRESS_VID_KEY";

    public LruCache<String, Integer> cache = new LruCache<>(50);

    /**
     * Empty ids and unknown ids both read as position 0.
     */
    public int getProgress(String vid) {
        if (TextUtils.isEmpty(vid)) {
            return 0;
        }
        Integer integer = cache.get(vid);
        return integer != null ? integer : 0;
    }

    public void saveProgress(String vid, int progress) {
        if (TextUtils.isEmpty(vid)) {
            return;
        }
        cache.put(vid, progress);
        DYKV.getByName(progressStoreName).putString(progressVidKey, JSON.toJSONString(cache.snapshot()));
    }
}
