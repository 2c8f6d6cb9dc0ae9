/*
 * Receives loaded resource lists keyed by string; the map may be null.
 */
package com.dranorex.api.home

interface ResourceCallback {

    /**
     * 资源加载完成
     */
    fun onResourcesLoaded(resources: Map<String, List<ResourceItem>>?)
}
