// Stand-in for material's resource helpers that StartIconLayout calls.
package t3;

import android.content.Context;
import android.content.res.ColorStateList;

import androidx.appcompat.widget.TintTypedArray;

public final class c_2 {
    // Whether text is shown at a large font scale
    public static boolean d(Context context) {
        return context.getResources().getConfiguration().fontScale >= 1.3f;
    }

    // The colour list of the attribute at this index
    public static ColorStateList b(Context context, TintTypedArray attributes, int index) {
        return attributes.getColorStateList(index);
    }
}
