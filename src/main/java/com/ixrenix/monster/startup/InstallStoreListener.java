/*
 * Handles the dialog button shown for ret_cd -13: it sends the user to the market page and ends
 * the intro.
 */
package com.ixrenix.monster.startup;

import android.view.View;

import com.ixrenix.monster.helper.CommonUtils;

class InstallStoreListener implements View.OnClickListener {

    final IntroLoginCallback callback;

    InstallStoreListener(IntroLoginCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {
        // The market page opened is the one for this app's own package name.
        CommonUtils.openMarket(callback.activity, callback.activity.getPackageName());
        // Finishing right after leaves no intro screen behind the market page.
        callback.activity.finish();
    }
}
