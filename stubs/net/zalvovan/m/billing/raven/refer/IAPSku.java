// Part of the billing stand-in (net.zalvovan.m.billing.raven, a billing service): see IAP.
package net.zalvovan.m.billing.raven.refer;

public class IAPSku {
    private final String itemId;
    private final String dispAmount;
    private final String amount;
    private final String currencyCd;

    public IAPSku(String itemId, String dispAmount, String amount, String currencyCd) {
        this.itemId = itemId;
        this.dispAmount = dispAmount;
        this.amount = amount;
        this.currencyCd = currencyCd;
    }

    public String getItemId() {
        return itemId;
    }

    public String getDispAmount() {
        return dispAmount;
    }

    public String getAmount() {
        return amount;
    }

    public String getCurrencyCd() {
        return currencyCd;
    }
}
