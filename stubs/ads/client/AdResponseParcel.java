// Stand-in for the Mobile Ads SDK's error response sent over its binders (read by
// ResponseParcelCreator); toLoadAdError gives the error the listeners receive.
package ads.client;

import android.os.IBinder;
import android.os.Parcelable;

import adapi.LoadAdError;

public final class AdResponseParcel {
    public static final Parcelable.Creator<AdResponseParcel> CREATOR = new ResponseParcelCreator();

    public final int code;
    public final String message;
    public final String domain;
    public final AdResponseParcel cause;
    public final IBinder callback;

    public AdResponseParcel(int code, String message, String domain, AdResponseParcel cause, IBinder callback) {
        this.code = code;
        this.message = message;
        this.domain = domain;
        this.cause = cause;
        this.callback = callback;
    }

    public LoadAdError toLoadAdError() {
        // Unlike the SDK, only the message survives.
        return new LoadAdError(message);
    }
}
