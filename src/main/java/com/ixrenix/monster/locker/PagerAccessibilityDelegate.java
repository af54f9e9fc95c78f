package com.ixrenix.monster.locker;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

class PagerAccessibilityDelegate extends android.support.v4.view.a_2 {
	final VerticalViewPager pager;
	PagerAccessibilityDelegate(VerticalViewPager pagerRef) {
		pager = pagerRef;
	}

	/**
	 * Scrollable only with an adapter holding at least two pages.
	 */
	private boolean canScroll() {
		return (pager.adapter != null) && (pager.adapter.getCount() > 1);
	}

	@Override
	public void a(View host, android.support.v4.view.a.f info) {
		super.a(host, info);
		// Reports the class as ViewPager so accessibility services treat it as one.
		info.a(ViewPager.class.getName());
		info.a(canScroll());
		if (pager.canScrollInDirection(1)) {
			info.a(4096); // scroll forward
		}
		if (pager.canScrollInDirection(-1)) {
			info.a(8192); // scroll backward
		}
	}

	@Override
	public boolean a(View host, int action, Bundle args) {
		// The base delegate gets first chance; only the two scroll actions are handled here, each
		// moving one page when that direction allows.
		if (super.a(host, action, args)) {
			return true;
		}
		switch (action) {
			case 4096: // scroll forward
				if (pager.canScrollInDirection(1)) {
					pager.setCurrentItem(pager.currentItem + 1);
					return true;
				}
				return false;
			case 8192: // scroll backward
				if (pager.canScrollInDirection(-1)) {
					pager.setCurrentItem(pager.currentItem - 1);
					return true;
				}
				return false;
		}
		return false;
	}

	@Override
	public void d(View host, AccessibilityEvent event) {
		super.d(host, event);
		event.setClassName(ViewPager.class.getName());
		// Page count and current item are recorded only for scroll events while an adapter is set.
		android.support.v4.view.a.ad recordCompat = android.support.v4.view.a.ad.a(event);
		recordCompat.a(canScroll());
		if ((event.getEventType() == AccessibilityEvent.TYPE_VIEW_SCROLLED) && (pager.adapter != null)) {
			recordCompat.a(pager.adapter.getCount());
			recordCompat.b(pager.currentItem);
			recordCompat.c(pager.currentItem);
		}
	}
}
