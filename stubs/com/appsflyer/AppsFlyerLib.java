// Stand-in for the AppsFlyer SDK's AppsFlyerLib: attribution calls are only logged.
package com.appsflyer;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import java.util.Map;

public class AppsFlyerLib {
    private static final String TAG = "AppsFlyerLib";
    private static final AppsFlyerLib instance = new AppsFlyerLib();

    private AppsFlyerLib() {
    }

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    /**
     * The project number is ignored here, while the AppsFlyer SDK uses it to register for
     * uninstall tracking.
     */
    public void setGCMProjectNumber(Context context, String projectNumber) {
    }

    public void startTracking(Application application, String devKey) {
        Log.d(TAG, "startTracking");
    }

    public void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
        Log.d(TAG, "trackEvent " + eventName + " " + eventValues);
    }

    public void reportTrackSession(Context context) {
        Log.d(TAG, "reportTrackSession");
    }
}
