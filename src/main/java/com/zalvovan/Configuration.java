package com.zalvovan;

import com.zalvovan.core.ConfigurationImpl;

/**
 * The SDK's public settings. The game code, zone and platform URL ship with the app
 * (res/values/settings.xml) and are read by {@link ConfigurationImpl}.
 */
public class Configuration {
    public static final String SDK_VERSION = "4.10.0";

    /** The languages the SDK's screens can be shown in; NONE follows the device. */
    public enum Language {
        NONE(""),
        KOREAN("ko_KR"),
        ENGLISH("en_US"),
        JAPANESE("ja_JP"),
        THAI("th_TH"),
        SIMPLIFIED_CHINESE("zh_CN"),
        TRADITIONAL_CHINESE("zh_TW"),
        TURKISH("tr_TR"),
        ARABIC("ar_EG"),
        FRENCH("fr_FR"),
        ITALIAN("it_IT"),
        GERMAN("de_DE"),
        SPANISH("es_ES"),
        PORTUGUESE("pt_PT"),
        INDONESIAN("id_ID"),
        RUSSIAN("ru_RU");

        private final String code;

        Language(String code) {
            this.code = code;
        }

        public String getCode() {
            return code;
        }
    }

    private Configuration() {
    }

    public static void setZone(String zone) {
        ConfigurationImpl.getInstance().setZone(zone);
    }

    public static void setUseLog(boolean useLog) {
        ConfigurationImpl.getInstance().setUseLog(useLog);
    }

    public static boolean getUseLog() {
        return ConfigurationImpl.getInstance().getUseLog();
    }

    public static void setLanguage(Language language) {
        ConfigurationImpl.getInstance().setLanguage(language == null ? Language.NONE : language);
    }

    public static Language getLanguage() {
        return ConfigurationImpl.getInstance().getLanguageType();
    }

    public static String getSDKVersion() {
        return SDK_VERSION;
    }

    public static String getGameCode() {
        return ConfigurationImpl.getInstance().getGameCode();
    }
}
