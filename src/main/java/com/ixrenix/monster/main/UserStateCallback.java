/*
 * Receives the result of AdListFragment.requestUserState: a ret_cd of 1 updates the stored level
 * and all-point values and the balance shown in both offerwall headers, while -11, -9 and any
 * other code each show a different alert.
 */
package com.ixrenix.monster.main;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ixrenix.monster.R;
import com.ixrenix.monster.dialog.AlertDialogs;
import com.ixrenix.monster.helper.CoinPreferences;
import com.ixrenix.monster.helper.DateFormatter;
import com.ixrenix.monster.helper.Logger;
import com.tnkfactory.ad.ek;
import com.tnkfactory.framework.vo.ValueObject;

/**
 * Applies the server's user state to both offerwall headers. A null or empty result, or one that
 * arrives after the fragment has left its activity, changes nothing.
 */
class UserStateCallback extends ek {

  final AdListFragment fragment;

  UserStateCallback(AdListFragment fragment) {
    super();
    this.fragment = fragment;
  }

  @Override
  public void onReturn(Context context, Object data) {
    // The result is cast without a type check, so data must be a ValueObject or null.
    ValueObject resultVO = (ValueObject) data;
    Logger.logVerbose("loadUserState onReturn : " + resultVO);

    if (resultVO != null && fragment.getActivity() != null) {
      if (resultVO.size() > 0) {
        int resultCode = resultVO.getInt("ret_cd");
        int newPoint = resultVO.getInt("cur_pnt");
        int authFlagCount = resultVO.getInt("all_pnt");
        if(resultCode == 1) {
          // The badge is only turned on here, when cur_pnt exceeds the stored level; hiding it is
          // left to AdListFragment.showPointBadge.
          if(newPoint > CoinPreferences.getLevel(fragment.getActivity().getApplicationContext())) {
            fragment.adListView.findViewById(R.id.offerwall_adlist).findViewById(R.id.adlist_header_info_balance_new_icon).setVisibility(View.VISIBLE);
            fragment.adListView.findViewById(R.id.offerwall_list_empty_layout).findViewById(R.id.adlist_header_info_balance_new_icon).setVisibility(View.VISIBLE);
          }
          // Stored after the comparison, so a repeated value does not raise the badge again; the
          // balance texts below turn commas into dots, so 12,345 displays as 12.345.
          CoinPreferences.setLevel(fragment.getActivity().getApplicationContext(), newPoint);
          CoinPreferences.setAllPoint(fragment.getActivity().getApplicationContext(), authFlagCount);
          ((TextView) fragment.adListView.findViewById(R.id.offerwall_adlist).findViewById(R.id.adlist_header_info_value_balance)).setText(DateFormatter.formatNumber(newPoint).replaceAll("\\,", "\\."));
          ((TextView) fragment.adListView.findViewById(R.id.offerwall_list_empty_layout).findViewById(R.id.adlist_header_info_value_balance)).setText(DateFormatter.formatNumber(newPoint).replaceAll("\\,", "\\."));
        }
        else if(resultCode == -11) {
          // -11 and -9 get specific messages; every other code besides 1 gets the general system
          // error message.
          AlertDialogs.show(fragment.getActivity(), R.string.alert_title_inform, R.string.return_error_message_is_not_member, R.string.common_btn_confirm_text, null, false);
        }
        else if(resultCode == -9) {
          AlertDialogs.show(fragment.getActivity(), R.string.alert_title_inform, R.string.return_error_message_password_not_matched, R.string.common_btn_confirm_text, null, false);
        }
        else {
          AlertDialogs.show(fragment.getActivity(), R.string.alert_title_inform, R.string.error_message_general_system_error_contact_customer, R.string.common_btn_confirm_text, null, false);
        }
      }
    }

  }
}
