/*
 * Receives the outcome of sending a registration id through el. On return it stores the id and
 * sets the push preference when the encoded kkc_10003 key is absent; on error it only logs.
 */
package com.ixrenix.monster.helper;

import android.content.Context;

import com.tnkfactory.ad.ek;

class GcmSendCallback extends ek {
    final GcmRegisterTask task;
    final String regId;

    GcmSendCallback(GcmRegisterTask task, String regId) {
        this.task = task;
        this.regId = regId;
    }

    @Override
    public void onError(Context context, Throwable ex) {
        super.onError(context, ex);
        Logger.logError("onError ex = " + ex);
    }

    @Override
    public void onReturn(Context context, Object result) {
        Logger.logDebug("onReturn send reg id result = " + result);
        Context applicationContext = context.getApplicationContext();

        // Saving only here makes GcmRegisterTask send again on its next run if this send never
        // returned.
        CoinPreferences.setGcmRegistrationId(applicationContext, regId);

        if (!CoinPreferences.getPrefs(applicationContext).contains(CoinPreferences.encodeKey("kkc_10003"))) {
            CoinPreferences.setPushYn(applicationContext, "Y");
        }
    }
}
