/*
 * Confirm handler for the dialog PhoneJoinCallback shows on result code -14; it opens the app
 * market page for this app's own package name.
 */
package com.ixrenix.monster.account;

import android.view.View;

import com.ixrenix.monster.helper.CommonUtils;

class PhoneAppUpdateClickListener implements View.OnClickListener {
    final PhoneJoinCallback joinCallback;

    PhoneAppUpdateClickListener(PhoneJoinCallback phoneJoinCallback) {
        joinCallback = phoneJoinCallback;
    }

    @Override
    public void onClick(View view) {
        CommonUtils.openMarket(joinCallback.registerFragment.getActivity(), joinCallback.registerFragment.getActivity().getPackageName());
    }
}
