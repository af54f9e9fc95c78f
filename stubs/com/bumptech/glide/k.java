// Stand-in for Glide's Priority: the order in which waiting loads start.
package com.bumptech.glide;

public enum k {
    IMMEDIATE,
    NORMAL
}
