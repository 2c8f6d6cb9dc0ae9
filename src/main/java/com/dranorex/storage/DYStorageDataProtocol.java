package com.dranorex.storage;

/**
 * One cache entry: key, tag, value and how long it stays valid. An implementation gives the
 * validity either as getExpire or as getMaxAge; each defaults to the other.
 */
public interface DYStorageDataProtocol {

    String getKey();

    String getTag();

    String getValue();

    /**
     * Validity in seconds from now (on the way in); the stored entry keeps it as an absolute time.
     */
    default long getMaxAge() {
        return getExpire();
    }

    default long getExpire() {
        return getMaxAge();
    }
}
