// Stand-in for Glide's FutureTarget: the result of downloadOnly, waited for off the main thread.
package com.bumptech.glide.g;

import java.util.concurrent.Future;

public interface a_2<R> extends Future<R> {

    /** Cancels the load if it is still running and releases it. */
    void a();
}
