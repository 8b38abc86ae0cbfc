// Stand-in for the Mobile Ads SDK's AdLoadCallback binder interface (its stub dispatches the calls).
package ads.client;

import android.os.IInterface;

public interface AdLoadCallback extends IInterface {
}
