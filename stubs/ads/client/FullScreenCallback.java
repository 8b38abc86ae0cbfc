// Stand-in for the Mobile Ads SDK's FullScreenCallback binder interface (its stub dispatches the calls).
package ads.client;

import android.os.IInterface;

public interface FullScreenCallback extends IInterface {
}
