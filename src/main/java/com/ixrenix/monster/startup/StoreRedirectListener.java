/*
 * Handles the button for ret_cd -14: it opens this app's market page and finishes the intro
 * screen.
 */
package com.ixrenix.monster.startup;

import android.view.View;

import com.ixrenix.monster.helper.CommonUtils;

class StoreRedirectListener implements View.OnClickListener {

    final IntroLoginCallback callback;

    StoreRedirectListener(IntroLoginCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {
        // The package name passed in is this app's own, so the market shows this app's listing.
        CommonUtils.openMarket(callback.activity, callback.activity.getPackageName());
        // The intro is finished as well, so the user cannot go on past the version prompt.
        callback.activity.finish();
    }
}
