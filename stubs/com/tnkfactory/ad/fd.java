// Stand-in for the ad SDK's store image loader: shows the placeholder at once and, for an image
// given by URL (kind 3), loads it in the background; pause (b), resume (c) and stop (a).
package com.tnkfactory.ad;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class fd {

    private final Handler main = new Handler(Looper.getMainLooper());
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "fd-image");
        t.setDaemon(true);
        return t;
    });
    /** URL wanted by each view; the latest request for a view wins. */
    private final Map<ImageView, String> wanted = new LinkedHashMap<ImageView, String>();
    private boolean paused;

    public fd(Context context) {
    }

    /**
     * Shows placeholderRes (when not 0) in the view; kind 3 then loads url. Kinds 0 (product by
     * key) and 2 (app icon by key) have no image here beyond the placeholder.
     */
    public void a(ImageView view, Object key, long updtDt, int kind, String url, int placeholderRes) {
        if (placeholderRes != 0) {
            view.setImageResource(placeholderRes);
        }
        wanted.remove(view);
        if (kind == 3 && !ik.c(url)) {
            wanted.put(view, url);
            if (!paused) {
                load(view, url);
            }
        }
    }

    /** Stops: pending loads are dropped. */
    public void a() {
        wanted.clear();
    }

    /** Pauses loading. */
    public void b() {
        paused = true;
    }

    /** Resumes loading, including the requests made while paused. */
    public void c() {
        paused = false;
        for (Map.Entry<ImageView, String> e : wanted.entrySet()) {
            load(e.getKey(), e.getValue());
        }
    }

    private void load(final ImageView view, final String url) {
        WORKER.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try (InputStream in = new URL(url).openStream()) {
                    bitmap = BitmapFactory.decodeStream(in);
                } catch (Exception e) {
                    // the placeholder stays
                }
                final Bitmap result = bitmap;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null && url.equals(wanted.get(view))) {
                            wanted.remove(view);
                            view.setImageBitmap(result);
                        }
                    }
                });
            }
        });
    }
}
