/*
 * Toggles the agree button between selected and unselected on each click, swapping its background
 * drawable so the selected state and the picture stay in step.
 */
package com.ixrenix.monster.account;

import android.view.View;
import android.widget.Button;

import com.ixrenix.monster.R;

class AgreeToggleListener implements View.OnClickListener {
    public void onClick(View v) {
        if (btnAgree.isSelected()) {
            btnAgree.setSelected(false);
            btnAgree.setBackgroundResource(R.drawable.sign_btn_agree_disabled);
        } else {
            btnAgree.setSelected(true);
            btnAgree.setBackgroundResource(R.drawable.sign_btn_agree_normal);
        }
        // Horizontal padding is reapplied in both branches because changing the background can
        // reset it.
        btnAgree.setPadding(profilePage.getResources().getDimensionPixelSize(R.dimen.profile_btn_agree_h_padding), 0,
                profilePage.getResources().getDimensionPixelSize(R.dimen.profile_btn_agree_h_padding), 0);
    }

    AgreeToggleListener(ProfileStepFragment fragment, Button button) {
        profilePage = fragment;
        btnAgree = button;
    }

    final ProfileStepFragment profilePage;
    final Button btnAgree;
}
