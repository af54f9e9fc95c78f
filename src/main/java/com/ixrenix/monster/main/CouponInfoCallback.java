/*
 * Receives the reply to the deal-detail request that CouponFragment.loadCouponInfo starts for a
 * tapped list row and hands the result to CouponFragment.showCoupon. In onReturn, a reply of
 * exactly one row is shown and any other reply brings up a general error dialog. In onError, the
 * tapped list row is shown instead of the reply.
 */
package com.ixrenix.monster.main;

import android.content.Context;

import com.ixrenix.monster.R;
import com.ixrenix.monster.dialog.AlertDialogs;
import com.ixrenix.monster.helper.Logger;
import com.tnkfactory.ad.ek;
import com.tnkfactory.framework.vo.ValueObject;

/**
 * 딜 쿠폰 정보 표시를 위한 콜백 처리 클래스 입니다.
 *
 *
 */
class CouponInfoCallback extends ek {

    final CouponFragment fragment;
    /**
     * The list row that was tapped, kept so that onError can still open the coupon from list data.
     */
    final ValueObject couponInfo;

    /**
     * @param couponFragment
     * @param listRow
     */
    CouponInfoCallback(CouponFragment couponFragment, ValueObject listRow) {
        super(); fragment = couponFragment; couponInfo = listRow;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.tnkfactory.ad.ek#onError(android.content.Context,
     * java.lang.Throwable)
     */
    @Override
    public void onError(Context context, Throwable e) {
        super.onError(context, e);
        Logger.logVerbose("loadCouponInfo onError");
        // With this fallback, showCoupon reads pr_stat and row 0 from the list row rather than
        // from a detail reply.
        fragment.showCoupon(couponInfo);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.tnkfactory.ad.ek#onReturn(android.content.Context,
     * java.lang.Object)
     */
    @Override
    public void onReturn(Context context, Object data) {
        ValueObject couponVo = (ValueObject) data;
        Logger.logVerbose("loadCouponInfo onReturn = " + couponVo);
        try {
            if (null != couponVo && couponVo.size() == 1) {
                fragment.showCoupon(couponVo);
            } else {
                // A null reply, an empty one and one with two or more rows all end here. For
                // example, a 2-row reply shows the general system error.
                AlertDialogs.show(fragment.getActivity(), R.string.alert_title_sorry, R.string.error_message_general_system_error);
            }
        } catch (Exception error) {
            // Any exception thrown while showing the coupon or the dialog is logged here and does
            // not reach the caller.
            Logger.logException(error);
        }
    }
}
