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
        // Storing null for both the login token and the login id clears the saved session values.
        CoinPreferences.setSlot5(context, null);
        CoinPreferences.setSlot7(context, null);
    }
}
