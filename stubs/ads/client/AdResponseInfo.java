// Stand-in for the Mobile Ads SDK's internal AdResponseInfo; no member of it is called.
package ads.client;

public interface AdResponseInfo {
}
