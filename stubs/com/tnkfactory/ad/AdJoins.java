// Part of the ad SDK stand-in: which ads this device joined, and the join's points, paid once per
// app through the local backend to the signed-in member.
package com.tnkfactory.ad;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

final class AdJoins {

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences("tnk_ad_joins", Context.MODE_PRIVATE);
    }

    static boolean joined(Context context, long appId) {
        return prefs(context).contains(String.valueOf(appId));
    }

    /** Records the join; the first join of a paying ad credits its points. */
    static void join(Context context, final long appId, final String appName, final int points) {
        if (joined(context, appId)) {
            return;
        }
        prefs(context).edit().putLong(String.valueOf(appId), System.currentTimeMillis()).apply();
        if (points > 0) {
            try {
                LocalServer.call(context, s -> s.adJoinReward(appId, appName, points));
            } catch (Exception e) {
                Log.w("TnkAd", "join reward failed", e);
            }
        }
    }
}
