// Stand-in for Glide's Key: marks a value that identifies cached data (its toString is part of the key).
package com.bumptech.glide.load;

public interface c_2 {
}
