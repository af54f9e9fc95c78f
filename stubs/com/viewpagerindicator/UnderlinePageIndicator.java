// Stand-in for the page indicator library's UnderlinePageIndicator: a view that becomes its
// pager's page-change listener, draws a bar under the current page's share of its width (moving
// with the scroll) and passes every page change on to its own listener.
package com.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class UnderlinePageIndicator extends View implements ViewPager.OnPageChangeListener {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager pager;
    private ViewPager.OnPageChangeListener listener;
    private boolean fades = true;
    private int scrollState;
    private int position;
    private float offset;

    public UnderlinePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFF33B5E5);
    }

    /**
     * This stub does not check for an adapter, unlike the library, which throws
     * IllegalStateException when the pager has none.
     */
    public void setViewPager(ViewPager viewPager) {
        pager = viewPager;
        pager.setOnPageChangeListener(this);
        position = pager.getCurrentItem();
        invalidate();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener pageChangeListener) {
        listener = pageChangeListener;
    }

    /** With fading on, the bar shows only while the pager moves. */
    public void setFades(boolean fade) {
        fades = fade;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        PagerAdapter adapter = pager == null ? null : pager.getAdapter();
        // With fading on, this stub stops drawing the bar as soon as the pager is idle, unlike the
        // library, which fades it out gradually after a delay.
        if (adapter == null || adapter.getCount() == 0 || (fades && scrollState == ViewPager.SCROLL_STATE_IDLE)) {
            return;
        }
        float width = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) adapter.getCount();
        float left = getPaddingLeft() + width * (position + offset);
        canvas.drawRect(left, getPaddingTop(), left + width, getHeight() - getPaddingBottom(), paint);
    }

    @Override
    public void onPageSelected(int page) {
        if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
            position = page;
            offset = 0;
            invalidate();
        }
        if (listener != null) {
            listener.onPageSelected(page);
        }
    }

    @Override
    public void onPageScrolled(int page, float pageOffset, int pageOffsetPixels) {
        position = page;
        offset = pageOffset;
        invalidate();
        if (listener != null) {
            listener.onPageScrolled(page, pageOffset, pageOffsetPixels);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        scrollState = state;
        invalidate();
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }
}
