/*
 * Handles the confirm button of the dialog EmailJoinCallback shows for result code -14, opening
 * the app market page for this app's own package name.
 */
package com.ixrenix.monster.account;

import android.view.View;

import com.ixrenix.monster.helper.CommonUtils;

class AppUpdateClickListener implements View.OnClickListener {
    final EmailJoinCallback joinCallback;

    AppUpdateClickListener(EmailJoinCallback emailJoinCallback) {
        joinCallback = emailJoinCallback;
    }

    @Override
    public void onClick(View view) {
        CommonUtils.openMarket(joinCallback.registerFragment.getActivity(), joinCallback.registerFragment.getActivity().getPackageName());
    }
}
