// Stand-in for the ad SDK's facade: session and user profile calls (logged), interstitial ads
// (a placeholder dialog for the placements the data file lists) and the offerwall view.
package com.tnkfactory.ad;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

public class TnkSession {

    static final String TAG = "TnkAd";
    /** onFailure code when the placement has no ad. */
    static final int NO_AD = -1;

    private static final Map<Activity, Dialog> shown = new WeakHashMap<Activity, Dialog>();
    private static final Map<String, TnkAdListener> prepared = new HashMap<String, TnkAdListener>();

    /**
     * This stub only logs the call; the SDK's own applicationStarted reports the app's launch to
     * its ad server.
     */
    public static void applicationStarted(Activity activity) {
        Log.d(TAG, "application started: " + activity.getPackageName());
    }

    /**
     * This stub only logs the action; in the SDK, actionCompleted reports the completed action to
     * its server so campaigns can count it.
     */
    public static void actionCompleted(Context context, String action) {
        Log.d(TAG, "action completed: " + action);
    }

    public static void setUserName(Context context, String name) {
        Log.d(TAG, "user name: " + name);
    }

    public static void setUserAge(Context context, int age) {
        Log.d(TAG, "user age: " + age);
    }

    public static void setUserGender(Context context, int gender) {
        Log.d(TAG, "user gender: " + gender);
    }

    /** Posts onLoad when the data file has an interstitial for the placement, else onFailure. */
    public static void prepareInterstitialAd(Activity activity, final String placement, final TnkAdListener listener) {
        final JSONObject ad = placementAd("interstitial", placement);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (ad == null) {
                    listener.onFailure(NO_AD);
                } else {
                    prepared.put(placement, listener);
                    listener.onLoad();
                }
            }
        });
    }

    public static boolean isInterstitalAdVisible(Activity activity) {
        Dialog dialog = shown.get(activity);
        return dialog != null && dialog.isShowing();
    }

    /** Shows the prepared interstitial as a placeholder dialog; closing it calls onClose(0). */
    public static void showInterstitialAd(Activity activity, String placement) {
        JSONObject ad = placementAd("interstitial", placement);
        final TnkAdListener listener = prepared.remove(placement);
        if (ad == null || listener == null || isInterstitalAdVisible(activity)) {
            return;
        }
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        LinearLayout box = new LinearLayout(activity);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.setBackgroundColor(Color.parseColor(ad.optString("color", "#333333")));
        TextView title = new TextView(activity);
        title.setText(ad.optString("title"));
        title.setTextSize(24);
        TextView desc = new TextView(activity);
        desc.setText(ad.optString("desc"));
        Button close = new Button(activity);
        close.setId(android.R.id.button1);
        close.setText(android.R.string.ok);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        box.addView(title);
        box.addView(desc);
        box.addView(close);
        dialog.setContentView(box);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                listener.onClose(0);
            }
        });
        shown.put(activity, dialog);
        dialog.show();
        listener.onShow();
    }

    public static bn createAdListView(Activity activity, TnkLayout layout) {
        return new bn(activity, layout);
    }

    /** The data file's ad of the kind ("interstitial", "native") for the placement, or null. */
    static JSONObject placementAd(String kind, String placement) {
        JSONObject ads = LocalServer.data().optJSONObject("ads");
        JSONObject byPlacement = ads == null ? null : ads.optJSONObject(kind);
        return byPlacement == null || placement == null ? null : byPlacement.optJSONObject(placement);
    }
}
