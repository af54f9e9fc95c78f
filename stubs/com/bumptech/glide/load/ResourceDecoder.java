// Stand-in for Glide's ResourceDecoder: turns a load's data into the resource a target gets.
package com.bumptech.glide.load;

public interface ResourceDecoder<T, Z> {

    /** Returns the resource, or null when the data can't be decoded. */
    Z decode(T data, int width, int height) throws Exception;
}
