/*
 * Decodes load-callback transactions and hands their results to the d_2 callback held by the
 * AdLoadResult subclass: code 1 passes the stored payload, and code 2 passes a LoadAdError built
 * from the incoming AdResponseParcel.
 */
package ads.client;

import android.os.Parcel;

import androidx.activity.result.d_2;
import adcore.AbstractBinderStub;
import adcore.ParcelUtils;

public abstract class AdLoadCallbackStub extends AbstractBinderStub implements AdLoadCallback {
    public AdLoadCallbackStub() {
        super("com.google.android.gms.ads.internal.client.IAdLoadCallback");
    }

    @Override
    public final boolean onTransaction(int code, Parcel data, Parcel reply) {
        switch (code) {
            case 1: {
                // Both fields come from casting this to AdLoadResult; code 1 reaches the callback
                // only when the callback and the payload are both non-null, and otherwise it still
                // replies with success.
                Object ad = ((AdLoadResult) this).payload;
                d_2 listener = ((AdLoadResult) this).callback;
                if (listener != null && ad != null) {
                    listener.k(ad);
                    break;
                }
                break;
            }
            case 2:
                AdResponseParcel responseParcel = (AdResponseParcel) ParcelUtils.readParcelable(data, AdResponseParcel.CREATOR);
                ParcelUtils.checkNoDataAvail(data);
                d_2 listener2 = ((AdLoadResult) this).callback;
                if (listener2 != null) {
                    listener2.h(responseParcel.toLoadAdError());
                    break;
                }
                break;
            default:
                return false;
        }
        reply.writeNoException();
        return true;
    }
}
