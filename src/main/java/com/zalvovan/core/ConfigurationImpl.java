package com.zalvovan.core;

import android.content.Context;
import android.text.TextUtils;

import com.zalvovan.Configuration.Language;

import java.util.Locale;

/**
 * Holds the SDK's settings. The game code, zone and platform URL are read from the app's
 * resources (res/values/settings.xml: zalvovan_game_code, zalvovan_zone, zalvovan_platform_url);
 * zone and platform URL may be set in code before the session is created.
 */
public class ConfigurationImpl {
    private static final ConfigurationImpl instance = new ConfigurationImpl();

    private String gameCode;
    private String zone;
    private String platformUrl;
    private boolean useLog = true;
    private Language language = Language.NONE;

    private ConfigurationImpl() {
    }

    public static ConfigurationImpl getInstance() {
        return instance;
    }

    /**
     * Reads the shipped settings that were not set in code. Returns false when the game code or
     * the platform URL is missing.
     */
    public synchronized boolean load(Context context) {
        if (TextUtils.isEmpty(gameCode)) gameCode = read(context, "zalvovan_game_code");
        if (TextUtils.isEmpty(zone)) zone = read(context, "zalvovan_zone");
        if (TextUtils.isEmpty(platformUrl)) platformUrl = read(context, "zalvovan_platform_url");
        return !TextUtils.isEmpty(gameCode) && !TextUtils.isEmpty(platformUrl);
    }

    private static String read(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return id == 0 ? null : context.getString(id);
    }

    public String getGameCode() {
        return gameCode;
    }

    public String getZone() {
        return zone;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }

    public String getPlatformUrl() {
        return platformUrl;
    }

    public void setPlatformUrl(String platformUrl) {
        this.platformUrl = platformUrl;
    }

    public boolean getUseLog() {
        return useLog;
    }

    public void setUseLog(boolean useLog) {
        this.useLog = useLog;
    }

    public Language getLanguageType() {
        return language;
    }

    public void setLanguage(Language language) {
        this.language = language;
    }

    /** The language code that pages are asked for: the set language, else the device's. */
    public String getLanguage() {
        return language == Language.NONE ? Locale.getDefault().toString() : language.getCode();
    }
}
