// Stand-in for appcompat's tint-aware typed array of a view's attributes: the reads
// StartIconLayout makes, each by its index in the styleable.
package androidx.appcompat.widget;

import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;

public class c1_2 {
    public final TypedArray array;

    public c1_2(TypedArray array) {
        this.array = array;
    }

    // Whether the attribute has a value
    public boolean o(int index) {
        return array.hasValue(index);
    }

    public int j(int index, int defValue) {
        return array.getInt(index, defValue);
    }

    public Drawable g(int index) {
        return array.getDrawable(index);
    }

    public CharSequence n(int index) {
        return array.getText(index);
    }

    public boolean a(int index, boolean defValue) {
        return array.getBoolean(index, defValue);
    }

    public int l(int index, int defValue) {
        return array.getResourceId(index, defValue);
    }

    public ColorStateList c(int index) {
        return array.getColorStateList(index);
    }
}
