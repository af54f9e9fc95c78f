/*
 * Registers the device with GCM on a background thread. Then, on the main thread, it forwards the
 * registration id through el when ik.c(regId) is false and the id is new or a resend is forced.
 * The id is stored later by GcmSendCallback, only after that send returns. If the send never
 * succeeds, the stored id stays old and the next run sends again.
 */
package com.ixrenix.monster.helper;

import android.content.Context;
import android.content.res.Resources;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.tnkfactory.ad.el;
import com.tnkfactory.ad.ik;

import java.io.IOException;

final class GcmRegisterTask extends ProgressTask {
    final GoogleCloudMessaging gcm;
    final Context appContext;
    final String forceResend;

    GcmRegisterTask(Context context, boolean shouldCancel, boolean shouldShowMessage, String progressMessage, GoogleCloudMessaging gcm, Context appContext, String forceResend) {
        super(context, shouldCancel, shouldShowMessage, progressMessage);
        this.gcm = gcm;
        this.appContext = appContext;
        this.forceResend = forceResend;
    }

    @Override
    public void onResult(Object[] params) {
        String regId = (String) params[0];

        try {
            String savedRegId = CoinPreferences.getGcmRegistrationId(appContext.getApplicationContext());
            Logger.logDebug("saved reg id = " + savedRegId);

            if (!ik.c(regId)) {
                // Sends when ik.c holds for the saved id, when the ids differ, or when forceResend
                // is "Y". Otherwise an id equal to the stored one is not sent again.
                if (ik.c(savedRegId) || !regId.equals(savedRegId) || "Y".equals(forceResend)) {
                    Logger.logDebug("try send reg id...");
                    el sender = new el(appContext);
                    sender.i(regId, new GcmSendCallback(this, regId));
                }
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    @Override
    public Object[] computeResult() {
        String regId = "";

        try {
            Resources res = appContext.getResources();
            // The sender id is looked up by resource name at run time, so the string resource
            // gcm_sender_id must exist. gcm.register blocks, which is why it runs in
            // doInBackground.
            regId = gcm.register(appContext.getString(res.getIdentifier("gcm_sender_id", "string", appContext.getPackageName())));
            Logger.logDebug("register reg id = " + regId);
        } catch (IOException e) {
            Logger.logException(e);
        }

        return new Object[] { regId };
    }

    @Override
    public void onCancelRequested() {

    }
}
