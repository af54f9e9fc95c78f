// Stand-in for the support library's ParcelableCompatCreatorCallbacks: builds parcelables with
// the class loader the creator is given.
package android.support.v4.os;

import android.os.Parcel;

public interface ParcelableCompatCreatorCallbacks<T> {

    T createFromParcel(Parcel in, ClassLoader loader);

    T[] newArray(int size);
}
