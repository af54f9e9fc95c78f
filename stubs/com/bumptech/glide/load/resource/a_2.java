// Stand-in for Glide's NullEncoder: an encoder that writes nothing.
package com.bumptech.glide.load.resource;

import com.bumptech.glide.load.b_2;

public class a_2<T> implements b_2<T> {

    public static <T> b_2<T> b() {
        return new a_2<>();
    }
}
