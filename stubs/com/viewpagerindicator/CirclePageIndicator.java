// Stand-in for the page indicator library's CirclePageIndicator: a view that becomes its pager's
// page-change listener, draws a row of dots with the current page's dot filled (following the
// scroll) and passes every page change on to its own listener.
package com.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

    private final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint currentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private ViewPager pager;
    private ViewPager.OnPageChangeListener listener;
    private int scrollState;
    private int position;
    private float offset;

    /**
     * The attrs go only to View, so the radius is fixed at 3 dp and the colours are fixed, unlike
     * the library, which reads radius and colours from style attributes.
     */
    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = 3 * getResources().getDisplayMetrics().density;
        pagePaint.setColor(0xFFCCCCCC);
        currentPaint.setColor(0xFF666666);
    }

    /**
     * A pager without an adapter is accepted here and draws no dots, unlike the library, which
     * throws IllegalStateException.
     */
    public void setViewPager(ViewPager viewPager) {
        pager = viewPager;
        pager.setOnPageChangeListener(this);
        position = pager.getCurrentItem();
        requestLayout();
        invalidate();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener pageChangeListener) {
        listener = pageChangeListener;
    }

    private int pageCount() {
        PagerAdapter adapter = pager == null ? null : pager.getAdapter();
        return adapter == null ? 0 : adapter.getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getPaddingLeft() + getPaddingRight() + (int) Math.ceil(pageCount() * 4 * radius);
        int height = getPaddingTop() + getPaddingBottom() + (int) Math.ceil(2 * radius) + 1;
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = pageCount();
        if (count == 0) {
            return;
        }
        float step = 4 * radius;
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - count * step) / 2 + step / 2;
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(left + i * step, centerY, radius, pagePaint);
        }
        canvas.drawCircle(left + (position + offset) * step, centerY, radius, currentPaint);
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
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }
}
