/*
 * Describes the vertical pager to accessibility services as a ViewPager and lets those services
 * page it. Node info and events report the pager as scrollable only when its adapter has more than
 * one page. The scroll-forward and scroll-backward actions move currentItem by one page when
 * canScrollInDirection allows that direction.
 */
package com.ixrenix.monster.locker;

import android.os.Bundle;
import android.support.v4.view.AccessibilityDelegateCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.view.accessibility.AccessibilityEventCompat;
import android.support.v4.view.accessibility.AccessibilityNodeInfoCompat;
import android.support.v4.view.accessibility.AccessibilityRecordCompat;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

class PagerAccessibilityDelegate extends AccessibilityDelegateCompat {
	final VerticalViewPager pager;
	PagerAccessibilityDelegate(VerticalViewPager pagerRef) {
		pager = pagerRef;
	}

	private boolean canScroll() {
		return (pager.adapter != null) && (pager.adapter.getCount() > 1);
	}

	@Override
	public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
		super.onInitializeAccessibilityNodeInfo(host, info);
		info.setClassName(ViewPager.class.getName());
		info.setScrollable(canScroll());
		if (pager.canScrollInDirection(1)) {
			info.addAction(AccessibilityNodeInfo.ACTION_SCROLL_FORWARD);
		}
		if (pager.canScrollInDirection(-1)) {
			info.addAction(AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD);
		}
	}

	@Override
	public boolean performAccessibilityAction(View host, int action, Bundle args) {
		// Actions the base delegate already handles are not treated as page moves.
		if (super.performAccessibilityAction(host, action, args)) {
			return true;
		}
		switch (action) {
			case AccessibilityNodeInfo.ACTION_SCROLL_FORWARD:
				if (pager.canScrollInDirection(1)) {
					pager.setCurrentItem(pager.currentItem + 1);
					return true;
				}
				// A refused scroll returns false, so the service sees the action as not performed.
				return false;
			case AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD:
				if (pager.canScrollInDirection(-1)) {
					pager.setCurrentItem(pager.currentItem - 1);
					return true;
				}
				return false;
		}
		return false;
	}

	@Override
	public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
		super.onInitializeAccessibilityEvent(host, event);
		event.setClassName(ViewPager.class.getName());
		AccessibilityRecordCompat recordCompat = AccessibilityEventCompat.asRecord(event);
		recordCompat.setScrollable(canScroll());
		// Scroll events carry the page count and give the current item as both the start and end
		// index, so page 2 of 5 gives from 2 and to 2.
		if ((event.getEventType() == AccessibilityEvent.TYPE_VIEW_SCROLLED) && (pager.adapter != null)) {
			recordCompat.setItemCount(pager.adapter.getCount());
			recordCompat.setFromIndex(pager.currentItem);
			recordCompat.setToIndex(pager.currentItem);
		}
	}
}
