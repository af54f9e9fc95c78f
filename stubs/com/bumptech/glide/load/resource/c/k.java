// Stand-in for Glide's GifFrameLoader.FrameLoaderCallback: message 1 hands a ready frame to the loader,
// message 2 clears a frame that is no longer needed.
package com.bumptech.glide.load.resource.c;

import android.os.Handler;
import android.os.Message;

import com.bumptech.glide.g_2;

public class k implements Handler.Callback {
    private final g loader;

    public k(g loader) {
        this.loader = loader;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 1) {
            loader.a((i) msg.obj);
            return true;
        }
        if (msg.what == 2) {
            g_2.a((i) msg.obj);
            return true;
        }
        return false;
    }
}
