package com.zalvovan;

import com.zalvovan.plugin.IUIView;
import com.zalvovan.uiview.Exit;
import com.zalvovan.uiview.GameReview;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Shows a screen by location: the SDK's own (game review, exit) or a registered IUIView plug-in.
 * An unknown location fails.
 */
public class UIView {
    /** The first location given to plug-ins, in the order they are registered. */
    public static final int PLUGIN_LOCATION_BASE = 1100;

    public interface UIViewListener {
        void onOpened();

        void onFailed();

        void onClosed();

        default void onRewarded() {
        }
    }

    private static final Map<Integer, IUIView> plugins = new LinkedHashMap<>();

    /** Gives the plug-in its location and shows it for that location from now on. */
    public static synchronized void registerPlugin(IUIView plugin) {
        for (Map.Entry<Integer, IUIView> entry : plugins.entrySet()) {
            if (entry.getValue() == plugin) {
                return;
            }
        }
        int location = PLUGIN_LOCATION_BASE + plugins.size();
        plugin.setLocation(location, location);
        plugins.put(location, plugin);
    }

    public static void show(int location, UIViewListener listener) {
        if (location == GameReview.GAME_REVIEW) {
            GameReview.show(listener);
        } else if (location == Exit.EXIT) {
            Exit.show(listener);
        } else if (plugins.containsKey(location)) {
            plugins.get(location).show(location, listener);
        } else if (listener != null) {
            listener.onFailed();
        }
    }
}
