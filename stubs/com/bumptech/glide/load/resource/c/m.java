// Stand-in for Glide's GifFrameModelLoader: its fetcher (n) hands on the GIF decoder itself.
package com.bumptech.glide.load.resource.c;

import com.bumptech.glide.b.a_2;
import com.bumptech.glide.load.a.c;
import com.bumptech.glide.load.c.s;

public class m implements s<a_2, a_2> {

    @Override
    @SuppressWarnings("unchecked")
    public c<a_2> a(a_2 model, int width, int height) {
        return new n(model);
    }
}
