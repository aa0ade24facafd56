package com.zalvovan.uiview.contents;

/** A page of the platform that {@link com.zalvovan.uiview.WebView} can show. */
public abstract class Contents {

    /** The page's URL from the session's constants, or null when it cannot be built. */
    public abstract String getUrl();
}
