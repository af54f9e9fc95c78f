/*
 * Turns an Enter key press on the view it is attached to into a click on the given button of
 * EmailVerifyActivity.
 */
package com.ixrenix.monster.account;

import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

class ButtonEnterKeyListener implements View.OnKeyListener {
    final EmailVerifyActivity activity;
    final Button button;

    ButtonEnterKeyListener(EmailVerifyActivity emailVerifyActivity, Button button) {
        activity = emailVerifyActivity;
        this.button = button;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        // Only the down event clicks, so releasing Enter does not click a second time; every other
        // key returns false and keeps its default handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_ENTER:
                    button.performClick();
                    return true;
            }
        }
        return false;
    }
}
