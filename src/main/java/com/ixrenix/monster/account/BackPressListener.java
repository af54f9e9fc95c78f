/*
 * Routes a click to the hosting activity's back handling, the same path as the system back key.
 */
package com.ixrenix.monster.account;

import android.view.View;

class BackPressListener implements View.OnClickListener {
    public void onClick(View v) {
        profilePage.getActivity().onBackPressed();
    }

    BackPressListener(ProfileStepFragment fragment) {
        profilePage = fragment;
    }

    final ProfileStepFragment profilePage;
}
