// Stand-in for Play Billing's logging helper: writes warnings to the Android log and reads the
// response code and debug message out of a store's answer.
package playbillingutil;

import android.os.Bundle;
import android.util.Log;

public final class BillingLog {
    public static int logLevel = Log.WARN;

    public static void warn(String tag, String message) {
        Log.w(tag, message);
    }

    public static void warnWithError(String tag, String message, Throwable error) {
        Log.w(tag, message, error);
    }

    // The answer's "RESPONSE_CODE", 6 (ERROR) when there is no answer
    public static int getResponseCode(Bundle bundle, String tag) {
        return bundle == null ? 6 : bundle.getInt("RESPONSE_CODE");
    }

    public static String getDebugMessage(Bundle bundle, String tag) {
        return bundle == null ? "" : bundle.getString("DEBUG_MESSAGE", "");
    }
}
