// Stand-in for the Mobile Ads SDK's internal SettingsFactory component; only made, never called.
package adcore;

public final class SettingsFactory {
}
