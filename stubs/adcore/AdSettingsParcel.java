// Stand-in for the Mobile Ads SDK's ad settings, sent as a binder interface.
package adcore;

import android.os.IInterface;

public interface AdSettingsParcel extends IInterface {
}
