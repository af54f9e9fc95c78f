// Stand-in for Glide's GifFrameLoader.FrameCallback: told the index of each frame that becomes current.
package com.bumptech.glide.load.resource.c;

public interface j {

    void b(int index);
}
