// Stand-in for the Mobile Ads SDK's internal ConfigSettings component; only made, never called.
package adcore;

public final class ConfigSettings {
}
