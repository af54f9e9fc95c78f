/*
 * Forwards each click on the view it is attached to straight to the fragment's submit method.
 */
package com.ixrenix.monster.account;

import android.view.View;

class SubmitClickListener implements View.OnClickListener {
    public void onClick(View v) {
        profilePage.submit();
    }

    SubmitClickListener(ProfileStepFragment fragment) {
        profilePage = fragment;
    }

    final ProfileStepFragment profilePage;
}
