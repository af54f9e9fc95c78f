/*
 * Opens the store listing for this app's own package, taking the activity from the fragment of the
 * callback passed in.
 */
package com.ixrenix.monster.account;

import android.view.View;

import com.ixrenix.monster.helper.CommonUtils;

class RateAppClickListener implements View.OnClickListener {
    final FacebookMemberCallback outer;

    RateAppClickListener(FacebookMemberCallback callback) {
        this.outer = callback;
    }

    @Override
    public void onClick(View v) {
        CommonUtils.openMarket(outer.fragment.activity, outer.fragment.activity.getPackageName());
    }
}
