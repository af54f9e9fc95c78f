/*
 * Sends the fragment's entered phone number and the app signature hash from CommonUtils to
 * service.d, passing along the fragment's shared sendCodeCallback.
 */
package com.ixrenix.monster.account;

import android.view.View;

import com.ixrenix.monster.helper.CommonUtils;

class SendCodeClickListener implements View.OnClickListener {
    public void onClick(View v) {
        profilePage.service.d(profilePage.getPhoneNumber(), CommonUtils.getAppSignatureHash(profilePage.getActivity().getApplicationContext()), profilePage.sendCodeCallback);
    }

    SendCodeClickListener(ProfileStepFragment profilePage) {
        this.profilePage = profilePage;
    }

    final ProfileStepFragment profilePage;
}
