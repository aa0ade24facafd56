package com.zalvovan.uiview.contents;

/** The promotion page of a location. */
public class Promotion extends Contents {
    private final int location;

    public Promotion(int location) {
        this.location = location;
    }

    @Override
    public String getUrl() {
        throw new UnsupportedOperationException("issue #7");
    }
}
