// Stand-in for the Mobile Ads SDK's ad click handler.
package ads.client;

public interface AdClickHandler {
    void onAdClicked();
}
