// Stand-in for Glide's DataFetcher: gets the data of one load. Its id, with the request's signature, is
// the disk cache key.
package com.bumptech.glide.load.a;

import com.bumptech.glide.k;

public interface c<T> {

    /** Cleans up after the data has been used (closes streams). */
    void a();

    /** Loads the data; called on a worker thread. */
    T b(k priority) throws Exception;

    /** The id of the data. */
    String b();

    /** Cancels a load in progress, if it can. */
    void c();
}
