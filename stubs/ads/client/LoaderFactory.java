// Stand-in for the Mobile Ads SDK's internal LoaderFactory; only made, never called.
package ads.client;

public final class LoaderFactory {
}
