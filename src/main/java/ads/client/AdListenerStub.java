/*
 * Decodes ad listener transactions by code and forwards each event to the AdListener held by the
 * AdListenerWrapper subclass. Codes 1 and 4 to 7 carry no arguments, code 2 carries an int, code 8
 * carries an AdResponseParcel that becomes a LoadAdError, and code 3 does nothing; every known
 * code then writes a no-exception reply.
 */
package ads.client;

import android.os.Parcel;

import adcore.AbstractBinderStub;
import adcore.ParcelUtils;
import adapi.AdListener;

public abstract class AdListenerStub extends AbstractBinderStub implements AdListenerInterface {
    public AdListenerStub() {
        super("com.google.android.gms.ads.internal.client.IAdListener");
    }

    @Override
    public final boolean onTransaction(int code, Parcel data, Parcel reply) {
        switch (code) {
            case 1: {
                // The cast requires this object to be an AdListenerWrapper; a null listener turns
                // the event into a no-op while the call still succeeds.
                AdListener listener = ((AdListenerWrapper) this).listener;
                if (listener != null) {
                    listener.onAdClosed();
                }
                break;
            }
            case 2: {
                // the plain error code is read and ignored
                data.readInt();
                ParcelUtils.checkNoDataAvail(data);
                break;
            }
            // Code 3 gets an empty success reply without touching any listener.
            case 3:
                break;
            case 4: {
                AdListener listener = ((AdListenerWrapper) this).listener;
                if (listener != null) {
                    listener.onAdLoaded();
                }
                break;
            }
            case 5: {
                AdListener listener = ((AdListenerWrapper) this).listener;
                if (listener != null) {
                    listener.onAdOpened();
                }
                break;
            }
            case 6: {
                AdListener listener = ((AdListenerWrapper) this).listener;
                if (listener != null) {
                    listener.onAdClicked();
                }
                break;
            }
            case 7: {
                AdListener listener = ((AdListenerWrapper) this).listener;
                if (listener != null) {
                    listener.onAdImpression();
                }
                break;
            }
            case 8: {
                // The parcel is decoded before the listener null check, so decoding runs on every
                // code 8 call even when nobody listens.
                AdResponseParcel responseParcel = (AdResponseParcel) ParcelUtils.readParcelable(data, AdResponseParcel.CREATOR);
                ParcelUtils.checkNoDataAvail(data);
                AdListener listener = ((AdListenerWrapper) this).listener;
                if (listener != null) {
                    listener.onAdFailedToLoad(responseParcel.toLoadAdError());
                }
                break;
            }
            default:
                return false;
        }
        reply.writeNoException();
        return true;
    }
}
