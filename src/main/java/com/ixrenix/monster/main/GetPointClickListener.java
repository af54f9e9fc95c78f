package com.ixrenix.monster.main;

import android.view.View;

import com.ixrenix.monster.CustomViewPager;

/**
 * Coupon Fragment 화면을 위한 이벤트 클릭 리스너 클래스입니다.
 *
 *
 */
class GetPointClickListener implements View.OnClickListener {

    final CouponFragment fragment;
    final CustomViewPager pager;

    /**
     * @param couponFragment
     * @param customViewPager
     */
    GetPointClickListener(CouponFragment couponFragment, CustomViewPager customViewPager) {
        super(); fragment = couponFragment; pager = customViewPager;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View view) {
        // Page 0 is AdListFragment in MainPagerAdapter's order, reached with a smooth scroll. A
        // null pager makes the click do nothing.
        if (null != pager) {
            pager.setCurrentItem(0, true);
        }
    }
}
