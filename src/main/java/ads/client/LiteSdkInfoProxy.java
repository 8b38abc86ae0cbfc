package ads.client;

import android.os.IBinder;

import adcore.AbstractBinderProxy;

public final class LiteSdkInfoProxy extends AbstractBinderProxy implements LiteSdkInfo {
    /**
     * Wraps a remote binder under the ILiteSdkInfo descriptor.
     */
    public LiteSdkInfoProxy(IBinder delegate) {
        super(delegate, "com.google.android.gms.ads.internal.client.ILiteSdkInfo");
    }
}
