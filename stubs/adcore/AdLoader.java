// Stand-in for the Mobile Ads SDK's internal AdLoader component; only made, never called.
package adcore;

public final class AdLoader {
}
