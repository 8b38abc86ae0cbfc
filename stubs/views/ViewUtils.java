// Stand-in for library-internal view helpers: a per-view record map and the view's elevation.
package views;

import android.view.View;

import java.util.WeakHashMap;

public class ViewUtils {
    public static final WeakHashMap<View, ViewInfo> viewInfoMap = new WeakHashMap<>();

    public static class ElevationHelper {
        public static float getElevation(View view) {
            return view.getElevation();
        }
    }
}
