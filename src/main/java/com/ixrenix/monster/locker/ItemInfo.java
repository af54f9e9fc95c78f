/*
 * Plain mutable record for one page; ItemInfoComparator orders these records by position.
 */
package com.ixrenix.monster.locker;

class ItemInfo {
	Object object;
	int position;
	boolean scrolling;
	float offset;
	float weight;
}
