package com.dranorex.storage;

/**
 * Configures a storage (name, version, capacity, disk use) and refreshes expired entries.
 * getName, getVersion, getMaxSize and onExpired default to getTag, getVersionCode, getCapacity and
 * handleDataRefresh; entries stay in DYKV unless isDiskCacheEnabled says otherwise.
 */
public interface DYStorageHandlerProtocol {

    /**
     * Asked when an entry has expired; calls back with the fresh entry or null.
     */
    void handleDataRefresh(DYStorageDataProtocol protocol, Callback callback);

    boolean shouldDeleteOldCache();

    String getTag();

    int getVersionCode();

    int getCapacity();

    default String getName() {
        return getTag();
    }

    default long getVersion() {
        return getVersionCode();
    }

    default int getMaxSize() {
        return getCapacity();
    }

    default boolean isDiskCacheEnabled() {
        return false;
    }

    default void onExpired(DYStorageDataProtocol protocol, Callback callback) {
        handleDataRefresh(protocol, callback);
    }

    interface Callback {
        void onResult(DYStorageDataProtocol response);
    }
}
