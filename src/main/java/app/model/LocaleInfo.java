package app.model;

import android.text.TextUtils;
import android.view.View;

import java.util.Locale;

/**
 * An interface locale offered by the database (table "local"): its code, the name shown in the
 * list, whether its translation is finished, and whether it is written right to left.
 */
public final class LocaleInfo {
    public final String code;
    public final String displayName;
    public final boolean isReady;
    public final boolean rtl;

    /**
     * code must not be null: the Locale, equals and hashCode all use it.
     */
    public LocaleInfo(String code, String displayName, boolean isReady) {
        this.code = code;
        this.displayName = displayName;
        this.isReady = isReady;
        // Worked out once from the code, e.g. "ar" gives true and "en" gives false.
        this.rtl = TextUtils.getLayoutDirectionFromLocale(new Locale(code)) == View.LAYOUT_DIRECTION_RTL;
    }

    // Locales are equal by code, so a locale read again from the database matches the stored one
    @Override
    public boolean equals(Object other) {
        return other instanceof LocaleInfo && code.equals(((LocaleInfo) other).code);
    }

    @Override
    public int hashCode() {
        return code.hashCode();
    }
}
