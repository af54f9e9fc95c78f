/*
 * Closes the intro screen when the dialog button is pressed, by finishing the IntroActivity held
 * by the login callback.
 */
package com.ixrenix.monster.startup;

import android.view.View;

class CloseAppListener implements View.OnClickListener {

    final IntroLoginCallback callback;

    CloseAppListener(IntroLoginCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {
        callback.activity.finish();
    }
}
