// Stand-in for Tencent IM SDK 4.x (com.tencent.imsdk): in-memory, records what the app sends; no server.
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Profiles known locally; an unknown id gets a profile holding only its identifier. */
public class TIMFriendshipManager {
    private static final TIMFriendshipManager INSTANCE = new TIMFriendshipManager();
    private final Map<String, TIMUserProfile> profiles = new HashMap<>();

    public static TIMFriendshipManager getInstance() {
        return INSTANCE;
    }

    public synchronized TIMUserProfile queryUserProfile(String identifier) {
        TIMUserProfile profile = profiles.get(identifier);
        if (profile == null) {
            profile = new TIMUserProfile(identifier);
            profiles.put(identifier, profile);
        }
        return profile;
    }

    public void getUsersProfile(List<String> identifiers, boolean forceUpdate, TIMValueCallBack<List<TIMUserProfile>> cb) {
        List<TIMUserProfile> list = new ArrayList<>();
        if (identifiers != null) {
            for (String id : identifiers) {
                list.add(queryUserProfile(id));
            }
        }
        if (cb != null) {
            cb.onSuccess(list);
        }
    }

    /** Sets the nickname and avatar of a profile (the logged-in user's own, or a peer's). */
    public synchronized void putProfile(String identifier, String nickName, String faceUrl) {
        TIMUserProfile profile = queryUserProfile(identifier);
        profile.setNickName(nickName);
        profile.setFaceUrl(faceUrl);
    }
}
