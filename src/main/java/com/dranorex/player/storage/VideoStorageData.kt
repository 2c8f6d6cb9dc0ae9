/*
 * Holds one cache entry's key, tag, value and expiry as mutable fields. The handler fills each one
 * through a setter, and the storage layer reads them back through the protocol getters.
 */
package com.dranorex.player.storage

import com.dranorex.storage.DYStorageDataProtocol

class VideoStorageData : DYStorageDataProtocol {
    /**
     * These fields are lateinit, so their getters throw until the matching setter has run; expire
     * alone defaults to 0.
     */
    private lateinit var key: String
    private var expire: Long = 0
    private lateinit var tag: String
    private lateinit var value: String

    override fun getExpire(): Long {
        return expire
    }

    fun setKey(key: String) {
        this.key = key
    }

    fun setExpire(expire: Long) {
        this.expire = expire
    }

    fun setTag(tag: String) {
        this.tag = tag
    }

    fun setValue(value: String) {
        this.value = value
    }

    override fun getKey(): String {
        return key
    }

    override fun getTag(): String {
        return tag
    }

    override fun getValue(): String {
        return value
    }
}
