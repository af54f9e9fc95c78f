package com.ixrenix.monster.main;

import android.view.View;

import com.ixrenix.monster.CustomViewPager;
import com.ixrenix.monster.R;

/**
 * Coupon Fragment 목록 헤더의 포인트 받기 영역을 위한 클릭 리스너 클래스 입니다.
 *
 *
 */
class HeaderGetPointClickListener implements View.OnClickListener {

    final CouponFragment fragment;

    /**
     * @param couponFragment
     */
    HeaderGetPointClickListener(CouponFragment couponFragment) {
        super(); fragment = couponFragment;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        // Page 0 is AdListFragment in MainPagerAdapter's order, so reordering the pages changes
        // this target.
        CustomViewPager mainPager = (CustomViewPager) fragment.getActivity().findViewById(R.id.main_pager);
        // The pager is looked up on each click. If it is absent, the click does nothing.
        if (null != mainPager) {
            mainPager.setCurrentItem(0, true);
        }
    }
}
