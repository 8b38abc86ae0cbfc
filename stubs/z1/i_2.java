// Stand-in for the Mobile Ads SDK's load error; b is its message.
package z1;

public class i_2 {
    public final String b;

    public i_2(String message) {
        b = message;
    }

    /** The error every load reports here: there is no ad network to fill it. */
    public static i_2 noFill() {
        return new i_2("No fill: there is no ad network here");
    }
}
