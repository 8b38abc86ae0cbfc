// Stand-in for Play Billing's ConsumeParams: the purchase token (c).
package c1;

public class a_2 {
    public String c;
}
