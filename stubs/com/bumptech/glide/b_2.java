// Stand-in for Glide's DrawableTypeRequest: the options of one image request, then into(ImageView) or
// downloadOnly. The data comes from the request's model loader; source data goes to the disk cache under
// the fetcher's id plus the signature, whichever loader made the request.
package com.bumptech.glide;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.bumptech.glide.load.a.c;
import com.bumptech.glide.load.b.e;
import com.bumptech.glide.load.c.s;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class b_2<T> {
    private final g_2 glide;
    private final s<T, InputStream> loader;
    private final T model;
    private String signature = "";
    private boolean diskCache = true;
    private k priority = k.NORMAL;

    b_2(g_2 glide, s<T, InputStream> loader, T model) {
        this.glide = glide;
        this.loader = loader;
        this.model = model;
    }

    /** Signature: part of the cache key. */
    public b_2<T> a(com.bumptech.glide.load.c_2 signature) {
        this.signature = String.valueOf(signature);
        return this;
    }

    public b_2<T> a(e strategy) {
        diskCache = strategy != e.NONE;
        return this;
    }

    public b_2<T> a(k priority) {
        this.priority = priority;
        return this;
    }

    /** Thumbnail size: the stand-in loads the full image straight away. */
    public b_2<T> a(float sizeMultiplier) {
        return this;
    }

    /** An option without effect here (no animation is run). */
    public b_2<T> d() {
        return this;
    }

    /** Loads into the view, replacing any load it had; the view gets a bitmap sampled down to its size. */
    public Target<Bitmap> a(ImageView view) {
        int width = view.getWidth();
        int height = view.getHeight();
        if (width <= 0 || height <= 0) {
            DisplayMetrics metrics = view.getResources().getDisplayMetrics();
            width = metrics.widthPixels;
            height = metrics.heightPixels;
        }
        c<InputStream> fetcher = loader.a(model, width, height);
        String key = key(fetcher);
        ImageViewTarget target = new ImageViewTarget(view);
        glide.load(view, target, fetcher, diskCache ? key : null,
                new com.bumptech.glide.h.b_2(key + "\n" + width + "x" + height), priority, b_2::decode,
                width, height);
        return target;
    }

    /** downloadOnly: the source data's file in the disk cache; sizes are ignored. */
    public com.bumptech.glide.g.a_2<File> c(int width, int height) {
        c<InputStream> fetcher = loader.a(model, width, height);
        return glide.download(fetcher, key(fetcher), priority);
    }

    private String key(c<InputStream> fetcher) {
        return fetcher.b() + "\n" + signature;
    }

    /** Decodes a cached file, sampled down while it stays at least width x height, or a stream. */
    private static Bitmap decode(Object data, int width, int height) throws IOException {
        Bitmap bitmap;
        if (data instanceof File) {
            String path = ((File) data).getPath();
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            options.inJustDecodeBounds = false;
            options.inSampleSize = 1;
            while (options.outWidth / (options.inSampleSize * 2) >= width
                    && options.outHeight / (options.inSampleSize * 2) >= height) {
                options.inSampleSize *= 2;
            }
            bitmap = BitmapFactory.decodeFile(path, options);
        } else {
            bitmap = BitmapFactory.decodeStream((InputStream) data);
        }
        if (bitmap == null) {
            throw new IOException("Cannot decode " + data);
        }
        return bitmap;
    }
}
