// Stand-in for the billing service (net.zalvovan.m.billing.raven, a billing service): it answers
// unpaid. Only a test may hand it a Store that pays (see Store); purchases made then are kept
// until consumed.
package net.zalvovan.m.billing.raven.refer;

import net.zalvovan.m.billing.raven.Purchase;
import net.zalvovan.m.billing.raven.listener.OnConsumeItemsListener;
import net.zalvovan.m.billing.raven.listener.OnFraudListener;
import net.zalvovan.m.billing.raven.listener.OnGetRemainTransactionsListener;
import net.zalvovan.m.billing.raven.listener.OnPurchaseListener;
import net.zalvovan.m.billing.raven.listener.OnSkuListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class IAP {
    /** Decides whether a purchase is paid. The stand-in's own store never pays. */
    interface Store {
        boolean pay(PurchaseData data);
    }

    static Store store = data -> false;
    private static final Map<String, Purchase> unconsumed = new LinkedHashMap<>();
    private static final List<String> consumed = new ArrayList<>();

    static synchronized boolean isConsumed(String transactionId) {
        return consumed.contains(transactionId);
    }

    public static void getRemainTransactions(OnGetRemainTransactionsListener listener) {
        List<Purchase> remain;
        synchronized (IAP.class) {
            remain = new ArrayList<>(unconsumed.values());
        }
        listener.onGetRemainTransactions(new IAPResult(IAPResult.RESPONSE_OK, 0, ""), remain);
    }

    public static void purchase(PurchaseData data, OnPurchaseListener listener) {
        if (!store.pay(data)) {
            listener.onPurchase(new IAPResult(IAPResult.RESPONSE_NOT_PAID, 0, "not paid"), null);
            return;
        }
        Purchase purchase = new Purchase(data.getTransactionId(), data.getItemId(), data.getVerifyData());
        synchronized (IAP.class) {
            unconsumed.put(data.getTransactionId(), purchase);
        }
        listener.onPurchase(new IAPResult(IAPResult.RESPONSE_OK, 0, ""), purchase);
    }

    public static void consumeItems(ConsumeData data, OnConsumeItemsListener listener) {
        boolean all = true;
        synchronized (IAP.class) {
            for (String id : data.getConsumeData()) {
                all &= unconsumed.containsKey(id);
                if (!data.isMakeOnly() && unconsumed.remove(id) != null) {
                    consumed.add(id);
                }
            }
        }
        listener.onConsumeItems(all ? new IAPResult(IAPResult.RESPONSE_OK, 0, "")
                : new IAPResult(IAPResult.RESPONSE_ERROR, 0, "unknown purchase"));
    }

    public static void antiFraud(OnFraudListener listener) {
        listener.onFraud(new IAPResult(IAPResult.RESPONSE_OK, 0, "no fraud"));
    }

    /** The game's items, as the store lists them. */
    public static void skuList(OnSkuListener listener) {
        List<IAPSku> skus = new ArrayList<>();
        skus.add(new IAPSku("gem100", "₩1,200", "1200", "KRW"));
        skus.add(new IAPSku("gem500", "₩5,900", "5900", "KRW"));
        listener.onSkuList(new IAPResult(IAPResult.RESPONSE_OK, 0, ""), skus);
    }
}
