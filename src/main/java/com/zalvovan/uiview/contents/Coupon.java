package com.zalvovan.uiview.contents;

/** The coupon page; it needs a signed-in player. */
public class Coupon extends Contents {
    @Override
    public String getUrl() {
        return url(page("couponUrl", "", true));
    }
}
