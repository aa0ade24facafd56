/*
 * Builds the promotion page URL from the promotionUrl constant and the common query parameters,
 * then adds the location number as a further location parameter; no sign-in is needed.
 */
package com.zalvovan.uiview.contents;

import android.net.Uri;

/** The promotion page of a location. */
public class Promotion extends Contents {
    private final int location;

    public Promotion(int location) {
        this.location = location;
    }

    @Override
    public String getUrl() {
        Uri.Builder page = page("promotionUrl", "", false);
        return page == null ? null : url(page.appendQueryParameter("location", String.valueOf(location)));
    }
}
