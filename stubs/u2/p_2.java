// Stand-in for the Mobile Ads SDK's flag registry: a(context) loads the flags (there are none to
// load here); j and k are the background-init and background-load flags, off.
package u2;

import android.content.Context;

public final class p_2 {
    public static final f_2 j = new f_2(false);
    public static final f_2 k = new f_2(false);

    public static void a(Context context) {
    }
}
