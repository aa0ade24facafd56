/*
 * Plain flags that WebViewDialog reads directly within the package. The Builder fills one instance
 * and build returns that same instance, so calling a setter after build still changes the
 * configuration already handed out.
 */
package com.zalvovan.uiview;

/** Options of {@link CommonWebView}, made with its Builder. */
public class CommonWebViewConfiguration {
    boolean useDim;
    /**
     * Defaults: title bar and progress bar shown; dim, floating back button, controller bar and
     * not-today off.
     */
    boolean useTitleBar = true;
    boolean useFloatingBackButton;
    boolean useControllerBar;
    boolean useProgressBar = true;
    /**
     * When set, WebViewDialog shows a not-today checkbox; once it is ticked, the same URL closes
     * at once for the rest of that day.
     */
    boolean useNotShowToday;

    public static class Builder {
        private final CommonWebViewConfiguration configuration = new CommonWebViewConfiguration();

        public Builder setUseDim(boolean use) {
            configuration.useDim = use;
            return this;
        }

        public Builder setUseTitleBar(boolean use) {
            configuration.useTitleBar = use;
            return this;
        }

        public Builder setUseFloatingBackButton(boolean use) {
            configuration.useFloatingBackButton = use;
            return this;
        }

        public Builder setUseControllerBar(boolean use) {
            configuration.useControllerBar = use;
            return this;
        }

        public Builder setUseProgressBar(boolean use) {
            configuration.useProgressBar = use;
            return this;
        }

        public Builder setUseNotShowToday(boolean use) {
            configuration.useNotShowToday = use;
            return this;
        }

        public CommonWebViewConfiguration build() {
            return configuration;
        }
    }
}
