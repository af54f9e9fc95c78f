// Stand-in for Glide's GifFrameResourceDecoder: the GIF decoder stand-in holds no frame data, so it
// decodes nothing.
package com.bumptech.glide.load.resource.c;

import android.graphics.Bitmap;

import com.bumptech.glide.b.a_2;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.b.a.e;

public class o implements ResourceDecoder<a_2, Bitmap> {
    /** Frames would be decoded into bitmaps from this pool. */
    public o(e bitmapPool) {
    }

    @Override
    public Bitmap decode(a_2 data, int width, int height) {
        return null;
    }
}
