package com.evmeto.sdk.push;

import java.util.List;

import rx.Single;

/**
 * Stores the user's push tags on the device.
 */
public interface IDYPushTagManager {

    Single<List<DYPushTag>> loadTags();

    /** Saves the list; the Single answers the stored text. */
    Single<String> saveTags(List<DYPushTag> tags);

    void clearTags();
}
