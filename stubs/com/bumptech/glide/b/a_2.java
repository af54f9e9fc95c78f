// Stand-in for Glide's GifDecoder: only its frame position; it holds no image data.
package com.bumptech.glide.b;

public class a_2 {
    private int frameIndex;

    /** Advances to the next frame. */
    public void a() {
        frameIndex++;
    }

    /** The current frame's delay in ms. */
    public int b() {
        return 0;
    }

    /** The current frame's index. */
    public int d() {
        return frameIndex;
    }
}
