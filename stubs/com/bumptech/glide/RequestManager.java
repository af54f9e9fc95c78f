// Stand-in for Glide's RequestManager: starts requests and passes on memory signals.
package com.bumptech.glide;

import com.bumptech.glide.load.a.UrlFetcher;
import com.bumptech.glide.load.a.c;
import com.bumptech.glide.load.c.e;
import com.bumptech.glide.load.c.s;

import java.io.InputStream;

public class RequestManager {
    private final g_2 glide;

    RequestManager(g_2 glide) {
        this.glide = glide;
    }

    /** Low memory: clears the memory cache. */
    public void a() {
        glide.f();
    }

    /** Trims the memory cache for an onTrimMemory level. */
    public void a(int level) {
        glide.trimMemory(level);
    }

    /** A request for a URL through the default loader. */
    public b_2<String> a(String url) {
        return new b_2<>(glide, this::urlFetcher, url);
    }

    /** Requests whose data comes from the given loader. */
    public <T> ImageModelRequest<T> a(com.bumptech.glide.load.c.b.g<T> loader) {
        return new ImageModelRequest<>(glide, loader);
    }

    /** Requests with any kind of data, from the given loader. */
    public <A, T> GenericModelRequest<A, T> a(s<A, T> loader, Class<T> dataClass) {
        return new GenericModelRequest<>(glide, loader);
    }

    /** The default String loader: the loader registered for GlideUrl (load.c.e), else a plain URL fetcher. */
    private c<InputStream> urlFetcher(String url, int width, int height) {
        s<e, InputStream> registered = glide.loader(e.class, InputStream.class);
        return registered != null ? registered.a(new e(url), width, height) : new UrlFetcher(url);
    }
}
