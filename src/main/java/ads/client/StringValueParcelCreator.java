/*
 * Rebuilds a StringValueParcel from field 15 of a tagged parcel, reading until the end position
 * that readHeader returns.
 */
package ads.client;

import android.os.Parcel;
import android.os.Parcelable;

import parcel.ParcelReader;

public final class StringValueParcelCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int headerPos = ParcelReader.readHeader(parcel);
        // Stays null when field 15 is absent; a repeated field 15 keeps the last value, and other
        // ids are skipped.
        String text = null;
        while (parcel.dataPosition() < headerPos) {
            int fieldHeader = parcel.readInt();
            // The char cast keeps the low 16 bits of the header as the field id.
            switch ((char) fieldHeader) {
                case 15:
                    text = ParcelReader.readString(parcel, fieldHeader);
                    break;
                default:
                    ParcelReader.skipUnknownField(parcel, fieldHeader);
                    break;
            }
        }
        ParcelReader.finishHeader(parcel, headerPos);
        return new StringValueParcel(text);
    }

    @Override
    public final Object[] newArray(int size) {
        return new StringValueParcel[size];
    }
}
