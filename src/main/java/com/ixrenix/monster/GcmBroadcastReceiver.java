package com.ixrenix.monster;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives com.google.android.c2dm.intent.RECEIVE and hands the intent, extras included, to
 * GcmIntentService. No wake lock is held here; the service takes its own when it posts a
 * notification.
 */
public class GcmBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent serviceIntent = new Intent(intent);
        serviceIntent.setClass(context, GcmIntentService.class);
        context.startService(serviceIntent);
    }

    /**
     * Called by GcmIntentService when it is done with an intent. Nothing was acquired for it, so
     * there is nothing to release; returns true.
     */
    public static boolean completeWakefulIntent(Intent intent) {
        return true;
    }
}
