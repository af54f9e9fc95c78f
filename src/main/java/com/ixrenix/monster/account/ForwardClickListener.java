package com.ixrenix.monster.account;

import android.view.View;

/**
 * Starts a login through the fragment, passing the fixed code "F".
 */
class ForwardClickListener implements View.OnClickListener {
    final FacebookMemberCallback outer;

    ForwardClickListener(FacebookMemberCallback callback) {
        this.outer = callback;
    }

    @Override
    public void onClick(View v) {
        outer.fragment.login("F");
    }
}
