/*
 * Keeps the agree button on profile page two enabled only while the watched field receives new
 * text and the fragment already holds a sex, email and birthday; otherwise the button is disabled
 * and any selected state is undone.
 */
package com.ixrenix.monster.account;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;

import com.ixrenix.monster.R;

class AgreeTextWatcher implements TextWatcher {

    public void afterTextChanged(Editable s) {
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @SuppressWarnings("deprecation")
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        Button btnAgree = (Button) profilePage.getActivity().findViewById(R.id.register_profile_02_agree_btn);
        // count is how many characters this edit inserted, so an edit that only deletes text falls
        // to the else branch.
        if (count>0&& profilePage.getUserSex()!=null&& profilePage.getEmail()!=null&& profilePage.getBirthDay()!=null) {
            btnAgree.setEnabled(true);
        } else {
            if (btnAgree.isSelected()) {
                btnAgree.setSelected(false);
                btnAgree.setBackgroundResource(R.drawable.sign_btn_agree_disabled);
                // Padding is set again after the background swap, since a new background can
                // replace the view's padding.
                btnAgree.setPadding(profilePage.getResources().getDimensionPixelSize(R.dimen.profile_btn_agree_h_padding), 0,
                        profilePage.getResources().getDimensionPixelSize(R.dimen.profile_btn_agree_h_padding), 0);
            }
            btnAgree.setEnabled(false);
        }
    }

    AgreeTextWatcher(ProfileStepFragment fragment) {
        profilePage = fragment;
    }

    final ProfileStepFragment profilePage;
}
