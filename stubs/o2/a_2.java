// Stand-in for the Mobile Ads SDK's argument checks.
package o2;

import android.os.Looper;

public final class a_2 {
    /** Throws with the message when the value is null. */
    public static void c(Object value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
    }

    /** Throws unless called on the main thread. */
    public static void a() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("Must be called on the main thread");
        }
    }
}
