/*
 * Handles the reply to the purchase request sent by StoreItemBuyFragment.purchase. On ret_cd 1 it
 * reports the purchase to the tracking SDKs, saves the phone number that was used and the returned
 * point totals, and shows a success dialog whose button opens main. On any other code a server
 * ret_msg comes first; without one, -9 offers a retry through RetryPurchaseListener and the other
 * codes each show a fixed message. onError only defers to the superclass, so this class shows no
 * dialog on failure.
 */
package com.ixrenix.monster.store;

import android.content.Context;

import com.appsflyer.AppsFlyerLib;
import com.ixrenix.monster.R;
import com.ixrenix.monster.dialog.AlertDialogs;
import com.ixrenix.monster.helper.CoinPreferences;
import com.ixrenix.monster.helper.Logger;
import com.tnkfactory.ad.TnkSession;
import com.tnkfactory.ad.ek;
import com.tnkfactory.ad.ik;
import com.tnkfactory.framework.vo.ValueObject;

import java.util.HashMap;
import java.util.Map;

class PurchaseCallback extends ek {

    final StoreItemBuyFragment fragment;
    /**
     * The number the request was sent with; it is stored only after a successful reply.
     */
    final String phoneNumber;

    PurchaseCallback(StoreItemBuyFragment fragment, String phoneNumber) {
        this.fragment = fragment;
        this.phoneNumber = phoneNumber;
    }

    @Override
    public void onError(Context context, Throwable throwable) {
        super.onError(context, throwable);
    }

    @Override
    public void onReturn(Context context, Object data) {
        ValueObject vo = (ValueObject) data;
        // Because ret_msg is checked before the specific codes, a -9 that arrives with a message
        // shows that message and offers no retry.
        int retCode = vo.getInt("ret_cd");
        String retMsg = vo.getString("ret_msg");
        Logger.logTagged("COMON", "onReturn = " + vo);
        if (retCode == 1) {
            TnkSession.actionCompleted(context, "purchase_product");
            Map<String, Object> eventValue = new HashMap<String, Object>();
            eventValue.put("af_revenue", "prd_price");
            eventValue.put("af_content_type", "tr_type");
            eventValue.put("af_content_id", "prd_cd");
            eventValue.put("af_currency", "IDR");
            eventValue.put("af_quantity", 1);

            // Sent together with the TnkSession action above, and only on success.
            AppsFlyerLib.getInstance().trackEvent(context, "af_purchase", eventValue);

            // The log line reads the number back through getVerifiedSlot3, the same getter
            // initViews uses to prefill the phone field.
            CoinPreferences.setSlot3(fragment.getActivity().getApplicationContext(), phoneNumber);
            Logger.logTagged(StoreItemBuyFragment.TAG, "저장된 전화번호 = " + CoinPreferences.getVerifiedSlot3(fragment.getActivity().getApplicationContext()));
            // cur_pnt is stored as the level value that initViews later reads as the current point
            // balance.
            CoinPreferences.setLevel(fragment.getActivity(), vo.getInt("cur_pnt"));
            CoinPreferences.setAllPoint(fragment.getActivity(), vo.getInt("all_pnt"));

            // tr_type has to be stored as an Integer; a missing key makes this unboxing throw.
            int type = (Integer) fragment.prdItem.get("tr_type");
            // transaction type 22 is a voucher, anything else is pulsa
            fragment.showAlert(R.string.alert_title_success_payment, (type == 22) ? R.string.store_alert_message_purchase_success_voucher : R.string.store_alert_message_purchase_success_pulsa,
                    new OpenMainListener(this), false);
        } else if (!ik.c(retMsg)) {
            AlertDialogs.show(fragment.getActivity(), R.string.alert_title_sorry, retMsg, R.string.common_btn_confirm_text, null, false);
        } else if (retCode == -9) {
            // Only -9 offers a retry. Confirming calls onBuyClicked again, which rereads the phone
            // field and sends a new request.
            fragment.showAlert(R.string.alert_title_sorry, R.string.return_error_message_password_not_matched,
                    new RetryPurchaseListener(this), false);
        } else if (retCode == -22) {
            AlertDialogs.show(fragment.getActivity(), R.string.alert_title_sorry, R.string.return_error_message_no_point);
        } else if (retCode == -25) {
            AlertDialogs.show(fragment.getActivity(), R.string.alert_title_sorry, R.string.return_error_message_invalid_device);
        } else if (retCode == -10) {
            // -10 shows the same message text as -9 but has no retry button.
            AlertDialogs.show(fragment.getActivity(), R.string.alert_title_sorry, R.string.return_error_message_password_not_matched);
        } else if (retCode == -70) {
            AlertDialogs.show(fragment.getActivity(), R.string.alert_title_sorry, R.string.return_error_message_successive_pulsa);
        } else if (retCode == -71) {
            AlertDialogs.show(fragment.getActivity(), R.string.alert_title_sorry, R.string.return_error_message_pulsa_server_fail);
        } else if (retCode == -41) {
            AlertDialogs.show(fragment.getActivity(), R.string.alert_title_sorry, R.string.return_error_message_month_amount_over);
        } else if (retCode == -42) {
            AlertDialogs.show(fragment.getActivity(), R.string.alert_title_sorry, R.string.return_error_message_day_amount_over);
        } else if (retCode == -43) {
            AlertDialogs.show(fragment.getActivity(), R.string.alert_title_sorry, R.string.return_error_message_different_device);
        } else if (retCode == -44) {
            AlertDialogs.show(fragment.getActivity(), R.string.alert_title_sorry, R.string.return_error_message_no_accmulate_point);
        } else if (retCode == -45) {
            AlertDialogs.show(fragment.getActivity(), R.string.alert_title_sorry, R.string.return_error_message_no_tel_verify);
        } else if (retCode == -46) {
            AlertDialogs.show(fragment.getActivity(), R.string.alert_title_sorry, R.string.return_error_message_dup_telno);
        } else if (retCode == -47) {
            AlertDialogs.show(fragment.getActivity(), R.string.alert_title_sorry, R.string.return_error_message_diff_telno);
        } else if (retCode == 0) {
            // ret_cd 0 and unlisted codes each get their own generic message.
            AlertDialogs.show(fragment.getActivity(), R.string.alert_title_sorry, R.string.return_error_message_purchase_fail);
        } else {
            AlertDialogs.show(fragment.getActivity(), R.string.alert_title_sorry, R.string.error_message_general_system_error_contact_customer);
        }
    }
}
