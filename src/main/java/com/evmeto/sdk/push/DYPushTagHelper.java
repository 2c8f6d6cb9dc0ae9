/*
 * Loads, saves and clears the tag list under one preference key. Load and save are lazy Singles
 * whose work runs only when subscribed, on the subscribing thread. Clear runs at once.
 */
package com.evmeto.sdk.push;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.evmeto.lib.base.DYEnvConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import rx.Single;

/**
 * Keeps the push tags as JSON in the "dy_push_sdk" preferences.
 */
public class DYPushTagHelper implements IDYPushTagManager {

    public static final String PREFS_NAME = "dy_push_sdk";
    public static final String KEY_TAGS = "push_tags";

    /**
     * Null until DYEnvConfig.application is set; in that case loading gives an empty list, saving
     * stores nothing and clearing does nothing.
     */
    private SharedPreferences prefs() {
        return DYEnvConfig.application == null ? null : DYEnvConfig.application.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    @Override
    public Single<List<DYPushTag>> loadTags() {
        return Single.fromCallable(new Callable<List<DYPushTag>>() {
            @Override
            public List<DYPushTag> call() {
                SharedPreferences prefs = prefs();
                String json = prefs == null ? null : prefs.getString(KEY_TAGS, null);
                // A missing key, empty text or a null parse result all give an empty mutable list,
                // so subscribers never get null.
                List<DYPushTag> tags = json == null || json.length() == 0 ? null : JSON.parseArray(json, DYPushTag.class);
                return tags == null ? new ArrayList<DYPushTag>() : tags;
            }
        });
    }

    @Override
    public Single<String> saveTags(final List<DYPushTag> tags) {
        return Single.fromCallable(new Callable<String>() {
            @Override
            public String call() {
                // A null list is stored as an empty JSON array. The text is returned even when no
                // preferences exist and nothing was written.
                String json = JSON.toJSONString(tags == null ? new ArrayList<DYPushTag>() : tags);
                SharedPreferences prefs = prefs();
                if (prefs != null) {
                    // apply writes to disk asynchronously, so the Single can succeed before the
                    // data is on disk.
                    prefs.edit().putString(KEY_TAGS, json).apply();
                }
                return json;
            }
        });
    }

    @Override
    public void clearTags() {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().remove(KEY_TAGS).apply();
        }
    }
}
