package com.ixrenix.monster.main;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 메인 페이지 ViewPager 의 Adapter 클래스입니다.
 *
 *
 */
class MainPagerAdapter extends FragmentPagerAdapter {

    final MainActivity activity;

    /**
     * 각 탭별 Fragment 객체를 관리하기 위한 객체입니다.
     */
    private List<Fragment> fragments = null;


    /**
     * 메인 페이지 ViewPager 의 Adapter 객체를 생성하기 위한 클래스 생성자 입니다.
     */
    public MainPagerAdapter(MainActivity mainActivity, FragmentManager fm, String appId) {
        super(fm);
        activity = mainActivity;
        fragments = new ArrayList<Fragment>();
        // This order fixes the page indices: 0 ad list, 1 store, 2 coupons, 3 more. The click
        // listeners use 0 and 1 directly.
        fragments.add(AdListFragment.newInstance(appId));
        fragments.add(StoreFragment.newInstance());
        fragments.add(CouponFragment.newInstance());
        fragments.add(MoreFragment.newInstance());
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.support.v4.app.FragmentPagerAdapter#getItem(int)
     */
    @Override
    public Fragment getItem(int position) {
        // A position outside 0 to 3 throws IndexOutOfBoundsException.
        return fragments.get(position);
    }

    /**
     * 각 탭별로 분리된 Fragment 객체들의 목록을 반환하기 위한 함수입니다.
     */
    public List<Fragment> getFragments() {
        // The live list is returned, so callers share the same pages the pager uses.
        return fragments;
    }

    /**
     * Keeping pages alive lets each fragment's views, tags and listeners survive scrolling away.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // 페이지를 제거하지 않습니다.
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    /**
     * POSITION_UNCHANGED keeps existing pages from being recreated when the data set changes.
     */
    @Override
    public int getItemPosition(Object object) {
        // 페이지 위치가 바뀌지 않은 것으로 처리합니다.
        return POSITION_UNCHANGED;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }
}
