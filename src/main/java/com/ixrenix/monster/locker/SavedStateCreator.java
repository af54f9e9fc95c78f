/*
 * Rebuilds VerticalViewPager.SavedState from a parcel with the given class loader and allocates
 * typed arrays of it, as the parcelable creator callbacks require.
 */
package com.ixrenix.monster.locker;

import android.os.Parcel;
import android.support.v4.os.ParcelableCompatCreatorCallbacks;

final class SavedStateCreator implements ParcelableCompatCreatorCallbacks<VerticalViewPager.SavedState> {
	@Override
	public VerticalViewPager.SavedState createFromParcel(Parcel in, ClassLoader loader) {
		return new VerticalViewPager.SavedState(in, loader);
	}

	@Override
	public VerticalViewPager.SavedState[] newArray(int size) {
		return new VerticalViewPager.SavedState[size];
	}
}
