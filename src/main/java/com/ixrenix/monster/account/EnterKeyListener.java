/*
 * Makes the Enter key act as the profile screen's next/done button: on key down it clicks that
 * button and consumes the event.
 */
package com.ixrenix.monster.account;

import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.ixrenix.monster.R;

class EnterKeyListener implements View.OnKeyListener {
    EnterKeyListener(ProfileStepFragment fragment) {
        profilePage = fragment;
    }

    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_ENTER:
                    ((Button) profilePage.getActivity().findViewById(R.id.register_profile_main_next_or_done_btn)).performClick();
                    return true;
                default:
                    break;
            }
        }
        // Other keys, and the key-up half of Enter, return false so the view still gets its
        // default handling.
        return false;
    }

    final ProfileStepFragment profilePage;
}
