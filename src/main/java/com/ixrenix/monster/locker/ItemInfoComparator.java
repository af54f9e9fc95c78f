/*
 * Sorts ItemInfo records by ascending position. The untyped compare casts both arguments, so any
 * other type throws ClassCastException.
 */
package com.ixrenix.monster.locker;

import java.util.Comparator;

final class ItemInfoComparator implements Comparator {
	@Override
	public int compare(Object o1, Object o2) {
		return comparePositions((ItemInfo) o1, (ItemInfo) o2);
	}

	public int comparePositions(ItemInfo itemA, ItemInfo itemB)
	{
		return itemA.position - itemB.position;
	}
}
