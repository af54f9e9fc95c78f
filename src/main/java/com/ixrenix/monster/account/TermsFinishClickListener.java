/*
 * Confirm handler of the terms load-error dialog; it finishes the hosting activity, closing the
 * terms screen.
 */
package com.ixrenix.monster.account;

import android.view.View;

class TermsFinishClickListener implements View.OnClickListener {
    final TermsFragment fragment;

    TermsFinishClickListener(TermsFragment termsFragment) {
        fragment = termsFragment;
    }

    @Override
    public void onClick(View view) {
        fragment.getActivity().finish();
    }
}
