// Stand-in for the GIF frame target of Glide's GifFrameLoader: keeps a decoded frame and, when it arrives,
// sends message 1 (with itself) to the handler at the frame's due time.
package com.bumptech.glide.load.resource.c;

import android.graphics.Bitmap;
import android.os.Handler;

import com.bumptech.glide.Target;

public class i implements Target<Bitmap> {
    private final Handler handler;
    private final long targetTime;
    final int b;
    private Bitmap resource;

    public i(Handler handler, int index, long targetTime) {
        this.handler = handler;
        this.b = index;
        this.targetTime = targetTime;
    }

    public Bitmap a() {
        return resource;
    }

    @Override
    public void onResourceReady(Bitmap resource) {
        this.resource = resource;
        handler.sendMessageAtTime(handler.obtainMessage(1, this), targetTime);
    }

    @Override
    public void onLoadCleared() {
        resource = null;
    }
}
