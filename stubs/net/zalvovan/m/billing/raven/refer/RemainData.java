// Part of the billing stand-in (net.zalvovan.m.billing.raven, a billing service): see IAP.
// The purchases of a list that are not yet consumed.
package net.zalvovan.m.billing.raven.refer;

import android.content.Context;

import net.zalvovan.m.billing.raven.Purchase;

import java.util.ArrayList;
import java.util.List;

public class RemainData {
    private final List<Purchase> remain = new ArrayList<>();

    public RemainData(Context context, List<Purchase> purchases) {
        for (Purchase purchase : purchases) {
            if (!IAP.isConsumed(purchase.getTransactionId())) {
                remain.add(purchase);
            }
        }
    }

    public List<Purchase> getRemainData() {
        return remain;
    }
}
