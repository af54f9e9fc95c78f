/*
 * Confirm handler for the dialog PhoneJoinCallback shows on result code -13; it opens the app
 * market page for this app's package, the same action as PhoneAppUpdateClickListener.
 */
package com.ixrenix.monster.account;

import android.view.View;

import com.ixrenix.monster.helper.CommonUtils;

class PhoneStoreRedirectClickListener implements View.OnClickListener {
    final PhoneJoinCallback joinCallback;

    PhoneStoreRedirectClickListener(PhoneJoinCallback phoneJoinCallback) {
        joinCallback = phoneJoinCallback;
    }

    @Override
    public void onClick(View view) {
        CommonUtils.openMarket(joinCallback.registerFragment.getActivity(), joinCallback.registerFragment.getActivity().getPackageName());
    }
}
