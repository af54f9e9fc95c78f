/*
 * Done-button handler of EmailJoinCallback's success dialog; a tap sends the registering fragment
 * back to account selection through goToAccountSelect.
 */
package com.ixrenix.monster.account;

import android.view.View;

class EmailRetryClickListener implements View.OnClickListener {
    final EmailJoinCallback joinCallback;

    EmailRetryClickListener(EmailJoinCallback emailJoinCallback) {
        joinCallback = emailJoinCallback;
    }

    @Override
    public void onClick(View view) {
        joinCallback.registerFragment.goToAccountSelect();
    }
}
