package com.ixrenix.monster.locker;

import android.support.v4.view.ViewPager;

class EndScrollRunnable implements Runnable {
	final VerticalViewPager pager;
	EndScrollRunnable(VerticalViewPager pagerRef) {
		pager = pagerRef;
	}

	@Override
	public void run() {
		// Scroll state is reset to idle before populate runs.
		pager.setScrollState(ViewPager.SCROLL_STATE_IDLE);
		pager.populate();
	}
}
