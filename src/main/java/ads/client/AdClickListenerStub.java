/*
 * Receives click notifications as binder transactions and forwards each one with code 1 to an
 * AdClickHandler.
 */
package ads.client;

import android.os.Parcel;

import adcore.AbstractBinderStub;

public final class AdClickListenerStub extends AbstractBinderStub implements AdClickListener {
    public final AdClickHandler listener;

    public AdClickListenerStub(AdClickHandler listener) {
        super("com.google.android.gms.ads.internal.client.IAdClickListener");
        this.listener = listener;
    }

    @Override
    public final boolean onTransaction(int code, Parcel data, Parcel reply) {
        // Codes other than 1 return false and write nothing to the reply; code 1 carries no
        // arguments, so the data parcel is not read.
        if (code != 1) {
            return false;
        }

        // There is no null check here, so the handler passed to the constructor must be non-null.
        listener.onAdClicked();
        reply.writeNoException();

        return true;
    }
}
