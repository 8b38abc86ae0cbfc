// Stand-in for Play Billing's AcknowledgePurchaseParams: the purchase token (a).
package x1;

public class a_2 {
    public String a;
}
