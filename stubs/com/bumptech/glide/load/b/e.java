// Stand-in for Glide's DiskCacheStrategy: whether a load's source data goes through the disk cache.
package com.bumptech.glide.load.b;

public enum e {
    ALL,
    NONE
}
