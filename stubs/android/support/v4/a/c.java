// Stand-in for the support library's ParcelableCompatCreatorCallbacks: builds parcelables with
// the class loader the creator is given.
package android.support.v4.a;

import android.os.Parcel;

public interface c<T> {

    /** createFromParcel */
    T a(Parcel in, ClassLoader loader);

    /** newArray */
    T[] a(int size);
}
