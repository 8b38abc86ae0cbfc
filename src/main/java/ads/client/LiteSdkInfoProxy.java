/*
 * Client-side proxy that sends each LiteSdkInfo call as a transaction with an empty request and
 * decodes the reply.
 */
package ads.client;

import android.os.IBinder;
import android.os.Parcel;

import adcore.AbstractBinderProxy;
import adcore.AdapterCreator;
import adcore.ParcelUtils;

public final class LiteSdkInfoProxy extends AbstractBinderProxy implements LiteSdkInfo {
    public LiteSdkInfoProxy(IBinder delegate) {
        super(delegate, "com.google.android.gms.ads.internal.client.ILiteSdkInfo");
    }

    // Codes 1 and 2 are the ones LiteSdkInfoStub answers.
    @Override
    public final LiteSdkVersion getLiteSdkVersion() {
        Parcel reply = transactAndReadException(1, obtainParcel());
        LiteSdkVersion version = (LiteSdkVersion) ParcelUtils.readParcelable(reply, LiteSdkVersion.CREATOR);
        // The reply is recycled only after the version has been read from it, since a recycled
        // parcel must not be read.
        reply.recycle();
        return version;
    }

    @Override
    public final AdapterCreator getAdapterCreator() {
        Parcel reply = transactAndReadException(2, obtainParcel());
        IBinder binder = reply.readStrongBinder();
        reply.recycle();
        // A null binder in the reply yields null rather than an AdapterCreator wrapping nothing.
        return binder == null ? null : new AdapterCreator(binder);
    }
}
