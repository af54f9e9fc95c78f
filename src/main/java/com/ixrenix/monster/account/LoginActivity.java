/*
 * Sets the shared account layout and puts a new LoginSelectFragment in its container under the tag
 * LOGIN_SELECT_FRAGMENT; replace removes any fragment already there.
 */
package com.ixrenix.monster.account;

import android.os.Bundle;

import com.ixrenix.monster.BaseFragmentActivity;
import com.ixrenix.monster.R;

/**
 * Hosts LoginSelectFragment (e-mail log-in, forgotten password, Facebook log-in). Results of
 * activities the fragment starts reach the fragment itself.
 */
public class LoginActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_fragment_layout);
        getSupportFragmentManager().beginTransaction().replace(R.id.account_fragment_layout, LoginSelectFragment.newInstance(),
                "LOGIN_SELECT_FRAGMENT").commit();
    }
}
