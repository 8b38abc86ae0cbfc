// Stand-in for the Mobile Ads SDK's internal AdService component; only made, never called.
package adcore;

public final class AdService {
}
