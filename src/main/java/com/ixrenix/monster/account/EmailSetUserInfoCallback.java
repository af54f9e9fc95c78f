/*
 * Takes the reply to the user-info request that EmailJoinCallback sends after a successful join
 * and only writes it to the debug log; joinCallback is stored but never read.
 */
package com.ixrenix.monster.account;

import android.content.Context;

import com.ixrenix.monster.helper.Logger;
import com.tnkfactory.ad.ServiceCallback;

class EmailSetUserInfoCallback extends ServiceCallback {
    final EmailJoinCallback joinCallback;

    EmailSetUserInfoCallback(EmailJoinCallback emailJoinCallback) {
        joinCallback = emailJoinCallback;
    }

    @Override
    public void onReturn(Context context, Object obj) {
        Logger.logDebug("setUserInfo result : " + obj);
    }
}
