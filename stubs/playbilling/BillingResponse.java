// Stand-in for Play Billing's BillingResult: a response code (0 OK, 1 USER_CANCELED, -1
// SERVICE_DISCONNECTED, -2 FEATURE_NOT_SUPPORTED, -3 SERVICE_TIMEOUT) and a debug message.
package playbilling;

public class BillingResponse {
    public int code;
    public String debugMessage = "";
}
