// Stand-in for Glide's RequestManager.GenericModelRequest: requests through one loader of any data type.
package com.bumptech.glide;

import com.bumptech.glide.load.c.s;

public class GenericModelRequest<A, T> {
    private final g_2 glide;
    private final s<A, T> loader;

    GenericModelRequest(g_2 glide, s<A, T> loader) {
        this.glide = glide;
        this.loader = loader;
    }

    public GenericTypeRequest<A, T> a(A model) {
        return new GenericTypeRequest<>(glide, loader, model);
    }
}
