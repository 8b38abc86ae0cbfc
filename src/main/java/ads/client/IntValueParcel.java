/*
 * Parcels a single int as field 2 inside an object header, which IntValueParcelCreator reads back.
 */
package ads.client;

import android.os.Parcel;
import android.os.Parcelable;

import parcel.AbstractSafeParcelable;
import parcelwriter.ParcelWriter;

public final class IntValueParcel extends AbstractSafeParcelable {
    public static final Parcelable.Creator<IntValueParcel> CREATOR = new IntValueParcelCreator();
    public final int value;

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int headerPos = ParcelWriter.beginObjectHeader(parcel, 20293);
        // Id 2 must match the case in IntValueParcelCreator, otherwise the value is skipped on
        // reading and comes back as 0.
        ParcelWriter.writeInt(parcel, 2, value);
        ParcelWriter.finishObjectHeader(parcel, headerPos);
    }

    public IntValueParcel(int value) {
        this.value = value;
    }
}
