// Stand-in for Glide's StringSignature: a string that is part of a cache key.
package com.bumptech.glide.h;

import com.bumptech.glide.load.c_2;

import java.util.Objects;

public class b_2 implements c_2 {
    private final String signature;

    public b_2(String signature) {
        this.signature = signature;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof b_2 && Objects.equals(signature, ((b_2) o).signature);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(signature);
    }

    @Override
    public String toString() {
        return String.valueOf(signature);
    }
}
