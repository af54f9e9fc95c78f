package com.ixrenix.monster.locker;

import android.os.Parcel;

final class SavedStateCreator implements android.support.v4.a.c {
	@Override
	public Object a(Parcel in, ClassLoader loader) {
		// The a overloads forward to createFromParcel and newArray, passing the class loader on to
		// SavedState.
		return createFromParcel(in, loader);
	}

	@Override
	public Object[] a(int size) {
		return newArray(size);
	}

	public VerticalViewPager.SavedState createFromParcel(Parcel in, ClassLoader loader) {
		return new VerticalViewPager.SavedState(in, loader);
	}

	public VerticalViewPager.SavedState[] newArray(int size) {
		return new VerticalViewPager.SavedState[size];
	}
}
