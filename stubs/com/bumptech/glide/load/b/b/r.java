// Stand-in for the image loader's size calculator: fixed sizes for the memory cache (a few full-screen
// ad images) and the bitmap pool.
package com.bumptech.glide.load.b.b;

import android.content.Context;

public class r {

    public r(Context context) {
    }

    /** Memory cache size in bytes. */
    public int a() {
        return 16 * 1024 * 1024;
    }

    /** Bitmap pool size in bytes. */
    public int b() {
        return 8 * 1024 * 1024;
    }
}
