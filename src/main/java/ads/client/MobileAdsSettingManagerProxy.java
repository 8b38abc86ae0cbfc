/*
 * Client-side proxy that encodes MobileAdsSettingManager calls as binder transactions, each with
 * its own code: 1 for start, 6 for initialize, 11 and 12 for the setters, and 13 for the ad info
 * list.
 */
package ads.client;

import android.os.IBinder;
import android.os.Parcel;

import java.util.ArrayList;
import java.util.List;

import wrapper.ObjectWrapper;
import adcore.AbstractBinderProxy;
import adcore.AdInfoParcel;
import adcore.AdSettingsParcel;
import adcore.AdapterCreator;
import adcore.ParcelUtils;

public final class MobileAdsSettingManagerProxy extends AbstractBinderProxy implements MobileAdsSettingManager {
    public MobileAdsSettingManagerProxy(IBinder delegate) {
        super(delegate, "com.google.android.gms.ads.internal.client.IMobileAdsSettingManager");
    }

    @Override
    public final void start() {
        transact(1, obtainParcel());
    }

    @Override
    public final void initialize(ObjectWrapper context) {
        Parcel parcel = obtainParcel();
        // A null string is written before the context, so the receiver must read a string and then
        // a strong binder, in that order.
        parcel.writeString(null);
        ParcelUtils.writeStrongInterface(parcel, context);
        transact(6, parcel);
    }

    @Override
    public final List getAdInfos() {
        Parcel parcel = transactAndReadException(13, obtainParcel());
        // createTypedArrayList reads a count and then one AdInfoParcel per entry through its
        // CREATOR, and it returns null if the count is -1.
        ArrayList infos = parcel.createTypedArrayList(AdInfoParcel.CREATOR);
        parcel.recycle();
        return infos;
    }

    @Override
    public final void setAdapterCreator(AdapterCreator adapterCreator) {
        Parcel parcel = obtainParcel();
        ParcelUtils.writeStrongInterface(parcel, adapterCreator);
        transact(11, parcel);
    }

    @Override
    public final void setAdSettings(AdSettingsParcel adSettings) {
        Parcel parcel = obtainParcel();
        ParcelUtils.writeStrongInterface(parcel, adSettings);
        transact(12, parcel);
    }
}
