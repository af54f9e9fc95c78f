// Stand-in for the folder getter of Glide's DiskLruCacheFactory: a fixed folder path.
package com.bumptech.glide.load.b.b;

import java.io.File;

public class j implements k {
    private final String folder;

    public j(String folder) {
        this.folder = folder;
    }

    @Override
    public File a() {
        return new File(folder);
    }
}
