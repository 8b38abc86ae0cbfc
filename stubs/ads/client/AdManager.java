// Stand-in for the Mobile Ads SDK's ad manager binder interface.
package ads.client;

import android.os.RemoteException;

public interface AdManager {
    AdResponseInfo getResponseInfo() throws RemoteException;
}
