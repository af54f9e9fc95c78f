// Stand-in for Glide's ModelLoaderFactory: makes the model loader that a registration stands for.
package com.bumptech.glide.load.c;

import android.content.Context;

public interface ModelLoaderFactory<T, Y> {

    s<T, Y> build(Context context);
}
