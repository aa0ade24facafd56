// Part of the billing stand-in (net.zalvovan.m.billing.raven, a billing service): see IAP.
// The game server's verify data of one purchase: {"itemId": ..., "transactionId": ...}.
package net.zalvovan.m.billing.raven.refer;

import org.json.JSONException;
import org.json.JSONObject;

public class PurchaseData {
    private final int result;
    private final String itemId;
    private final String transactionId;
    private final String verifyData;

    public PurchaseData(String verifyData) {
        this.verifyData = verifyData;
        String item = null;
        String transaction = null;
        try {
            JSONObject json = new JSONObject(verifyData);
            item = json.optString("itemId", null);
            transaction = json.optString("transactionId", null);
        } catch (JSONException | NullPointerException e) {
            item = null;
        }
        itemId = item;
        transactionId = transaction;
        result = item == null || transaction == null ? IAPResult.RESPONSE_ERROR : IAPResult.RESPONSE_OK;
    }

    /** 0 when the verify data could be read. */
    public int getResult() {
        return result;
    }

    public String getItemId() {
        return itemId;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public String getVerifyData() {
        return verifyData;
    }
}
