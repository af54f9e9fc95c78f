package com.ixrenix.monster.account;

import android.view.View;

/**
 * Opens the sign-up through the fragment, with the fixed reg type "F".
 */
class ForwardClickListener implements View.OnClickListener {
    final FacebookMemberCallback outer;

    ForwardClickListener(FacebookMemberCallback callback) {
        this.outer = callback;
    }

    @Override
    public void onClick(View v) {
        outer.fragment.openRegister("F");
    }
}
