// Stand-in for library-internal view helpers: the view's elevation.
package views;

import android.view.View;

public class ViewUtils {
    public static class ElevationHelper {
        public static float getElevation(View view) {
            return view.getElevation();
        }
    }
}
