// Stand-in for the ad SDK's offerwall state: whether the list must reload now, and when it last
// loaded (kept by the offerwall view bn).
package com.tnkfactory.ad;

import android.content.Context;
import android.content.SharedPreferences;

public class hq {

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences("tnk_offerwall", Context.MODE_PRIVATE);
    }

    /** True after a join changed the list, until the next load. */
    public static boolean a(Context context) {
        return prefs(context).getBoolean("reload", false);
    }

    /** Time of the last load in ms, 0 if never. */
    public static long b(Context context) {
        return prefs(context).getLong("loaded", 0);
    }

    static void loaded(Context context) {
        prefs(context).edit().putLong("loaded", System.currentTimeMillis()).putBoolean("reload", false).apply();
    }

    static void changed(Context context) {
        prefs(context).edit().putBoolean("reload", true).apply();
    }
}
