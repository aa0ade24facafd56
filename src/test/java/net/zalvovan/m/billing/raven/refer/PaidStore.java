package net.zalvovan.m.billing.raven.refer;

/** Test code only: switches the billing stand-in to pay every purchase, or back to unpaid. */
public class PaidStore {
    public static void pay(boolean paid) {
        IAP.store = data -> paid;
    }
}
