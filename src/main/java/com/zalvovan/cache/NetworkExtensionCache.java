/*
 * Keeps extra request header values in insertion order behind one lock. A null value deletes its
 * key, and getAll hands out a copy that later puts do not change.
 */
package com.zalvovan.cache;

import java.util.LinkedHashMap;
import java.util.Map;

/** Extra values that every SDK request sends as headers. */
public class NetworkExtensionCache {
    private static final NetworkExtensionCache instance = new NetworkExtensionCache();
    private final Map<String, String> values = new LinkedHashMap<>();

    public static NetworkExtensionCache getInstance() {
        return instance;
    }

    public synchronized void put(String key, String value) {
        if (value == null) {
            values.remove(key);
        } else {
            values.put(key, value);
        }
    }

    public synchronized Map<String, String> getAll() {
        return new LinkedHashMap<>(values);
    }
}
