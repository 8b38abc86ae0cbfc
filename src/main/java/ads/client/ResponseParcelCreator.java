/*
 * Rebuilds an AdResponseParcel from a tagged parcel: field 1 is an int code, fields 2 and 3 are
 * strings, field 4 is a nested AdResponseParcel and field 5 is a binder.
 */
package ads.client;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import parcel.ParcelReader;

public final class ResponseParcelCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int headerPos = ParcelReader.readHeader(parcel);
        int responseCode = 0;
        String errorMessage = null;
        String errorDomain = null;
        // A field missing from the parcel keeps its default of 0 or null, so a parcel holding only
        // field 1 gives a response with a null message, domain, nested response and binder.
        AdResponseParcel errorResponse = null;
        IBinder callbackBinder = null;
        while (parcel.dataPosition() < headerPos) {
            int fieldHeader = parcel.readInt();
            switch ((char) fieldHeader) {
                case 1:
                    responseCode = ParcelReader.readInt(parcel, fieldHeader);
                    break;
                case 2:
                    errorMessage = ParcelReader.readString(parcel, fieldHeader);
                    break;
                case 3:
                    errorDomain = ParcelReader.readString(parcel, fieldHeader);
                    break;
                case 4:
                    // The nested response is decoded through AdResponseParcel.CREATOR, so a chain
                    // of responses is read one level for each field 4.
                    errorResponse = ParcelReader.readParcelable(parcel, fieldHeader, AdResponseParcel.CREATOR);
                    break;
                case 5:
                    callbackBinder = ParcelReader.readIBinder(parcel, fieldHeader);
                    break;
                default:
                    ParcelReader.skipUnknownField(parcel, fieldHeader);
                    break;
            }
        }
        ParcelReader.finishHeader(parcel, headerPos);
        return new AdResponseParcel(responseCode, errorMessage, errorDomain, errorResponse, callbackBinder);
    }

    @Override
    public final Object[] newArray(int size) {
        return new AdResponseParcel[size];
    }
}
