// Stand-in for Glide's DiskCache: source data files by key.
package com.bumptech.glide.load.b.b;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public interface a_2 {

    /** The file stored under key, or null. */
    File get(String key);

    /** Stores all of source under key and returns its file. */
    File put(String key, InputStream source) throws IOException;
}
