// Stand-in for Glide's Encoder: writes a load's data to the disk cache (type only here).
package com.bumptech.glide.load;

public interface b_2<T> {
}
