// Stand-in for Glide's BitmapPool (type only).
package com.bumptech.glide.load.b.a;

public interface e {
}
