/*
 * Copies the received intent, points the copy at GcmIntentService, and starts that service with a
 * wake lock held.
 */
package com.ixrenix.monster;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

/**
 * Receives com.google.android.c2dm.intent.RECEIVE and hands the intent, extras included, to
 * GcmIntentService under a wake lock, which the service releases through completeWakefulIntent.
 */
public class GcmBroadcastReceiver extends WakefulBroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent serviceIntent = new Intent(intent);
        serviceIntent.setClass(context, GcmIntentService.class);
        startWakefulService(context, serviceIntent);
    }
}
