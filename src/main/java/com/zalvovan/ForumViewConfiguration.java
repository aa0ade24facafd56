/*
 * Holds the display options of the forum's web view: the title bar, dim, not-show-today, floating
 * back button, controller bar, rotation and stroke color, plus which controller-bar buttons
 * appear. Readers only get getters, and a Builder hands out an instance that keeps the field
 * defaults.
 */
package com.zalvovan;

/** Options of the forum's web view, made with its Builder. */
public class ForumViewConfiguration {
    /**
     * Defaults: the title bar and not-show-today are on, the other switches are off, and the
     * stroke color is null.
     */
    private boolean useTitleBar = true;
    private boolean useDim;
    private boolean useNotShowToday = true;
    private boolean useFloatingBackButton;
    private boolean useControllerBar;
    private boolean useRotation;
    private String strokeColor;
    /**
     * Created with the configuration, so this getter never returns null.
     */
    private ControllerBarConfiguration controllerBarConfiguration = new ControllerBarConfiguration();

    public boolean isUseTitleBar() {
        return useTitleBar;
    }

    public boolean isUseDim() {
        return useDim;
    }

    public boolean isUseNotShowToday() {
        return useNotShowToday;
    }

    public boolean isUseFloatingBackButton() {
        return useFloatingBackButton;
    }

    public boolean isUseControllerBar() {
        return useControllerBar;
    }

    public boolean isUseRotation() {
        return useRotation;
    }

    public String getStrokeColor() {
        return strokeColor;
    }

    public ControllerBarConfiguration getControllerBarConfiguration() {
        return controllerBarConfiguration;
    }

    /** Which buttons the controller bar shows. */
    public static class ControllerBarConfiguration {
        private boolean useBack = true;
        private boolean useForward = true;
        private boolean useRefresh = true;
        private boolean useBrowser = true;
        private boolean useShare = true;

        public boolean isUseBack() {
            return useBack;
        }

        public boolean isUseForward() {
            return useForward;
        }

        public boolean isUseRefresh() {
            return useRefresh;
        }

        public boolean isUseBrowser() {
            return useBrowser;
        }

        public boolean isUseShare() {
            return useShare;
        }
    }

    public static class Builder {
        private final ForumViewConfiguration configuration = new ForumViewConfiguration();

        /**
         * Returns the same instance on every call, so two build() calls on one Builder share one
         * configuration.
         */
        public ForumViewConfiguration build() {
            return configuration;
        }
    }
}
