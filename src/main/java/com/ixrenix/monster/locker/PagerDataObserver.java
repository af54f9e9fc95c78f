/*
 * Forwards both adapter change and invalidation notices to the pager's dataSetChanged, so the two
 * are handled the same way.
 */
package com.ixrenix.monster.locker;

import android.database.DataSetObserver;

class PagerDataObserver extends DataSetObserver {

	final VerticalViewPager pager;

	PagerDataObserver(VerticalViewPager pagerRef) {
		pager = pagerRef;
	}

	@Override
	public void onChanged() {
		pager.dataSetChanged();
	}

	@Override
	public void onInvalidated() {
		pager.dataSetChanged();
	}
}
