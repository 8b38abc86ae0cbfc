// Stand-in for Play Billing's SkuDetailsParams: the product type (a) and the product ids (b).
package x1;

import java.util.List;

public class g_2 {
    public String a;
    public List<String> b;
}
