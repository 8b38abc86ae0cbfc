// Stand-in for Play Billing's table of ready-made results that the client reports.
package playbilling;

public final class BillingResponses {
    public static final BillingResponse OK = of(0, "");
    public static final BillingResponse DISCONNECTED = of(-1, "Service connection is disconnected.");
    public static final BillingResponse FEATURE_NOT_SUPPORTED = of(-2, "Feature not supported.");
    public static final BillingResponse SUBSCRIPTIONS_UNSUPPORTED = of(-2, "Client does not support subscriptions.");
    public static final BillingResponse EXTRA_PARAMS_UNSUPPORTED = of(-2, "Client does not support extra params.");
    public static final BillingResponse MULTI_ITEM_UNSUPPORTED = of(-2, "Client does not support multi-item purchases.");
    public static final BillingResponse PRODUCT_DETAILS_UNSUPPORTED = of(-2, "Client does not support ProductDetails.");
    public static final BillingResponse OFFER_TOKEN_UNSUPPORTED = of(-2, "Client does not support offer_id_token.");
    public static final BillingResponse TIMED_OUT = of(-3, "Timeout communicating with service.");

    private static BillingResponse of(int code, String message) {
        BillingResponse response = new BillingResponse();
        response.code = code;
        response.debugMessage = message;
        return response;
    }
}
