/*
 * Click handler for the exit confirmation's yes button; it sends the held activity back to
 * MainActivity with the exit request.
 */
package com.ixrenix.monster.helper;

import android.app.Activity;
import android.view.View;

final class ExitClickListener implements View.OnClickListener {
    final Activity activity;

    ExitClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ExitHelper.returnToMainWithExit(activity);
    }
}
