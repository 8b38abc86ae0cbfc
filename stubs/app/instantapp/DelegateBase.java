// Stand-in for a library-internal delegate base class; it also holds the instant-app answer that
// InstantAppDetector caches for one application context.
package app.instantapp;

import android.content.Context;

public class DelegateBase {
    public static Context cachedContext;
    public static Boolean cachedInstantApp;
}
