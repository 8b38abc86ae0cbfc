// Stand-in for the Mobile Ads SDK's internal AdSizeParcel; no member of it is called.
package ads.client;

public interface AdSizeParcel {
}
