// Stand-in for Glide's LruResourceCache: the memory cache, least recently used first out, sized in bytes.
package com.bumptech.glide.load.b.b;

import android.content.ComponentCallbacks2;

import com.bumptech.glide.load.b.y;
import com.bumptech.glide.load.c_2;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class o implements p {
    private final LinkedHashMap<c_2, y<?>> entries = new LinkedHashMap<>(16, 0.75f, true);
    private final int initialMaxSize;
    private int maxSize;
    private int size;
    private q listener;

    public o(int maxSize) {
        this.initialMaxSize = maxSize;
        this.maxSize = maxSize;
    }

    /** Trims for the level of ComponentCallbacks2.onTrimMemory. */
    @Override
    public synchronized void a(int level) {
        if (level >= ComponentCallbacks2.TRIM_MEMORY_MODERATE) {
            trimTo(0);
        } else if (level >= ComponentCallbacks2.TRIM_MEMORY_BACKGROUND) {
            trimTo(maxSize / 2);
        }
    }

    /** Clears the cache. */
    @Override
    public synchronized void a() {
        trimTo(0);
    }

    /** Removes and returns the resource under key, or null. */
    @Override
    public synchronized y<?> a(c_2 key) {
        y<?> removed = entries.remove(key);
        if (removed != null) {
            size -= removed.getSize();
        }
        return removed;
    }

    /** Puts the resource under key; returns the one it replaces, or null. */
    @Override
    public synchronized y<?> b(c_2 key, y<?> resource) {
        y<?> previous = a(key);
        entries.put(key, resource);
        size += resource.getSize();
        trimTo(maxSize);
        return previous;
    }

    @Override
    public synchronized void a(q listener) {
        this.listener = listener;
    }

    /** Sets the size limit to the initial size times multiplier. */
    @Override
    public synchronized void a(float multiplier) {
        maxSize = Math.round(initialMaxSize * multiplier);
        trimTo(maxSize);
    }

    private void trimTo(int limit) {
        Iterator<Map.Entry<c_2, y<?>>> eldest = entries.entrySet().iterator();
        while (size > limit && eldest.hasNext()) {
            y<?> evicted = eldest.next().getValue();
            eldest.remove();
            size -= evicted.getSize();
            if (listener != null) {
                listener.removed(evicted);
            }
        }
    }
}
