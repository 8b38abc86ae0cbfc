// Stand-in for the Mobile Ads SDK's internal AdServiceFactory; only made, never called.
package ads.client;

public final class AdServiceFactory {
}
