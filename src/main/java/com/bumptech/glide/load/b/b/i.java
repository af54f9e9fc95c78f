package com.bumptech.glide.load.b.b;

import java.io.File;

public class i implements b_2 {
    private final int maxSize;
    private final k directoryProvider;

    public i(k provider, int maxSize) {
        this.maxSize = maxSize;
        this.directoryProvider = provider;
    }

    public i(String diskCacheFolder, int diskCacheSize) {
        this(new j(diskCacheFolder), diskCacheSize);
    }

    @Override
    public a_2 a() {
        File cacheDir = this.directoryProvider.a();

        if (cacheDir == null) {
            return null;
        }

        // mkdirs returns false for a directory that already exists, so the second check is what
        // lets an existing cache be reused.
        if (cacheDir.mkdirs() || (cacheDir.exists() && cacheDir.isDirectory())) {
            return l.a(cacheDir, this.maxSize);
        }

        return null;
    }
}
