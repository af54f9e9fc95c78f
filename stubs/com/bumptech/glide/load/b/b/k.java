// Stand-in for Glide's DiskLruCacheFactory.CacheDirectoryGetter: gives the disk cache folder.
package com.bumptech.glide.load.b.b;

import java.io.File;

public interface k {

    File a();
}
