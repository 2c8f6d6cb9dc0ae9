package com.dranorex.storage;

/**
 * A keyed store of DYStorageDataProtocol entries with asynchronous get and put.
 */
public interface Cache {

    void get(String key, OnGetCompletionListener listener);

    void put(String key, DYStorageDataProtocol dataProtocol, OnPutCompletionListener listener);

    boolean contains(String key);

    void clear();

    void remove(String key);

    int size();

    /**
     * Gets the entry read (or refreshed) for a key; null when there is none.
     */
    interface OnGetCompletionListener {
        void onGetCompletion(DYStorageDataProtocol protocol);

        default void onComplete(DYStorageDataProtocol protocol) {
            onGetCompletion(protocol);
        }
    }

    interface OnPutCompletionListener {
        void onPutCompletion();

        default void onComplete() {
            onPutCompletion();
        }
    }
}
