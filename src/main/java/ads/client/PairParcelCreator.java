/*
 * Rebuilds a PairParcel from a tagged parcel, taking field 1 as implementationVersion and field 2
 * as addressPointer.
 */
package ads.client;

import android.os.Parcel;
import android.os.Parcelable;

import parcel.ParcelReader;

public final class PairParcelCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int headerPos = ParcelReader.readHeader(parcel);
        int implementationVersion = 0;
        // Both values stay 0 when their field is missing, and a repeated id keeps the last value
        // read.
        int addressPointer = 0;
        while (parcel.dataPosition() < headerPos) {
            int fieldHeader = parcel.readInt();
            // The char cast keeps the low 16 bits, so a header of 0x00040002 lands in case 2;
            // other ids are skipped.
            switch ((char) fieldHeader) {
                case 1:
                    implementationVersion = ParcelReader.readInt(parcel, fieldHeader);
                    break;
                case 2:
                    addressPointer = ParcelReader.readInt(parcel, fieldHeader);
                    break;
                default:
                    ParcelReader.skipUnknownField(parcel, fieldHeader);
                    break;
            }
        }
        ParcelReader.finishHeader(parcel, headerPos);
        return new PairParcel(implementationVersion, addressPointer);
    }

    @Override
    public final Object[] newArray(int size) {
        return new PairParcel[size];
    }
}
