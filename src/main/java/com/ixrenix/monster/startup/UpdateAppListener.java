/*
 * Handles the button on the forced-update prompt: it opens this app's market page and closes the
 * intro.
 */
package com.ixrenix.monster.startup;

import android.view.View;

import com.ixrenix.monster.helper.CommonUtils;

class UpdateAppListener implements View.OnClickListener {

    final IntroLoginCallback callback;

    UpdateAppListener(IntroLoginCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {
        // Opens the market listing for the package of the running app.
        CommonUtils.openMarket(callback.activity, callback.activity.getPackageName());
        // Finishing keeps the outdated app from going on to main once the market opens.
        callback.activity.finish();
    }
}
