// Stand-in for Glide's GlideUrl: a URL as a model.
package com.bumptech.glide.load.c;

public class e {
    private final String url;

    public e(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return url;
    }
}
