/*
 * Done-button handler of PhoneJoinCallback's success dialog; a tap sends the registering fragment
 * back to account selection through goToAccountSelect.
 */
package com.ixrenix.monster.account;

import android.view.View;

class PhoneJoinDoneClickListener implements View.OnClickListener {
    final PhoneJoinCallback joinCallback;

    PhoneJoinDoneClickListener(PhoneJoinCallback phoneJoinCallback) {
        joinCallback = phoneJoinCallback;
    }

    @Override
    public void onClick(View view) {
        joinCallback.registerFragment.goToAccountSelect();
    }
}
