// Stand-in for the Mobile Ads SDK's error logger.
package adcore;

import android.util.Log;

public final class ErrorLog {
    public static void log(Throwable error) {
        Log.w("Ads", "Remote ad call failed", error);
    }
}
