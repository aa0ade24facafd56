package com.zalvovan.base;

import org.json.JSONObject;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The constants received from GMC2, and what the GMC2 request needs to know of the game. */
public class PlatformDetails {
    private static final Map<String, String> constants = new ConcurrentHashMap<>();

    /** The constant of that name received from GMC2, or null before it arrived. */
    public static String get(String key) {
        return key == null ? null : constants.get(key);
    }

    /** Replaces the constants with those of a GMC2 answer. */
    public static void set(JSONObject resultData) {
        constants.clear();
        Iterator<String> keys = resultData.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            constants.put(key, resultData.optString(key));
        }
    }

    /** The game's identity in a GMC2 request. */
    public static class Configuration {
        private final String serviceCode;
        private final String version;
        private final String localeCode;
        private final String gameCode;

        public Configuration(String serviceCode, String version, String localeCode, String gameCode) {
            this.serviceCode = serviceCode;
            this.version = version;
            this.localeCode = localeCode;
            this.gameCode = gameCode;
        }

        public String getServiceCode() {
            return serviceCode;
        }

        public String getVersion() {
            return version;
        }

        public String getLocaleCode() {
            return localeCode;
        }

        public String getGameCode() {
            return gameCode;
        }
    }
}
