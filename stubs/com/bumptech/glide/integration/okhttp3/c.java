// Stand-in for Glide's OkHttp3 integration (OkHttpUrlLoader.Factory): loads a GlideUrl (load.c.e) into an
// InputStream, here with URLConnection.
package com.bumptech.glide.integration.okhttp3;

import android.content.Context;

import com.bumptech.glide.load.a.UrlFetcher;
import com.bumptech.glide.load.c.ModelLoaderFactory;
import com.bumptech.glide.load.c.e;
import com.bumptech.glide.load.c.s;

import java.io.InputStream;

public class c implements ModelLoaderFactory<e, InputStream> {

    @Override
    public s<e, InputStream> build(Context context) {
        return (model, width, height) -> new UrlFetcher(model.toString());
    }
}
