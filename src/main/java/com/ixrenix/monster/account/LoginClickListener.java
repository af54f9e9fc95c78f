/*
 * Opens LoginActivity from the profile screen and finishes the current activity; CLEAR_TOP with
 * SINGLE_TOP brings an existing LoginActivity lower in the task forward instead of stacking a new
 * one.
 */
package com.ixrenix.monster.account;

import android.content.Intent;
import android.view.View;

class LoginClickListener implements View.OnClickListener {

       LoginClickListener(ProfileSendCodeCallback profileSendCodeCallback) {
           callback = profileSendCodeCallback;
       }

       public void onClick(View v) {
           Intent intent = new Intent(callback.profilePage.getActivity(), LoginActivity.class);
           intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
           callback.profilePage.startActivity(intent);
           callback.profilePage.getActivity().finish();
       }

       final ProfileSendCodeCallback callback;
   }
