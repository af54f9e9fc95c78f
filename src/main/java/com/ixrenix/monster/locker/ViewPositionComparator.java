/*
 * Orders pager child views by their VerticalViewPager.LayoutParams, so every compared view must
 * carry that params type or the cast throws.
 */
package com.ixrenix.monster.locker;

import android.view.View;

import java.util.Comparator;

class ViewPositionComparator implements Comparator<View> {
	@Override
	public int compare(View lhs, View rhs) {
		return comparePosition(lhs, rhs);
	}

	// Decor views sort after the others; the rest sort by position.
	public int comparePosition(View lhs, View rhs)
	{
		final VerticalViewPager.LayoutParams llp = (VerticalViewPager.LayoutParams) lhs.getLayoutParams();
		final VerticalViewPager.LayoutParams rlp = (VerticalViewPager.LayoutParams) rhs.getLayoutParams();
		if (llp.isDecor != rlp.isDecor) {
			return llp.isDecor ? 1 : -1;
		}
		// Positions 3 and 1 give 2, which places the first view after the second.
		return llp.position - rlp.position;
	}
}
