/*
 * Confirm handler for the different-phone notice. It only forwards to IntroActivity.goToMain,
 * which also finishes the intro.
 */
package com.ixrenix.monster.startup;

import android.view.View;

class MainNavigateListener implements View.OnClickListener {

    final IntroLoginCallback callback;

    MainNavigateListener(IntroLoginCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {
        callback.activity.goToMain();
    }
}
