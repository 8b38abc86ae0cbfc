/*
 * Rebuilds a BooleanFlagsParcel by reading tagged fields up to the position returned by
 * readHeader, mapping ids 2, 3 and 4 to the three flags.
 */
package ads.client;

import android.os.Parcel;
import android.os.Parcelable;

import parcel.ParcelReader;

public final class BooleanFlagsParcelCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int headerPos = ParcelReader.readHeader(parcel);
        // A flag missing from the parcel stays false, and if an id appears twice the later value
        // wins.
        boolean startMuted = false;
        boolean customControls = false;
        boolean clickToExpand = false;
        while (parcel.dataPosition() < headerPos) {
            int fieldHeader = parcel.readInt();
            // Casting to char keeps only the low 16 bits of the header, so a header of 0x00040003
            // selects case 3; unknown ids go to skipUnknownField instead of failing.
            switch ((char) fieldHeader) {
                case 2:
                    startMuted = ParcelReader.readBoolean(parcel, fieldHeader);
                    break;
                case 3:
                    customControls = ParcelReader.readBoolean(parcel, fieldHeader);
                    break;
                case 4:
                    clickToExpand = ParcelReader.readBoolean(parcel, fieldHeader);
                    break;
                default:
                    ParcelReader.skipUnknownField(parcel, fieldHeader);
                    break;
            }
        }
        ParcelReader.finishHeader(parcel, headerPos);
        return new BooleanFlagsParcel(startMuted, customControls, clickToExpand);
    }

    @Override
    public final Object[] newArray(int size) {
        return new BooleanFlagsParcel[size];
    }
}
