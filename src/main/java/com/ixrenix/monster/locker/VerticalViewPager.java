/*
 * Keeps a window of adapter pages around currentItem in items, each laid out at its position times
 * the pager height, and scrolls the whole view vertically between them. A vertical move past the
 * paging slop becomes a drag that follows the finger; endDrag picks a target page and
 * setCurrentItemInternal starts a Scroller settle stepped by settleStep and ended by
 * endScrollRunnable. dataSetChanged re-maps pages after adapter changes, and the page-change
 * listener hears selection, scroll offsets and state changes.
 */
package com.ixrenix.monster.locker;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Pager whose pages lie one above the other, one pager height each. Only the current page and
 * offscreenPageLimit pages on each side are instantiated. A vertical drag moves the pages and
 * settles on the nearest page, or on the next one after a fling.
 */
public class VerticalViewPager extends ViewGroup {

	private static final ItemInfoComparator COMPARATOR = new ItemInfoComparator();
	private static final int SETTLE_DURATION = 400;

	/**
	 * One entry per instantiated page; populate and dataSetChanged keep it to the current page ±
	 * offscreenPageLimit.
	 */
	private final ArrayList<ItemInfo> items = new ArrayList<ItemInfo>();
	private final Runnable endScrollRunnable = new EndScrollRunnable(this);
	/**
	 * One settle frame: advances the scroller, scrolls there and reports the offset, then reposts
	 * itself every 16 ms until the scroll is done.
	 */
	private final Runnable settleStep = new Runnable() {
		@Override
		public void run() {
			boolean more = scroller.computeScrollOffset();
			// The last frame jumps to the final Y so the settle ends exactly on a page boundary.
			scrollTo(0, more ? scroller.getCurrY() : scroller.getFinalY());
			dispatchScrolled();
			if (more) {
				postDelayed(this, 16);
			} else {
				post(endScrollRunnable);
			}
		}
	};
	private final Scroller scroller;
	private final int touchSlop;
	private final int minFlingVelocity;

	PagerAdapter adapter;
	/**
	 * Kept within 0..count-1 by setCurrentItemInternal and dataSetChanged.
	 */
	int currentItem;
	private PagerDataObserver observer;
	private ViewPager.OnPageChangeListener listener;
	/**
	 * Never below 1: setOffscreenPageLimit clamps it.
	 */
	private int offscreenPageLimit = 1;
	private int scrollState = ViewPager.SCROLL_STATE_IDLE;
	private boolean dragging;
	/**
	 * Down point for the slop test; lastY is the previous Y, the base for each drag step.
	 */
	private float downX;
	private float downY;
	private float lastY;
	private VelocityTracker velocityTracker;

	public VerticalViewPager(Context context) {
		this(context, null);
	}

	public VerticalViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The quintic ease-out makes a settle fast at first and slow at the end.
		scroller = new Scroller(context, new QuintOutInterpolator());
		ViewConfiguration configuration = ViewConfiguration.get(context);
		// The paging slop, not the plain touch slop, decides when a vertical move becomes a drag.
		touchSlop = configuration.getScaledPagingTouchSlop();
		minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
		setAccessibilityDelegate(new PagerAccessibilityDelegate(this));
	}

	public void setAdapter(PagerAdapter newAdapter) {
		// The old adapter's pages are destroyed and its observer removed before the switch, so it
		// no longer reports into this pager.
		if (adapter != null) {
			adapter.unregisterDataSetObserver(observer);
			for (ItemInfo ii : items) {
				adapter.destroyItem(this, ii.position, ii.object);
			}
			items.clear();
		}
		adapter = newAdapter;
		// Any adapter change starts again at page 0 at the top, without notifying the listener.
		currentItem = 0;
		scrollTo(0, 0);
		if (adapter != null) {
			// One observer is created lazily and reused across adapters.
			if (observer == null) {
				observer = new PagerDataObserver(this);
			}
			adapter.registerDataSetObserver(observer);
			populate();
		}
		requestLayout();
	}

	public void setOffscreenPageLimit(int limit) {
		// E.g. 0 or -2 becomes 1; the pages are repopulated at once.
		offscreenPageLimit = Math.max(1, limit);
		populate();
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener pageChangeListener) {
		listener = pageChangeListener;
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/** Scrolls smoothly to the page. */
	public void setCurrentItem(int item) {
		setCurrentItemInternal(item, true);
	}

	private void setCurrentItemInternal(int item, boolean smooth) {
		// No adapter or no pages: nothing moves and the listener is not told.
		if (adapter == null || adapter.getCount() == 0) {
			return;
		}
		// E.g. with 3 pages, 5 becomes 2 and -1 becomes 0.
		item = Math.max(0, Math.min(item, adapter.getCount() - 1));
		// onPageSelected fires only on a real change, but the scroll runs either way, so
		// re-selecting the current page snaps back to it.
		if (item != currentItem) {
			currentItem = item;
			if (listener != null) {
				listener.onPageSelected(item);
			}
		}
		if (smooth) {
			// A page's top is its index times the height, e.g. page 2 at height 800 is 1600.
			smoothScrollTo(item * getHeight());
		} else {
			scrollTo(0, item * getHeight());
			// The jump has no settle end, so the pages are populated here.
			populate();
		}
	}

	/** 1 = towards the next page, -1 = towards the previous one. */
	boolean canScrollInDirection(int direction) {
		if (adapter == null) {
			return false;
		}
		return direction < 0 ? currentItem > 0 : currentItem < adapter.getCount() - 1;
	}

	void setScrollState(int state) {
		if (scrollState != state) {
			scrollState = state;
			if (listener != null) {
				listener.onPageScrollStateChanged(state);
			}
		}
	}

	/** Instantiates current ± offscreenPageLimit and destroys the pages outside that range. */
	void populate() {
		if (adapter == null) {
			return;
		}
		// E.g. current 3, limit 1, 10 pages: 2..4; with 4 pages last is 3. With no pages last is
		// -1, so every page is destroyed and none created.
		int first = Math.max(0, currentItem - offscreenPageLimit);
		int last = Math.min(adapter.getCount() - 1, currentItem + offscreenPageLimit);
		// Walks backwards so removing an entry does not skip the next one.
		for (int i = items.size() - 1; i >= 0; i--) {
			ItemInfo ii = items.get(i);
			if (ii.position < first || ii.position > last) {
				items.remove(i);
				adapter.destroyItem(this, ii.position, ii.object);
			}
		}
		for (int position = first; position <= last; position++) {
			// Only positions without an entry are instantiated, so kept pages are reused.
			if (infoForPosition(position) == null) {
				ItemInfo ii = new ItemInfo();
				ii.position = position;
				ii.weight = 1.0f;
				ii.object = adapter.instantiateItem(this, position);
				items.add(ii);
			}
		}
		Collections.sort(items, COMPARATOR);
		for (ItemInfo ii : items) {
			// Every weight is 1, so a page's offset equals its position, in page heights.
			ii.offset = ii.position * ii.weight;
		}
		requestLayout();
	}

	/** Drops the pages the adapter no longer has and moves the others to their new positions. */
	void dataSetChanged() {
		for (int i = items.size() - 1; i >= 0; i--) {
			ItemInfo ii = items.get(i);
			// POSITION_NONE destroys the page, a new index moves it, POSITION_UNCHANGED keeps it.
			int position = adapter.getItemPosition(ii.object);
			if (position == PagerAdapter.POSITION_NONE) {
				items.remove(i);
				adapter.destroyItem(this, ii.position, ii.object);
			} else if (position != PagerAdapter.POSITION_UNCHANGED) {
				ii.position = position;
			}
		}
		// Clamped before populate, e.g. current 4 with 3 pages left becomes 2; an empty adapter
		// gives 0.
		currentItem = Math.max(0, Math.min(currentItem, adapter.getCount() - 1));
		populate();
	}

	private ItemInfo infoForPosition(int position) {
		for (ItemInfo ii : items) {
			if (ii.position == position) {
				return ii;
			}
		}
		return null;
	}

	private ItemInfo infoForChild(View child) {
		for (ItemInfo ii : items) {
			if (ii.object != null && adapter.isViewFromObject(child, ii.object)) {
				return ii;
			}
		}
		return null;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
		// Every child is measured exactly to the pager's own size, whatever its layout params.
		int childWidthSpec = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
		int childHeightSpec = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(childWidthSpec, childHeightSpec);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int height = b - t;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			ItemInfo ii = infoForChild(child);
			if (ii != null) {
				((LayoutParams) child.getLayoutParams()).position = ii.position;
				// E.g. offset 2 at height 800 puts the child from 1600 to 2400.
				int top = (int) (ii.offset * height);
				child.layout(0, top, r - l, top + (int) (ii.weight * height));
			}
		}
		// Snapping only while idle keeps a layout pass from jumping mid-drag or mid-settle.
		if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
			scrollTo(0, currentItem * height);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// Every event is tracked here, so the velocity covers moves seen before the drag was
		// taken.
		trackVelocity(event);
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downX = event.getX();
				downY = lastY = event.getY();
				dragging = false;
				break;
			case MotionEvent.ACTION_MOVE:
				if (!dragging) {
					startDragIfMoved(event);
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				dragging = false;
				recycleVelocityTracker();
				break;
		}
		// Returning true once the slop is crossed takes the rest of the gesture from the children.
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Without pages the gesture is not consumed and passes back up.
		if (adapter == null || adapter.getCount() == 0) {
			return false;
		}
		trackVelocity(event);
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downX = event.getX();
				downY = lastY = event.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				if (!dragging) {
					startDragIfMoved(event);
				}
				// Checked again because startDragIfMoved may have just started the drag.
				if (dragging) {
					dragTo(event.getY());
				}
				break;
			case MotionEvent.ACTION_UP:
				if (dragging) {
					// Units of 1000 give pixels per second, the unit of minFlingVelocity.
					velocityTracker.computeCurrentVelocity(1000);
					endDrag(velocityTracker.getYVelocity());
				}
				recycleVelocityTracker();
				break;
			case MotionEvent.ACTION_CANCEL:
				if (dragging) {
					// A cancel settles with zero velocity, so on the nearest page.
					endDrag(0);
				}
				recycleVelocityTracker();
				break;
		}
		return true;
	}

	private void startDragIfMoved(MotionEvent event) {
		float dy = event.getY() - downY;
		// The move must beat the slop and be more vertical than horizontal, e.g. dy 30, dx 10,
		// slop 16 starts a drag; dy 30, dx 40 does not.
		if (Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(event.getX() - downX)) {
			dragging = true;
			// Resetting lastY keeps the slop distance out of the first drag step.
			lastY = event.getY();
			if (getParent() != null) {
				// Stops ancestors from intercepting the rest of the gesture.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			// A drag cancels any running settle.
			removeCallbacks(settleStep);
			scroller.abortAnimation();
			setScrollState(ViewPager.SCROLL_STATE_DRAGGING);
		}
	}

	/** Follows the finger, no further than the pages next to the current one. */
	private void dragTo(float y) {
		int height = getHeight();
		// E.g. current 2, 3 pages, height 800: scrollY stays between 800 and 1600.
		int min = Math.max(0, currentItem - 1) * height;
		int max = Math.min(adapter.getCount() - 1, currentItem + 1) * height;
		// Moving the finger up lowers y and so raises scrollY, showing the next page.
		int scrollY = (int) (getScrollY() + lastY - y);
		lastY = y;
		scrollTo(0, Math.max(min, Math.min(max, scrollY)));
		dispatchScrolled();
	}

	private void endDrag(float velocity) {
		dragging = false;
		int height = getHeight();
		int target = currentItem;
		// Before the first layout the height is 0 and the current page is kept.
		if (height > 0) {
			int position = getScrollY() / height;
			float offset = (getScrollY() - position * height) / (float) height;
			if (Math.abs(velocity) > minFlingVelocity) {
				// Scroll 1000 at height 800 gives position 1, offset 0.25: a fling up (negative
				// velocity) targets 2, a fling down 1, and a slow release 1 since 0.25 is not
				// above 0.5.
				target = velocity < 0 ? position + 1 : position;
			} else {
				target = offset > 0.5f ? position + 1 : position;
			}
		}
		// The target is clamped to the adapter's range there.
		setCurrentItemInternal(target, true);
	}

	/** Settles on y; the pages are populated when the settle ends. */
	private void smoothScrollTo(int y) {
		removeCallbacks(settleStep);
		int dy = y - getScrollY();
		// Already there: the end-of-scroll work runs now, synchronously, with no settling state.
		if (dy == 0) {
			endScrollRunnable.run();
			return;
		}
		setScrollState(ViewPager.SCROLL_STATE_SETTLING);
		scroller.startScroll(0, getScrollY(), 0, dy, SETTLE_DURATION);
		post(settleStep);
	}

	private void dispatchScrolled() {
		int height = getHeight();
		// Skipped before layout, when the height is 0, which also avoids a division by zero.
		if (listener == null || height <= 0) {
			return;
		}
		// E.g. scrollY 1000, height 800: position 1, offset 0.25, 200 pixels.
		int position = getScrollY() / height;
		int offsetPixels = getScrollY() - position * height;
		listener.onPageScrolled(position, offsetPixels / (float) height, offsetPixels);
	}

	private void trackVelocity(MotionEvent event) {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
	}

	private void recycleVelocityTracker() {
		if (velocityTracker != null) {
			velocityTracker.recycle();
			velocityTracker = null;
		}
	}

	@Override
	protected Parcelable onSaveInstanceState() {
		SavedState state = new SavedState(super.onSaveInstanceState());
		state.position = currentItem;
		return state;
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		// State saved by another class goes straight to the superclass.
		if (!(state instanceof SavedState)) {
			super.onRestoreInstanceState(state);
			return;
		}
		super.onRestoreInstanceState(((SavedState) state).getSuperState());
		// Restored without animation; with no adapter yet, or an empty one, the position is
		// dropped because setCurrentItemInternal returns early.
		setCurrentItemInternal(((SavedState) state).position, false);
	}

	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams();
	}

	@Override
	protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
		// The given params are not copied; the child becomes full size.
		return new LayoutParams();
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		return p instanceof LayoutParams;
	}

	@Override
	public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new LayoutParams(getContext(), attrs);
	}

	/** Every child is a full-size page; decor views are not paged. */
	public static class LayoutParams extends ViewGroup.LayoutParams {
		public boolean isDecor;
		public int position;

		public LayoutParams() {
			super(MATCH_PARENT, MATCH_PARENT);
		}

		public LayoutParams(Context context, AttributeSet attrs) {
			super(context, attrs);
		}
	}

	/** The current item, kept across a recreation of the view. */
	public static class SavedState extends View.BaseSavedState {
		private static final SavedStateCreator CALLBACKS = new SavedStateCreator();
		/**
		 * Both CREATOR paths go to SavedStateCreator; the one-argument form passes a null class
		 * loader.
		 */
		public static final Parcelable.ClassLoaderCreator<SavedState> CREATOR = new Parcelable.ClassLoaderCreator<SavedState>() {
			@Override
			public SavedState createFromParcel(Parcel in, ClassLoader loader) {
				return CALLBACKS.createFromParcel(in, loader);
			}

			@Override
			public SavedState createFromParcel(Parcel in) {
				return createFromParcel(in, null);
			}

			@Override
			public SavedState[] newArray(int size) {
				return CALLBACKS.newArray(size);
			}
		};
		int position;

		SavedState(Parcelable superState) {
			super(superState);
		}

		SavedState(Parcel in, ClassLoader loader) {
			super(in, loader);
			// Read after the superclass state, the same order writeToParcel writes it.
			position = in.readInt();
		}

		@Override
		public void writeToParcel(Parcel out, int flags) {
			super.writeToParcel(out, flags);
			out.writeInt(position);
		}
	}
}
