// Stand-in for Glide's Resource: a decoded value and the memory it takes.
package com.bumptech.glide.load.b;

public interface y<Z> {

    Z get();

    /** Size in bytes. */
    int getSize();
}
