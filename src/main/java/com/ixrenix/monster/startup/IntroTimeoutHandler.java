/*
 * Runs when IntroActivity posts it after finding no stored login: whatever message arrives, it
 * clears pending what-0 messages and opens account selection.
 */
package com.ixrenix.monster.startup;

import android.os.Handler;
import android.os.Message;

class IntroTimeoutHandler extends Handler {

    final IntroActivity activity;

    IntroTimeoutHandler(IntroActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        // Removing queued what-0 messages keeps a second posting from navigating again.
        removeMessages(0);
        activity.goToAccountSelect();
    }
}
