// Stand-in for Glide's RequestManager.ImageModelRequest: image requests through one stream loader.
package com.bumptech.glide;

import com.bumptech.glide.load.c.s;

import java.io.InputStream;

public class ImageModelRequest<T> {
    private final g_2 glide;
    private final s<T, InputStream> loader;

    ImageModelRequest(g_2 glide, s<T, InputStream> loader) {
        this.glide = glide;
        this.loader = loader;
    }

    public b_2<T> a(T model) {
        return new b_2<>(glide, loader, model);
    }
}
