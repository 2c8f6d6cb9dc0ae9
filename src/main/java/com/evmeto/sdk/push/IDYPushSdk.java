package com.evmeto.sdk.push;

import android.content.Context;

import java.util.List;

import rx.Single;

/**
 * The push SDK the app talks to: start it, manage the user's tags and alias, stop it.
 */
public interface IDYPushSdk {

    void initPush(Context context, boolean isDebug, IDYPushSdkCallback callback);

    /** Replaces all tags; an empty list clears them. */
    void setTags(List<DYPushTag> tagList);

    Single<List<DYPushTag>> getTags();

    /** Adds aliasName to the tag named alias. */
    void addAlias(String alias, String aliasName);

    /** Binds the alias (e.g. the uid) on the push service. */
    void removeAlias(String alias, String aliasName);

    /** Unbinds the alias on the push service. */
    void removeUserData(String alias, String aliasName);

    /** Removes tagValue from the tag named tagName. */
    void setUserData(String tagName, String tagValue);

    void stopPush();

    boolean requestPushPermission(Context context);
}
