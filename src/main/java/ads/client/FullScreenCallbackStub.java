/*
 * Decodes full-screen content callback transactions and calls the d_2 callback held by
 * FullScreenCallbackImpl: code 1 reads an AdResponseParcel and calls j, code 2 calls l, code 3
 * calls f, and codes 4 and 5 are acknowledged without action.
 */
package ads.client;

import android.os.Parcel;

import androidx.activity.result.d_2;
import adcore.AbstractBinderStub;
import adcore.ParcelUtils;

import java.util.Objects;

public abstract class FullScreenCallbackStub extends AbstractBinderStub implements FullScreenCallback {
    public FullScreenCallbackStub() {
        super("com.google.android.gms.ads.internal.client.IFullScreenContentCallback");
    }

    @Override
    public final boolean onTransaction(int code, Parcel data, Parcel reply) {
        switch (code) {
            case 1: {
                AdResponseParcel responseParcel = (AdResponseParcel) ParcelUtils.readParcelable(data, AdResponseParcel.CREATOR);
                ParcelUtils.checkNoDataAvail(data);
                d_2 listener = ((FullScreenCallbackImpl) this).callback;
                if (listener != null) {
                    // The decoded parcel is not passed on; when a callback is set, a null parcel
                    // throws NullPointerException before j is called.
                    Objects.requireNonNull(responseParcel);
                    listener.j();
                }
                break;
            }
            case 2:
                d_2 listener3 = ((FullScreenCallbackImpl) this).callback;
                if (listener3 != null) {
                    listener3.l();
                    break;
                }
                break;
            case 3:
                d_2 listener2 = ((FullScreenCallbackImpl) this).callback;
                if (listener2 != null) {
                    listener2.f();
                    break;
                }
                break;
            case 4:
                break;
            case 5:
                break;
            // Unknown codes return false without writing a reply; known codes end with
            // writeNoException, including when no callback is set.
            default:
                return false;
        }
        reply.writeNoException();
        return true;
    }
}
