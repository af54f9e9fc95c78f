// Stand-in for the ad SDK's native ad: loads the data file's placeholder ad for a placement
// (a plain coloured image) and reports to its listener (gc).
package com.tnkfactory.ad;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;

import org.json.JSONObject;

public class NativeAdItem {

    private final gc listener;
    private Bitmap image;
    private boolean released;

    public NativeAdItem(Activity activity, int style, gc listener) {
        this.listener = listener;
    }

    /** Loads the placement's ad: posts gc.a(this), or gc.a(code) when the placement has none. */
    public void a(String placement) {
        final JSONObject ad = TnkSession.placementAd("native", placement);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (released) {
                    return;
                }
                if (ad == null) {
                    listener.a(TnkSession.NO_AD);
                    return;
                }
                image = Bitmap.createBitmap(320, 100, Bitmap.Config.ARGB_8888);
                image.eraseColor(Color.parseColor(ad.optString("color", "#888888")));
                listener.a(NativeAdItem.this);
            }
        });
    }

    /** Releases the ad; a load still pending reports nothing. */
    public void x() {
        released = true;
        image = null;
    }

    /** The ad image. */
    public Bitmap y() {
        return image;
    }

    /** Binds the ad to its layout: reports it shown, and a click on the layout as clicked. */
    public void a(RelativeLayout layout) {
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.b();
            }
        });
        listener.a();
    }
}
