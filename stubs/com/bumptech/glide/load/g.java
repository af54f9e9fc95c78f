// Stand-in for Glide's Transformation: changes a decoded resource (type only here).
package com.bumptech.glide.load;

public interface g<T> {
}
