/*
 * Starts registration by showing the profile fragment for the reg_type extra and stacks the terms
 * screen over it on request. Back presses go to the profile fragment first and reach the activity
 * only when it does not handle them.
 */
package com.ixrenix.monster.account;

import android.os.Bundle;

import com.ixrenix.monster.BaseFragmentActivity;
import com.ixrenix.monster.R;

/**
 * Hosts RegisterProfileFragment for the reg_type extra ("N" phone, "E" e-mail, "F" Facebook).
 * The terms are added on top of it: replacing it would run its onDestroyView, which clears the
 * saved Facebook id.
 */
public class RegisterActivity extends BaseFragmentActivity {

    /**
     * Created in onCreate and asked first by onBackPressed.
     */
    private RegisterProfileFragment profileFragment = null;

    final void showTerms() {
        // Added to the back stack, so Back pops the terms and shows the profile again.
        getSupportFragmentManager().beginTransaction().add(R.id.account_fragment_layout, TermsFragment.newInstance(),
                "TERMS_FRAGMENT").addToBackStack(null).commit();
    }

    @Override
    public void onBackPressed() {
        if (!profileFragment.handleBack()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_fragment_layout);
        profileFragment = RegisterProfileFragment.newInstance(getIntent().getStringExtra("reg_type"));
        getSupportFragmentManager().beginTransaction().replace(R.id.account_fragment_layout, profileFragment,
                "REGISTER_PROFILE_FRAGMENT").commit();
    }
}
