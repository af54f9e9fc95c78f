// Stand-in for Glide's GenericRequestBuilder: a request through any loader and decoder, into any target.
// Such requests use neither cache, so the cache options (encoder, skip memory, strategy, signature) and
// the transformations are taken and not used.
package com.bumptech.glide;

import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.a.c;
import com.bumptech.glide.load.c.s;

public class c_2<M, D, R, T> {
    private final g_2 glide;
    private final s<M, D> loader;
    private final M model;
    private ResourceDecoder<D, R> decoder;
    private int width = Integer.MIN_VALUE;
    private int height = Integer.MIN_VALUE;

    c_2(g_2 glide, s<M, D> loader, M model) {
        this.glide = glide;
        this.loader = loader;
        this.model = model;
    }

    public c_2<M, D, R, T> b(com.bumptech.glide.load.b_2<D> sourceEncoder) {
        return this;
    }

    public c_2<M, D, R, T> b(ResourceDecoder<D, R> decoder) {
        this.decoder = decoder;
        return this;
    }

    public c_2<M, D, R, T> b(boolean skipMemoryCache) {
        return this;
    }

    public c_2<M, D, R, T> b(com.bumptech.glide.load.b.e strategy) {
        return this;
    }

    public c_2<M, D, R, T> b(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }

    public c_2<M, D, R, T> b(com.bumptech.glide.load.c_2 signature) {
        return this;
    }

    @SafeVarargs
    public final c_2<M, D, R, T> b(com.bumptech.glide.load.g<R>... transformations) {
        return this;
    }

    @SuppressWarnings("unchecked")
    public <Y extends Target<T>> Y a(Y target) {
        c<D> fetcher = loader.a(model, width, height);
        glide.load(target, target, fetcher, null, null, k.NORMAL,
                (data, w, h) -> (T) (decoder != null ? decoder.decode((D) data, w, h) : data), width, height);
        return target;
    }
}
