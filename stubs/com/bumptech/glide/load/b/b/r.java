// Stand-in for Glide's MemorySizeCalculator: memory cache size (two screens of ARGB pixels) and bitmap pool
// size (four screens), together at most 40% of the app's memory class.
package com.bumptech.glide.load.b.b;

import android.app.ActivityManager;
import android.content.Context;
import android.util.DisplayMetrics;

public class r {
    private final int memoryCacheSize;
    private final int bitmapPoolSize;

    public r(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int screen = metrics.widthPixels * metrics.heightPixels * 4;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        int max = Math.round(am.getMemoryClass() * 1024 * 1024 * 0.4f);
        int part = Math.min(screen, max / 6);
        memoryCacheSize = 2 * part;
        bitmapPoolSize = 4 * part;
    }

    public int a() {
        return memoryCacheSize;
    }

    public int b() {
        return bitmapPoolSize;
    }
}
