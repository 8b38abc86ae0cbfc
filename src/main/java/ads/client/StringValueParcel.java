/*
 * Parcels one string as field 15 inside an object header, which StringValueParcelCreator reads
 * back.
 */
package ads.client;

import android.os.Parcel;
import android.os.Parcelable;

import parcel.AbstractSafeParcelable;
import parcelwriter.ParcelWriter;

public final class StringValueParcel extends AbstractSafeParcelable {
    public static final Parcelable.Creator<StringValueParcel> CREATOR = new StringValueParcelCreator();
    public final String text;

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int headerPos = ParcelWriter.beginObjectHeader(parcel, 20293);
        // Id 15 must match the creator's case 15, or the text is skipped on reading and comes back
        // null.
        ParcelWriter.writeString(parcel, 15, text);
        ParcelWriter.finishObjectHeader(parcel, headerPos);
    }

    public StringValueParcel(String text) {
        this.text = text;
    }
}
