/*
 * Marker binder interface for ad click listeners; it declares no methods beyond IInterface.
 */
package ads.client;

import android.os.IInterface;

public interface AdClickListener extends IInterface {
}
