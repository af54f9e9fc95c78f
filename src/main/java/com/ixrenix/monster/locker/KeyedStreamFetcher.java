package com.ixrenix.monster.locker;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;

import java.io.IOException;
import java.io.InputStream;

// Fetcher that never supplies a stream; it only reports its key.
class KeyedStreamFetcher implements DataFetcher {
    final GlideStringLoaderFactory owner;

    final String key;

    KeyedStreamFetcher(GlideStringLoaderFactory ownerRef, String theKey) {
        owner = ownerRef;
        key = theKey;
    }

    /**
     * Always throws IOException, so a load through this fetcher never yields data; getId() still
     * returns the key.
     */
    public InputStream openStream(Priority priority) throws IOException {
        throw new IOException();
    }

    @Override
    public void cleanup() {
    }

    @Override
    public Object loadData(Priority priority) throws IOException {
        return openStream(priority);
    }

    @Override
    public String getId() {
        return key;
    }

    @Override
    public void cancel() {
    }
}
