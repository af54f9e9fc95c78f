/*
 * Quintic ease-out curve that VerticalViewPager's settle scroller uses, so a settle covers most of
 * its distance early.
 */
package com.ixrenix.monster.locker;

import android.view.animation.Interpolator;

final class QuintOutInterpolator implements Interpolator {
	// (t - 1)^5 + 1
	@Override
	public float getInterpolation(float t) {
		t -= 1.0f;
		// Maps 0 to 0 and 1 to 1, rising fast then slowing, e.g. 0.5 gives 0.96875.
		return t * t * t * t * t + 1;
	}
}
