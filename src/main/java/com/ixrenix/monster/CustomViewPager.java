/*
 * ViewPager whose swiping is off until setEnableScroll(true); while off it neither intercepts nor
 * consumes touches, leaving them to its children.
 */
package com.ixrenix.monster;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class CustomViewPager extends ViewPager {

	private boolean scrollEnabled = false;
	
	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public CustomViewPager(Context context) {
		super(context);
	}
	
	@Override
	protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {

		// Reporting a nested ViewPager as scrollable keeps this pager from taking horizontal drags
		// that start over the inner one.
		if (v != this && v instanceof ViewPager) {
			return true;
		}
		return super.canScroll(v, checkV, dx, x, y);
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {

		// The flag is checked on every event, so enabling scroll takes effect on the next touch.
		return scrollEnabled ? super.onInterceptTouchEvent(event) : false;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		return scrollEnabled ? super.onTouchEvent(event) : false;
	}

	public void setEnableScroll(boolean flag) {
		
		this.scrollEnabled = flag;
	}
}
