// Stand-in for Play services' platform version check.
package util;

import android.os.Build;

public final class VersionCheck {
    public static boolean isOreoOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }
}
