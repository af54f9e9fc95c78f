/*
 * Declares a memory cache of Resource values keyed by Key. It covers put and remove, size queries
 * against a maximum that a multiplier scales, trimming and clearing, and a listener for removed
 * resources.
 */
package com.bumptech.glide.load.engine.cache;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.Resource;

public interface MemoryCache {

    interface ResourceRemovedListener {
        void onResourceRemoved(Resource<?> removed);
    }

    int getCurrentSize();

    int getMaxSize();

    void trimMemory(int level);

    void clearMemory();

    Resource<?> remove(Key key);

    Resource<?> put(Key key, Resource<?> resource);

    void setResourceRemovedListener(ResourceRemovedListener listener);

    void setSizeMultiplier(float multiplier);
}
