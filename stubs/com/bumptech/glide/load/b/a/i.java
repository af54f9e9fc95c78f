// Stand-in for Glide's LruBitmapPool. The stand-in loader decodes every image into a new Bitmap, so the
// pool only keeps its size and holds no bitmaps.
package com.bumptech.glide.load.b.a;

public class i implements e {
    final int maxSize;

    public i(int maxSize) {
        this.maxSize = maxSize;
    }
}
