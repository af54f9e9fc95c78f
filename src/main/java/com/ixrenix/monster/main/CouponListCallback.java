package com.ixrenix.monster.main;

import android.content.Context;

import com.ixrenix.monster.helper.Logger;
import com.tnkfactory.ad.ek;
import com.tnkfactory.framework.vo.ValueObject;

/**
 * 딜 쿠폰 목록 요청의 콜백 처리를 위한 클래스 입니다.
 *
 *
 */
class CouponListCallback extends ek {

    /**
     * Reports the list result to the fragment. Whichever callback runs closes the fragment's cache
     * if it is open.
     */
    final CouponFragment fragment;

    /**
     * @param couponFragment
     */
    CouponListCallback(CouponFragment couponFragment) {
        super(); fragment = couponFragment;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.tnkfactory.ad.ek#onError(android.content.Context, java.lang.Throwable)
     */
    @Override
    public void onError(Context context, Throwable e) {
        super.onError(context, e);
        Logger.logVerbose("loadCouponList onError");
        // 오류가 발생한 경우 로컬에 저장된 딜쿠폰 정보를 조회합니다.
        ValueObject couponVO = null;
        // On failure the locally stored coupons are shown instead. If the cache is not open,
        // nothing is displayed at all.
        if (null != fragment.couponCache && fragment.couponCache.isOpen()) {
            couponVO = fragment.couponCache.getCoupons();
            fragment.couponCache.close();
            // A null result from the cache leads to the empty state.
            if (null != couponVO) {
                fragment.showCouponList(couponVO);
            } else {
                fragment.showEmptyCoupons();
            }
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see com.tnkfactory.ad.ek#onReturn(android.content.Context, java.lang.Object)
     */
    @Override
    public void onReturn(Context context, Object data) {
        ValueObject cpnVO = (ValueObject) data;
        Logger.logVerbose("loadCouponList cpnVO = " + cpnVO);

        // A null or zero-row response shows the empty state and leaves the cache's rows untouched;
        // the cache is closed on either path.
        if (null != cpnVO && cpnVO.size() > 0) {
            // 딜쿠폰 정보를 로컬 DB에 저장합니다.
            if (null != fragment.couponCache && fragment.couponCache.isOpen()) {
                ValueObject item = null;
                for (int idx = 0; idx < cpnVO.size(); idx++) {
                    // Each row is saved on its own. A row that throws is logged and skipped, so
                    // the remaining rows are still stored.
                    try {
                        item = cpnVO.getRowAsVo(idx);
                        fragment.couponCache.saveCoupon(item);
                    } catch (Exception error) {
                        Logger.logException(error);
                    }
                }
                fragment.couponCache.close();
            }

            // The list shown comes from the server response, not from the cache.
            fragment.showCouponList(cpnVO);
        } else {
            if (null != fragment.couponCache && fragment.couponCache.isOpen()) {
                fragment.couponCache.close();
            }
            fragment.showEmptyCoupons();
        }
    }
}
