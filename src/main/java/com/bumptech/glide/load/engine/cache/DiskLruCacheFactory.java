/*
 * Builds a disk cache only when build() runs. It first asks the CacheDirectoryGetter for the
 * directory, then creates that directory if needed, then passes it with the size to
 * DiskLruCacheWrapper.get. A null directory, or a path that cannot be created or is not a
 * directory, makes build return null instead of a cache.
 */
package com.bumptech.glide.load.engine.cache;

import java.io.File;

public class DiskLruCacheFactory implements DiskCache.Factory {
    private final int diskCacheSize;
    private final CacheDirectoryGetter cacheDirectoryGetter;

    public interface CacheDirectoryGetter {
        File getCacheDirectory();
    }

    public DiskLruCacheFactory(CacheDirectoryGetter cacheDirectoryGetter, int diskCacheSize) {
        this.diskCacheSize = diskCacheSize;
        this.cacheDirectoryGetter = cacheDirectoryGetter;
    }

    /**
     * The path string is wrapped in a getter, so each build call makes a new File from it.
     */
    public DiskLruCacheFactory(String diskCacheFolder, int diskCacheSize) {
        this(new CacheDirectoryGetter() {
            @Override
            public File getCacheDirectory() {
                return new File(diskCacheFolder);
            }
        }, diskCacheSize);
    }

    @Override
    public DiskCache build() {
        File cacheDir = this.cacheDirectoryGetter.getCacheDirectory();

        if (cacheDir == null) {
            return null;
        }

        // mkdirs returns false for a directory that already exists, so the second check is what
        // lets an existing cache be reused.
        if (cacheDir.mkdirs() || (cacheDir.exists() && cacheDir.isDirectory())) {
            return DiskLruCacheWrapper.get(cacheDir, this.diskCacheSize);
        }

        return null;
    }
}
