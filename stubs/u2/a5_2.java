// Stand-in for the Mobile Ads SDK's logger.
package u2;

import android.util.Log;

public final class a5_2 {
    public static void b(String message) {
        Log.d("Ads", message);
    }

    public static void f(String message, Throwable error) {
        Log.e("Ads", message, error);
    }
}
