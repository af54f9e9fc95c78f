// Stand-in for the support library's ViewPager: a small horizontal pager. The adapter's pages lie
// side by side, one pager width each; only the current page and offscreenPageLimit pages on each
// side are instantiated. A drag moves the pages and settles on the nearest page (or the next one
// after a fling); a smooth move settles on the main looper instead of animating.
package android.support.v4.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ViewPager extends ViewGroup {

    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SETTLING = 2;

    private final List<Page> pages = new ArrayList<Page>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable settleEnd = new Runnable() {
        @Override
        public void run() {
            scrollTo(current * pageWidth(), 0);
            dispatchScrolled();
            setScrollState(SCROLL_STATE_IDLE);
        }
    };
    private final int touchSlop;
    private final int minFlingVelocity;

    private PagerAdapter adapter;
    private OnPageChangeListener listener;
    private int current;
    private int offscreenLimit = 1;
    private int scrollState = SCROLL_STATE_IDLE;
    /** True until the first layout after setAdapter; selection is reported then. */
    private boolean firstLayout = true;
    private boolean selectionPending;
    private boolean dragging;
    private float downX;
    private float downY;
    private float lastX;
    private VelocityTracker velocityTracker;

    public ViewPager(Context context) {
        this(context, null);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledPagingTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
    }

    public void setAdapter(PagerAdapter newAdapter) {
        if (adapter != null) {
            for (Page page : pages) {
                adapter.destroyItem(this, page.position, page.object);
            }
            pages.clear();
        }
        // No observer is registered on the adapter, so notifyDataSetChanged never repopulates the
        // pages here. The support ViewPager registers one and re-reads the pages through
        // getItemPosition.
        adapter = newAdapter;
        current = 0;
        firstLayout = true;
        selectionPending = false;
        scrollTo(0, 0);
        populate();
        requestLayout();
    }

    public PagerAdapter getAdapter() {
        return adapter;
    }

    public void setOffscreenPageLimit(int limit) {
        offscreenLimit = Math.max(1, limit);
        populate();
    }

    public void setOnPageChangeListener(OnPageChangeListener pageChangeListener) {
        listener = pageChangeListener;
    }

    public int getCurrentItem() {
        return current;
    }

    public void setCurrentItem(int item) {
        setCurrentItem(item, !firstLayout);
    }

    /** Does nothing at all, no callback either, when item is the page already shown. */
    public void setCurrentItem(int item, boolean smoothScroll) {
        if (adapter == null || adapter.getCount() == 0) {
            return;
        }
        item = Math.max(0, Math.min(item, adapter.getCount() - 1));
        if (item == current) {
            return;
        }
        current = item;
        populate();
        // The support ViewPager reports onPageSelected at once, even before the first layout; this
        // stub holds the call back until onLayout.
        if (firstLayout) {
            // Reported on the first layout, once the pages (and their fragments) are in place.
            selectionPending = true;
            return;
        }
        if (listener != null) {
            listener.onPageSelected(item);
        }
        if (smoothScroll) {
            settle();
        } else {
            handler.removeCallbacks(settleEnd);
            settleEnd.run();
        }
    }

    /**
     * Whether a child under (x, y) can scroll horizontally by dx (v itself too when checkV), in
     * which case a drag is left to it.
     */
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                int childX = x + v.getScrollX() - child.getLeft();
                int childY = y + v.getScrollY() - child.getTop();
                if (childX >= 0 && childX < child.getWidth() && childY >= 0 && childY < child.getHeight()
                        && canScroll(child, true, dx, childX, childY)) {
                    return true;
                }
            }
        }
        return checkV && v.canScrollHorizontally(-dx);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        trackVelocity(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                downY = event.getY();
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
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (adapter == null || adapter.getCount() == 0) {
            return false;
        }
        trackVelocity(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    startDragIfMoved(event);
                }
                if (dragging) {
                    dragTo(event.getX());
                }
                break;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    velocityTracker.computeCurrentVelocity(1000);
                    endDrag(velocityTracker.getXVelocity());
                }
                recycleVelocityTracker();
                break;
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    endDrag(0);
                }
                recycleVelocityTracker();
                break;
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        int width = Math.max(0, getMeasuredWidth() - getPaddingLeft() - getPaddingRight());
        int height = Math.max(0, getMeasuredHeight() - getPaddingTop() - getPaddingBottom());
        int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int childHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                child.measure(childWidthSpec, childHeightSpec);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = pageWidth();
        int top = getPaddingTop();
        int bottom = b - t - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            Page page = pageOf(child);
            if (page != null) {
                int left = getPaddingLeft() + page.position * width;
                child.layout(left, top, left + width, bottom);
            }
        }
        if (firstLayout) {
            firstLayout = false;
            scrollTo(current * width, 0);
            if (selectionPending && listener != null) {
                listener.onPageSelected(current);
            }
            selectionPending = false;
            dispatchScrolled();
        } else if (scrollState == SCROLL_STATE_IDLE) {
            scrollTo(current * width, 0);
        }
    }

    private int pageWidth() {
        return Math.max(0, getWidth() - getPaddingLeft() - getPaddingRight());
    }

    /** Instantiates current ± offscreenLimit and destroys the pages outside that range. */
    private void populate() {
        // startUpdate, finishUpdate and setPrimaryItem are never called in this stub. The support
        // ViewPager brackets every populate with the first two and marks the current page with the
        // third.
        if (adapter == null) {
            return;
        }
        int first = Math.max(0, current - offscreenLimit);
        int last = Math.min(adapter.getCount() - 1, current + offscreenLimit);
        for (Iterator<Page> it = pages.iterator(); it.hasNext();) {
            Page page = it.next();
            if (page.position < first || page.position > last) {
                it.remove();
                adapter.destroyItem(this, page.position, page.object);
            }
        }
        for (int position = first; position <= last; position++) {
            if (!hasPage(position)) {
                pages.add(new Page(position, adapter.instantiateItem(this, position)));
            }
        }
    }

    private boolean hasPage(int position) {
        for (Page page : pages) {
            if (page.position == position) {
                return true;
            }
        }
        return false;
    }

    private Page pageOf(View child) {
        for (Page page : pages) {
            if (adapter.isViewFromObject(child, page.object)) {
                return page;
            }
        }
        return null;
    }

    private void startDragIfMoved(MotionEvent event) {
        float dx = event.getX() - downX;
        if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(event.getY() - downY)
                && !canScroll(this, false, (int) dx, (int) event.getX(), (int) event.getY())) {
            dragging = true;
            lastX = event.getX();
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            handler.removeCallbacks(settleEnd);
            setScrollState(SCROLL_STATE_DRAGGING);
        }
    }

    /** Follows the finger, no further than the pages next to the current one. */
    private void dragTo(float x) {
        int width = pageWidth();
        int min = Math.max(0, current - 1) * width;
        int max = Math.min(adapter.getCount() - 1, current + 1) * width;
        int scrollX = (int) (getScrollX() + lastX - x);
        lastX = x;
        scrollTo(Math.max(min, Math.min(max, scrollX)), 0);
        dispatchScrolled();
    }

    private void endDrag(float velocity) {
        dragging = false;
        int width = pageWidth();
        int target = current;
        if (width > 0) {
            int position = getScrollX() / width;
            float offset = (getScrollX() - position * width) / (float) width;
            // In this stub a fling faster than minFlingVelocity picks the page by direction alone,
            // and a slower release rounds at half a page. The support ViewPager also requires a
            // minimum fling distance, and it rounds at 0.4 or 0.6 depending on the direction.
            // Example with width 1000 and scrollX 1300: position is 1 and offset is 0.3. A slow
            // release stays on page 1, and a fling at -2000 px/s (above minFlingVelocity) goes to
            // page 2.
            if (Math.abs(velocity) > minFlingVelocity) {
                target = velocity < 0 ? position + 1 : position;
            } else {
                target = offset > 0.5f ? position + 1 : position;
            }
            target = Math.max(0, Math.min(target, adapter.getCount() - 1));
        }
        if (target != current) {
            current = target;
            populate();
            if (listener != null) {
                listener.onPageSelected(target);
            }
        }
        settle();
    }

    private void settle() {
        setScrollState(SCROLL_STATE_SETTLING);
        handler.removeCallbacks(settleEnd);
        handler.post(settleEnd);
    }

    private void setScrollState(int state) {
        if (scrollState != state) {
            scrollState = state;
            if (listener != null) {
                listener.onPageScrollStateChanged(state);
            }
        }
    }

    private void dispatchScrolled() {
        if (listener == null) {
            return;
        }
        int width = pageWidth();
        int position = width > 0 ? getScrollX() / width : current;
        int offsetPixels = width > 0 ? getScrollX() - position * width : 0;
        listener.onPageScrolled(position, width > 0 ? offsetPixels / (float) width : 0f, offsetPixels);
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

    /** Told when the current page changes, while the pages move, and when the scroll state changes. */
    public interface OnPageChangeListener {

        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        /** SCROLL_STATE_IDLE, SCROLL_STATE_DRAGGING or SCROLL_STATE_SETTLING */
        void onPageScrollStateChanged(int state);
    }

    private static final class Page {
        final int position;
        final Object object;

        Page(int position, Object object) {
            this.position = position;
            this.object = object;
        }
    }
}
