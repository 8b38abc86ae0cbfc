// Stand-in for the Mobile Ads SDK's receiver of an ad's response info.
package adapi;

import ads.client.AdResponseInfo;

public interface ResponseInfoCallback {
    void onResponseInfo(AdResponseInfo info);
}
