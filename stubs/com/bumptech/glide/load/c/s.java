// Stand-in for Glide's ModelLoader: makes the data fetcher for a model.
package com.bumptech.glide.load.c;

import com.bumptech.glide.load.a.c;

public interface s<T, Y> {

    c<Y> a(T model, int width, int height);
}
