// Stand-in for the Kakao ad tracker's Purchase event (not served by any registry).
package com.kakao.ad.common.json;

import java.util.ArrayList;
import java.util.Currency;
import java.util.List;

public class Purchase extends Event {
    public Currency currency;
    public double total_price;
    public int total_quantity;
    private List<Product> products = new ArrayList<>();

    public void setProducts(List<Product> products) {
        this.products = products;
    }

    @Override
    protected String fields() {
        return ", products=" + products + ", currency=" + currency + ", total_price=" + total_price
                + ", total_quantity=" + total_quantity;
    }
}
