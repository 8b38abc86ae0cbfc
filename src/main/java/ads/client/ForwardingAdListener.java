/*
 * Relays ad events to a replaceable delegate AdListener. Each event is forwarded under lock, and
 * only when delegate is non-null; load success and load failure first ask the owner's AdManager
 * for response info and report it, possibly null, to the owner's ResponseInfoCallback.
 */
package ads.client;

import android.os.RemoteException;

import adcore.ErrorLog;
import adapi.AdListener;
import adapi.LoadAdError;
import adapi.ResponseInfoCallback;

public final class ForwardingAdListener extends AdListener {
    public final AdContainer owner;
    public final Object lock;
    /**
     * The constructor does not set this, so events are dropped until something assigns it; readers
     * hold lock, so writers should take the same lock.
     */
    public AdListener delegate;

    public ForwardingAdListener(AdContainer owner) {
        this.lock = new Object();
        this.owner = owner;
    }

    @Override
    public final void onAdClicked() {
        synchronized (lock) {
            if (delegate != null) {
                delegate.onAdClicked();
            }
        }
    }

    @Override
    public final void onAdClosed() {
        synchronized (lock) {
            if (delegate != null) {
                delegate.onAdClosed();
            }
        }
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError loadError) {
        // The callback is invoked without a null check, so owner.responseCallback must be set
        // before a load fails; it runs outside lock and before the delegate hears of the failure.
        ResponseInfoCallback callback = owner.responseCallback;
        AdManager manager = owner.manager;
        AdResponseInfo adInfo = null;
        if (manager != null) {
            try {
                adInfo = manager.getResponseInfo();
            } catch (RemoteException e) {
                ErrorLog.log(e);
            }
        }
        callback.onResponseInfo(adInfo);
        synchronized (lock) {
            if (delegate != null) {
                delegate.onAdFailedToLoad(loadError);
            }
        }
    }

    @Override
    public final void onAdImpression() {
        synchronized (lock) {
            if (delegate != null) {
                delegate.onAdImpression();
            }
        }
    }

    @Override
    public final void onAdLoaded() {
        ResponseInfoCallback callback = owner.responseCallback;
        AdManager manager = owner.manager;
        AdResponseInfo adInfo = null;
        if (manager != null) {
            try {
                adInfo = manager.getResponseInfo();
            } catch (RemoteException e) {
                ErrorLog.log(e);
            }
        }
        callback.onResponseInfo(adInfo);
        synchronized (lock) {
            if (delegate != null) {
                delegate.onAdLoaded();
            }
        }
    }

    @Override
    public final void onAdOpened() {
        synchronized (lock) {
            if (delegate != null) {
                delegate.onAdOpened();
            }
        }
    }
}
