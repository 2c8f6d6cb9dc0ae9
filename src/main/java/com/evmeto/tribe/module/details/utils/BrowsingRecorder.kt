/*
 * Remembers a "start,end" view position per content ID in a key-value store, kept as one JSON
 * object whose key order acts as a recency list capped at MAX_RECORDS. saveRecord reads, updates
 * and rewrites the whole object on each call, and getRecordedPosition reads the same entry.
 */
package com.evmeto.tribe.module.details.utils

import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.evmeto.lib.utils.DYKV

object BrowsingRecorder {
    const val RECORDER_KEY = "recorder_key"
    const val CONTENT_MAP_KEY = "content_map"
    const val MAX_RECORDS = 30

    /**
     * Returns null when nothing is stored, the ID is absent, or the stored JSON fails to parse.
     */
    fun getRecordedPosition(contentID: String): String? {
        val string = DYKV.getByName(RECORDER_KEY).getString(CONTENT_MAP_KEY, "")
        if (!TextUtils.isEmpty(string)) {
            return try {
                val map = JSON.parseObject(string, LinkedHashMap::class.java) as LinkedHashMap<String, String>
                map[contentID]
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
        return null
    }

    fun saveRecord(contentID: String, viewStart: Int, viewEnd: Int) {
        val string = DYKV.getByName(RECORDER_KEY).getString(CONTENT_MAP_KEY, "")
        if (TextUtils.isEmpty(string)) {
            DYKV.getByName(RECORDER_KEY).putString(CONTENT_MAP_KEY, JSON.toJSONString(linkedMapOf(Pair(contentID, "$viewStart,$viewEnd"))))
        } else {
            try {
                val map = JSON.parseObject(string, LinkedHashMap::class.java) as LinkedHashMap<String, String>
                // Removing before reinserting moves an existing ID to the end, so the first key is
                // the one saved longest ago.
                if (map.containsKey(contentID)) {
                    map.remove(contentID)
                    map[contentID] = "$viewStart,$viewEnd"
                } else {
                    // At the cap the first key is evicted before adding; with 30 records, a new ID
                    // drops the oldest and the count stays at 30.
                    if (map.keys.size >= MAX_RECORDS) {
                        map.keys.first().let {
                            map.remove(it)
                        }
                        map[contentID] = "$viewStart,$viewEnd"
                    } else {
                        map[contentID] = "$viewStart,$viewEnd"
                    }
                }
                DYKV.getByName(RECORDER_KEY).putString(CONTENT_MAP_KEY, JSON.toJSONString(map))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
