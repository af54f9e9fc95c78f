/*
 * Takes the reply to the user-info request that PhoneJoinCallback sends after a successful join
 * and only writes it to the debug log; joinCallback is never read.
 */
package com.ixrenix.monster.account;

import android.content.Context;

import com.ixrenix.monster.helper.Logger;
import com.tnkfactory.ad.ServiceCallback;

class PhoneSetUserInfoCallback extends ServiceCallback {
    final PhoneJoinCallback joinCallback;

    PhoneSetUserInfoCallback(PhoneJoinCallback phoneJoinCallback) {
        joinCallback = phoneJoinCallback;
    }

    @Override
    public void onReturn(Context context, Object obj) {
        Logger.logDebug("setUserInfo result : " + obj);
    }
}
