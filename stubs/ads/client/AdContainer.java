// Stand-in for the Mobile Ads SDK's banner container: its view, its ad manager and the receiver of
// its response info.
package ads.client;

import android.view.ViewGroup;

import adapi.ResponseInfoCallback;

public class AdContainer {
    public ViewGroup view;
    public AdManager manager;
    public ResponseInfoCallback responseCallback;
}
