// Stand-in for Glide's GlideBuilder: the disk cache, memory cache and bitmap pool a GlideModule may set.
package com.bumptech.glide;

import android.content.Context;

import com.bumptech.glide.load.b.b.b_2;
import com.bumptech.glide.load.b.b.o;
import com.bumptech.glide.load.b.b.p;
import com.bumptech.glide.load.b.b.r;

import java.io.File;

public class i_2 {
    private final Context context;
    private b_2 diskCacheFactory;
    private p memoryCache;
    private com.bumptech.glide.load.b.a.e bitmapPool;

    i_2(Context context) {
        this.context = context;
    }

    public i_2 a(b_2 diskCacheFactory) {
        this.diskCacheFactory = diskCacheFactory;
        return this;
    }

    public i_2 a(p memoryCache) {
        this.memoryCache = memoryCache;
        return this;
    }

    public i_2 a(com.bumptech.glide.load.b.a.e bitmapPool) {
        this.bitmapPool = bitmapPool;
        return this;
    }

    /** Makes the loader; what no module set gets a default (a 250 MB cache in the app's cache folder). */
    g_2 build() {
        r sizes = new r(context);
        return new g_2(context,
                diskCacheFactory != null ? diskCacheFactory
                        : new com.bumptech.glide.load.b.b.i(new File(context.getCacheDir(), "image_cache").getPath(),
                                250 * 1024 * 1024),
                memoryCache != null ? memoryCache : new o(sizes.a()),
                bitmapPool != null ? bitmapPool : new com.bumptech.glide.load.b.a.i(sizes.b()));
    }
}
