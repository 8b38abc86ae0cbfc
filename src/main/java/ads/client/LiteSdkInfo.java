/*
 * Binder interface exposing the lite SDK version and an AdapterCreator.
 */
package ads.client;

import android.os.IInterface;

import adcore.AdapterCreator;

public interface LiteSdkInfo extends IInterface {
    AdapterCreator getAdapterCreator();

    LiteSdkVersion getLiteSdkVersion();
}
