package com.bumptech.glide.load.b.b;

import com.bumptech.glide.load.b.y;
import com.bumptech.glide.load.c_2;

/**
 * Several methods share the names a and b; the parameter types decide which one is called.
 */
public interface p {

    void a(int i);

    void a();

    y<?> a(c_2 key);

    y<?> b(c_2 key, y<?> y);

    void a(q listener);

    void a(float multiplier);
}
