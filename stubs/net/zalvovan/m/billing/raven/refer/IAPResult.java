// Part of the billing stand-in (net.zalvovan.m.billing.raven, a billing service): see IAP.
package net.zalvovan.m.billing.raven.refer;

public class IAPResult {
    public static final int RESPONSE_OK = 0;
    public static final int RESPONSE_NOT_PAID = 7;
    public static final int RESPONSE_ERROR = 6;

    private final int response;
    private final int detailCode;
    private final String message;

    public IAPResult(int response, int detailCode, String message) {
        this.response = response;
        this.detailCode = detailCode;
        this.message = message;
    }

    public boolean isSuccess() {
        return response == RESPONSE_OK;
    }

    public int getResponse() {
        return response;
    }

    public int getDetailCode() {
        return detailCode;
    }

    public String getMessage() {
        return message;
    }
}
