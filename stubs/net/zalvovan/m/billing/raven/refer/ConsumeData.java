// Part of the billing stand-in (net.zalvovan.m.billing.raven, a billing service): see IAP.
// The game server's verify data of the purchases to consume: {"transactionIds": [...]}.
package net.zalvovan.m.billing.raven.refer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class ConsumeData {
    private final boolean makeOnly;
    private final List<String> transactionIds = new ArrayList<>();

    public ConsumeData(boolean makeOnly, String verifyData) {
        this.makeOnly = makeOnly;
        try {
            JSONArray ids = new JSONObject(verifyData).getJSONArray("transactionIds");
            for (int i = 0; i < ids.length(); i++) {
                transactionIds.add(ids.getString(i));
            }
        } catch (JSONException | NullPointerException e) {
            transactionIds.clear();
        }
    }

    /** The purchases to consume; empty for data that cannot be read. */
    public List<String> getConsumeData() {
        return transactionIds;
    }

    public boolean isMakeOnly() {
        return makeOnly;
    }
}
