/*
 * Makes Enter in a text field press the paired button when the field holds non-blank text; every
 * other key passes through.
 */
package com.ixrenix.monster.account;

import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

class PhoneVerifyEnterKeyListener implements View.OnKeyListener {
    final PhoneNumberVerify verify;
    final EditText input;
    final Button button;

    PhoneVerifyEnterKeyListener(PhoneNumberVerify verify, EditText input, Button button) {
        this.verify = verify;
        this.input = input;
        this.button = button;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        int action = event.getAction();
        // Acts only on key down, so one press gives one click rather than two.
        if (action == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_ENTER:
                // The numeric keypad's Enter is handled exactly like Enter.
                case KeyEvent.KEYCODE_NUMPAD_ENTER: {
                    String text = input.getText().toString().trim();
                    // Blank or whitespace-only input is not submitted, and returning false lets
                    // the key event continue.
                    if (text.length() > 0) {
                        // performClick runs the button's own listener, so Enter follows the same
                        // path as a tap.
                        button.performClick();
                        return true;
                    }
                }
            }
        }
        // Returning false leaves the key to the field's normal handling, such as typing the
        // character.
        return false;
    }
}
