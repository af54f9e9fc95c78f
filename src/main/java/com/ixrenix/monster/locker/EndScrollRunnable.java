package com.ixrenix.monster.locker;

class EndScrollRunnable implements Runnable {
	final VerticalViewPager pager;
	EndScrollRunnable(VerticalViewPager pagerRef) {
		pager = pagerRef;
	}

	@Override
	public void run() {
		// Scroll state is reset to 0 before populate runs.
		pager.setScrollState(0);
		pager.populate();
	}
}
