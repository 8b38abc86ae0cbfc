// Stand-in for the Mobile Ads SDK's adapter status entry; no field of it is read here, so the
// creator skips the whole object.
package adcore;

import android.os.Parcel;
import android.os.Parcelable;

import parcel.ParcelReader;

public final class AdInfoParcel {
    public static final Parcelable.Creator<AdInfoParcel> CREATOR = new Parcelable.Creator<AdInfoParcel>() {
        @Override
        public AdInfoParcel createFromParcel(Parcel parcel) {
            parcel.setDataPosition(ParcelReader.readHeader(parcel));
            return new AdInfoParcel();
        }

        @Override
        public AdInfoParcel[] newArray(int size) {
            return new AdInfoParcel[size];
        }
    };
}
