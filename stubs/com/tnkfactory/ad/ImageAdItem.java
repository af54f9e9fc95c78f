// Stand-in for the ad SDK's image ad of the lock screen, built from a stored ad row.
package com.tnkfactory.ad;

import android.content.Context;
import android.util.Log;

import com.tnkfactory.framework.vo.ValueObject;

public class ImageAdItem extends AdItem {

    public ImageAdItem(ValueObject row) {
        super(row);
    }

    /** app_id. */
    public long c() {
        return record.getLong("app_id");
    }

    /** ad_type (1 reward, 2 click). */
    public int b() {
        return record.getInt("ad_type");
    }

    /** actn_id, the kind of action (3 = video). */
    public int i() {
        return record.getInt("actn_id");
    }

    /** pnt_amt, the ad's own points. */
    public int l() {
        return record.getInt("pnt_amt");
    }

    /** Opens in a web page (webview_yn "Y") rather than a store. */
    public boolean m() {
        return "Y".equals(record.getString("webview_yn"));
    }

    /** app_pkg. */
    public String r() {
        return record.getString("app_pkg");
    }

    /** Already joined (run once with a(Context, ViewGroup, TnkAdListener)). */
    public boolean e(Context context) {
        return AdJoins.joined(context, c());
    }

    /** Reports an impression. */
    public void k(Context context) {
        Log.d("TnkAd", "impression " + c() + "_" + b());
    }
}
