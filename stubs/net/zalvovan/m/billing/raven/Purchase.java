// Part of the billing stand-in (net.zalvovan.m.billing.raven, a billing service): see refer.IAP.
// A purchase of one item, written as the JSON the game server verifies.
package net.zalvovan.m.billing.raven;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {
    private final String transactionId;
    private final String itemId;
    private final String verifyData;

    public Purchase(String transactionId, String itemId, String verifyData) {
        this.transactionId = transactionId;
        this.itemId = itemId;
        this.verifyData = verifyData;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public String getItemId() {
        return itemId;
    }

    public String toJSONString() {
        try {
            return new JSONObject().put("transactionId", transactionId).put("itemId", itemId)
                    .put("verifyData", verifyData).toString();
        } catch (JSONException e) {
            return "{}";
        }
    }
}
