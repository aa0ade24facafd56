/*
 * Keeps extra key-value elements for the common log in insertion order. Each put notifies
 * CommonLog so the listener can read the new set through getAll.
 */
package com.zalvovan.cache;

import com.zalvovan.log.CommonLog;

import java.util.LinkedHashMap;
import java.util.Map;

/** Extra common-log elements; putting one tells the common-log listener. */
public class LogExtensionCache {
    private static final LogExtensionCache instance = new LogExtensionCache();
    private final Map<String, String> values = new LinkedHashMap<>();

    public static LogExtensionCache getInstance() {
        return instance;
    }

    public void put(String key, String value) {
        synchronized (this) {
            // A null value removes the key rather than storing null.
            if (value == null) {
                values.remove(key);
            } else {
                values.put(key, value);
            }
        }
        // Called after the lock is released, so a listener that reads getAll does not run while
        // this cache is locked.
        CommonLog.notifyUpdated();
    }

    public synchronized Map<String, String> getAll() {
        // Returns a copy, so callers may iterate it while others put new values.
        return new LinkedHashMap<>(values);
    }
}
