/*
 * Updates the two ad views that CouponFragment inflates in initViews: headerView, added as the
 * first list header, and emptyAdView, inserted at the top of the empty-state layout.
 * a(NativeAdItem) draws the item's bitmap into only one of them, the empty layout's copy if that
 * layout is on screen and otherwise the header's copy, and hides the other. a(int) hides both
 * images. a() and b() only log.
 */
package com.ixrenix.monster.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ixrenix.monster.R;
import com.ixrenix.monster.helper.Logger;
import com.tnkfactory.ad.NativeAdItem;
import com.tnkfactory.ad.gc;

/**
 * Native Ad 항목에 처리를 위한 콜백 메소드를 정의한 클래스 입니다.
 *
 *
 */
class CouponNativeAdListener implements gc {

    /**
     * Supplies headerView, emptyAdView and the activity. These are used without null checks, so
     * they must exist before any callback here runs.
     */
    final CouponFragment fragment;

    /**
     * @param couponFragment
     */
    CouponNativeAdListener(CouponFragment couponFragment) {
        super(); fragment = couponFragment;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.tnkfactory.ad.gc#a()
     */
    @Override
    public void a() {
        Logger.logVerbose("Coupon setNativeAd onShow");
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.tnkfactory.ad.gc#a(int)
     */
    @Override
    public void a(int errorCode) {
        Logger.logVerbose("Coupon setNativeAd onFailure : " + errorCode);
        ImageView adImage = (ImageView) fragment.headerView.findViewById(R.id.tnk_native_ad_img);
        ImageView adEmptyImage = (ImageView) fragment.emptyAdView.findViewById(R.id.tnk_native_ad_img);
        adImage.setVisibility(View.GONE);
        adEmptyImage.setVisibility(View.GONE);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.tnkfactory.ad.gc#a(com.tnkfactory.ad.NativeAdItem)
     */
    @Override
    public void a(NativeAdItem nativeAdItem) {
        Logger.logVerbose("Coupon setNativeAd onLoad : " + nativeAdItem);
        LinearLayout emptyLayout = (LinearLayout) fragment.getActivity().findViewById(R.id.coupon_list_empty_layout);
        // isShown is true only when the empty layout and all its ancestors are visible.
        // showEmptyCoupons makes it visible and showCouponList sets it to GONE, so this test picks
        // whichever state the user sees.
        if (emptyLayout.isShown()) {
            RelativeLayout adEmptyLayout = (RelativeLayout) fragment.emptyAdView.findViewById(R.id.tnk_native_ad_layout);
            ImageView adEmptyImage = (ImageView) fragment.emptyAdView.findViewById(R.id.tnk_native_ad_img);
            ImageView adImage = (ImageView) fragment.headerView.findViewById(R.id.tnk_native_ad_img);

            adEmptyImage.setImageBitmap(nativeAdItem.y());
            adEmptyImage.setVisibility(View.VISIBLE);
            // Each branch hides the other image, so the ad appears in only one place at a time.
            adImage.setVisibility(View.GONE);
            // The container that holds the image is handed to the item here; in the other branch
            // the header's container is handed over instead.
            nativeAdItem.a(adEmptyLayout);
        } else {
            RelativeLayout adHeaderLayout = (RelativeLayout) fragment.headerView.findViewById(R.id.tnk_native_ad_layout);
            ImageView adImage = (ImageView) fragment.headerView.findViewById(R.id.tnk_native_ad_img);
            ImageView adEmptyImage = (ImageView) fragment.emptyAdView.findViewById(R.id.tnk_native_ad_img);

            adImage.setImageBitmap(nativeAdItem.y());
            adImage.setVisibility(View.VISIBLE);
            adEmptyImage.setVisibility(View.GONE);
            nativeAdItem.a(adHeaderLayout);
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.tnkfactory.ad.gc#b()
     */
    @Override
    public void b() {
        Logger.logVerbose("Coupon setNativeAd onClick");
    }
}
