package com.zalvovan.uiview.contents;

/** The coupon page; needs a signed-in player. */
public class Coupon extends Contents {
    @Override
    public String getUrl() {
        throw new UnsupportedOperationException("issue #7");
    }
}
