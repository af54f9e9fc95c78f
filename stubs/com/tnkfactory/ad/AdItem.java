// Stand-in for the ad SDK's ad item: its record, the click reward point set on it, and running
// the ad (opening its landing page or store page).
package com.tnkfactory.ad;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.ViewGroup;

import com.tnkfactory.framework.vo.ValueObject;

import java.util.HashMap;
import java.util.Map;

public class AdItem {

    final ValueObject record;
    private int rewardPoint;

    AdItem(ValueObject record) {
        this.record = record;
    }

    /** The ad's record (the lock-screen ad columns). */
    public Map<String, Object> a() {
        return record.isEmpty() ? new HashMap<String, Object>() : record.get(0);
    }

    /** The click reward point set with d(int). */
    public int t() {
        return rewardPoint;
    }

    public void d(int point) {
        rewardPoint = point;
    }

    /**
     * Runs the ad: opens its landing page (web ads) or its store page, records the join (a reward
     * ad's points go to the signed-in member once per app), then calls onLoad, onShow and
     * onClose(0); onFailure(-1) when nothing can open it. The container is not needed here.
     */
    public void a(final Context context, ViewGroup container, final TnkAdListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                long appId = record.getLong("app_id");
                String pkg = record.getString("app_pkg");
                String url = record.getString("fad_url");
                if (ik.c(url) || !"Y".equals(record.getString("webview_yn", "Y"))) {
                    url = "market://details?id=" + pkg;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (listener != null) {
                    listener.onLoad();
                }
                try {
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Log.w("TnkAd", "no app opens " + url);
                    if (listener != null) {
                        listener.onFailure(-1);
                    }
                    return;
                }
                if (record.getInt("ad_type") == 1) {
                    AdJoins.join(context, appId, record.getString("app_nm"), record.getInt("pnt_amt"));
                } else {
                    AdJoins.join(context, appId, record.getString("app_nm"), 0);
                }
                if (listener != null) {
                    listener.onShow();
                    listener.onClose(0);
                }
            }
        });
    }
}
