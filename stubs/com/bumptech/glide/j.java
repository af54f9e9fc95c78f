// Stand-in for Glide's MemoryCategory: how large the memory cache may grow, relative to its set size.
package com.bumptech.glide;

public enum j {
    HIGH(1.5f);

    final float multiplier;

    j(float multiplier) {
        this.multiplier = multiplier;
    }
}
