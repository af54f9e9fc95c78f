// Stand-in for Glide's GenericModelRequest.GenericTypeRequest: a model waiting for its resource type.
package com.bumptech.glide;

import com.bumptech.glide.load.c.s;

public class GenericTypeRequest<A, T> {
    private final g_2 glide;
    private final s<A, T> loader;
    private final A model;

    GenericTypeRequest(g_2 glide, s<A, T> loader, A model) {
        this.glide = glide;
        this.loader = loader;
        this.model = model;
    }

    public <Z> c_2<A, T, Z, Z> a(Class<Z> resourceClass) {
        return new c_2<>(glide, loader, model);
    }
}
