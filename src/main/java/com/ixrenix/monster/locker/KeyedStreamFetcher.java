package com.ixrenix.monster.locker;

import java.io.IOException;
import java.io.InputStream;

// Fetcher that never supplies a stream; it only reports its key.
class KeyedStreamFetcher implements com.bumptech.glide.load.a.c {
    final GlideStringLoaderFactory owner;

    final String key;

    KeyedStreamFetcher(GlideStringLoaderFactory ownerRef, String theKey) {
        owner = ownerRef;
        key = theKey;
    }

    /**
     * Always throws IOException, so a load through this fetcher never yields data; b() without
     * arguments still returns the key.
     */
    public InputStream openStream(com.bumptech.glide.k p) throws IOException {
        throw new IOException();
    }

    @Override
    public void a() {
    }

    @Override
    public Object b(com.bumptech.glide.k priority) throws IOException {
        return openStream(priority);
    }

    @Override
    public String b() {
        return key;
    }

    @Override
    public void c() {
    }
}
