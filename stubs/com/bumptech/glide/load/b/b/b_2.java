// Stand-in for Glide's DiskCache.Factory: opens the disk cache on first use.
package com.bumptech.glide.load.b.b;

public interface b_2 {

    /** The disk cache, or null when it can't be had. */
    a_2 a();
}
