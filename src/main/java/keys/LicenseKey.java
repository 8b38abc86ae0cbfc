package keys;

/**
 * Holds the app's licence key. This copy has none: the placeholder is no key. The salt reads its
 * first 20 characters, so it has at least that many.
 */
public final class LicenseKey {
    /**
     * Every call returns the same 27-character string.
     */
    public static String get() {
        return "NO-LICENCE-KEY-IN-THIS-COPY";
    }
}
