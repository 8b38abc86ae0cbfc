// Stand-in for the Mobile Ads SDK's settings manager binder interface, with the calls its proxy
// (MobileAdsSettingManagerProxy) makes.
package ads.client;

import java.util.List;

import adcore.AdSettingsParcel;
import adcore.AdapterCreator;
import wrapper.ObjectWrapper;

public interface MobileAdsSettingManager {
    void start();

    void initialize(ObjectWrapper context);

    List getAdInfos();

    void setAdapterCreator(AdapterCreator adapterCreator);

    void setAdSettings(AdSettingsParcel adSettings);
}
