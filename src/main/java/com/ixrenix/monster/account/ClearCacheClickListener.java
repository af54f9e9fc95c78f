/*
 * Clears two stored account values when clicked, by writing null for the e-mail and for slot 7
 * through CoinPreferences. It uses the context given at construction.
 */
package com.ixrenix.monster.account;

import android.content.Context;
import android.view.View;

import com.ixrenix.monster.helper.CoinPreferences;

class ClearCacheClickListener implements View.OnClickListener {
    final FacebookMemberCallback outer;
    final Context context;

    ClearCacheClickListener(FacebookMemberCallback callback, Context context) {
        this.outer = callback;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        // Storing null clears the e-mail and the Facebook id that FacebookLoginCallback saved.
        CoinPreferences.setEmail(context, null);
        CoinPreferences.setSlot7(context, null);
    }
}
