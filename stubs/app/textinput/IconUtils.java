// Stand-in for material's helpers for the icons of a TextInputLayout: tint and clickability.
package app.textinput;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.google.android.material.internal.CheckableImageButton;
import com.google.android.material.textfield.TextInputLayout;

public final class IconUtils {
    public static void applyIconTint(TextInputLayout layout, CheckableImageButton icon, ColorStateList tint, PorterDuff.Mode mode) {
        Drawable drawable = icon.getDrawable();
        if (drawable != null) {
            drawable = drawable.mutate();
            drawable.setTintList(tint);
            if (mode != null) {
                drawable.setTintMode(mode);
            }
            icon.setImageDrawable(drawable);
        }
    }

    // Applies the icon's current state to its tinted drawable
    public static void refreshIcon(TextInputLayout layout, CheckableImageButton icon, ColorStateList tint) {
        icon.refreshDrawableState();
    }

    // The icon is clickable when it has a click or a long-click listener
    public static void setIconClickable(CheckableImageButton icon, View.OnLongClickListener longClickListener) {
        boolean clickable = icon.hasOnClickListeners() || longClickListener != null;
        icon.setClickable(clickable);
        icon.setFocusable(clickable);
        icon.setLongClickable(longClickListener != null);
    }
}
