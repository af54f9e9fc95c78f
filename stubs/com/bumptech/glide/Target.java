// Stand-in for Glide's Target: where a load delivers its result, on the main thread.
package com.bumptech.glide;

public interface Target<R> {

    void onResourceReady(R resource);

    /** The load was cleared or a new one started: drop what was shown. */
    void onLoadCleared();
}
