/*
 * Serves as the success alert's button after phone verification, forwarding the click to the
 * profile screen's next/done button so the usual validate-and-advance path runs.
 */
package com.ixrenix.monster.account;

import android.view.View;
import android.widget.Button;

import com.ixrenix.monster.R;

class NextButtonListener implements View.OnClickListener {
    NextButtonListener(CheckCodeCallback checkCodeCallback) {
        callback = checkCodeCallback;
    }

    public void onClick(View v) {
        ((Button) callback.profilePage.getActivity().findViewById(R.id.register_profile_main_next_or_done_btn)).performClick();
    }

    final CheckCodeCallback callback;

}
