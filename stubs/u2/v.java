// Stand-in for the Mobile Ads SDK's threading flags (all off here).
package u2;

public final class v {
    public static final f_2 a = new f_2(false);
    public static final f_2 b = new f_2(false);
    public static final f_2 i = new f_2(false);
}
