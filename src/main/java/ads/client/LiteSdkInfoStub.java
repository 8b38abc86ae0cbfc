/*
 * Server-side base for LiteSdkInfo: asInterface picks a local object or a proxy for a binder, and
 * onTransaction answers codes 1 and 2 by calling the subclass's getters.
 */
package ads.client;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import adcore.AbstractBinderStub;
import adcore.AdapterCreator;
import adcore.ParcelUtils;

public abstract class LiteSdkInfoStub extends AbstractBinderStub implements LiteSdkInfo {
    public LiteSdkInfoStub() {
        super("com.google.android.gms.ads.internal.client.ILiteSdkInfo");
    }

    public static LiteSdkInfo asInterface(IBinder delegate) {
        if (delegate == null) {
            return null;
        }
        // queryLocalInterface returns the object itself when the binder lives in this process
        // under this descriptor, so local calls skip parcelling.
        IInterface local = delegate.queryLocalInterface("com.google.android.gms.ads.internal.client.ILiteSdkInfo");
        if (local instanceof LiteSdkInfo) {
            return (LiteSdkInfo) local;
        }
        return new LiteSdkInfoProxy(delegate);
    }

    @Override
    public final boolean onTransaction(int code, Parcel data, Parcel reply) {
        LiteSdkVersion info;
        switch (code) {
            case 1:
                info = getLiteSdkVersion();
                // The no-exception marker is written before the result because the proxy reads the
                // exception header first and the value after it.
                reply.writeNoException();
                ParcelUtils.writeParcelable(reply, info);
                return true;
            case 2:
                AdapterCreator adapter = getAdapterCreator();
                reply.writeNoException();
                ParcelUtils.writeStrongInterface(reply, adapter);
                return true;
            default:
                return false;
        }
    }
}
