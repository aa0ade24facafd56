// Stand-in for the Kakao ad tracker's Product (not served by any registry).
package com.kakao.ad.common.json;

public class Product {
    public String name;
    public int quantity;
    public double price;

    @Override
    public String toString() {
        return "Product{name=" + name + ", quantity=" + quantity + ", price=" + price + "}";
    }
}
