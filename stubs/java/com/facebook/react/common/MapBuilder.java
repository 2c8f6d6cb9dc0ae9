// Stand-in for React Native (com.facebook.react.common.MapBuilder), written from the project's calls: no JS engine; the container and
// the bridge record what the app registers and sends.
package com.facebook.react.common;

import java.util.HashMap;
import java.util.Map;

/**
 * Small maps for view manager constants.
 */
public class MapBuilder {

    /**
     * Each overload builds a new mutable HashMap through the next-smaller one and adds one pair,
     * so a repeated key keeps its last value.
     */
    public static <K, V> Map<K, V> of() {
        return new HashMap<>();
    }

    public static <K, V> Map<K, V> of(K k1, V v1) {
        Map<K, V> map = of();
        map.put(k1, v1);
        return map;
    }

    public static <K, V> Map<K, V> of(K k1, V v1, K k2, V v2) {
        Map<K, V> map = of(k1, v1);
        map.put(k2, v2);
        return map;
    }

    public static <K, V> Map<K, V> of(K k1, V v1, K k2, V v2, K k3, V v3) {
        Map<K, V> map = of(k1, v1, k2, v2);
        map.put(k3, v3);
        return map;
    }

    public static <K, V> Map<K, V> of(K k1, V v1, K k2, V v2, K k3, V v3, K k4, V v4) {
        Map<K, V> map = of(k1, v1, k2, v2, k3, v3);
        map.put(k4, v4);
        return map;
    }

    public static <K, V> Builder<K, V> builder() {
        return new Builder<>();
    }

    public static final class Builder<K, V> {
        private Map<K, V> map = MapBuilder.of();
        private boolean underConstruction = true;

        private Builder() {
        }

        public Builder<K, V> put(K k, V v) {
            if (!underConstruction) {
                throw new IllegalStateException("Underlying map has already been built");
            }
            map.put(k, v);
            return this;
        }

        public Map<K, V> build() {
            underConstruction = false;
            return map;
        }
    }
}
