package com.bumptech.glide.load.resource.c;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.bumptech.glide.c_2;
import com.bumptech.glide.g_2;

/**
 * Loads the frames of a GIF one after another and reports each finished frame.
 */
class g {
    private final com.bumptech.glide.b.a_2 gifDecoder;
    private final Handler handler;
    private final j frameReader;

    private c_2<com.bumptech.glide.b.a_2, com.bumptech.glide.b.a_2, Bitmap, Bitmap> requestBuilder;
    private i currentFrame;
    private boolean isRunning = false;
    private boolean isCleared;
    private boolean isLoadPending = false;

    public g(Context context, j frameReader,
                          com.bumptech.glide.b.a_2 gifDecoder, int width, int height) {

        // Passes a null handler so the other constructor creates one on the main looper.
        this(frameReader, gifDecoder, null, a(context, gifDecoder, width, height, g_2.a(context).a()));
    }

    g(j frameReader,
                   com.bumptech.glide.b.a_2 gifDecoder,
                   Handler handler,
                   c_2<com.bumptech.glide.b.a_2, com.bumptech.glide.b.a_2, Bitmap, Bitmap> requestBuilder) {
        // Without a supplied handler, frame messages are handled on the main thread.
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper(), new k(this));
        }

        this.frameReader = frameReader;
        this.gifDecoder = gifDecoder;
        this.handler = handler;
        this.requestBuilder = requestBuilder;
    }

    private static c_2<com.bumptech.glide.b.a_2, com.bumptech.glide.b.a_2, Bitmap, Bitmap> a(Context context,
                                                                                                       com.bumptech.glide.b.a_2 gifDecoder, int width, int height,
                                                                                                       com.bumptech.glide.load.b.a.e bitmapPool) {
        o frameResourceDecoder =
                new o(bitmapPool);
        m sourceEncoder = new m();
        com.bumptech.glide.load.b_2 decoder = com.bumptech.glide.load.resource.a_2.b();
        return g_2.b(context)
              .a(sourceEncoder, com.bumptech.glide.b.a_2.class)
                .a(gifDecoder)
                .a(Bitmap.class)
                .b(decoder)
                .b(frameResourceDecoder)
                .b(true)
                .b(com.bumptech.glide.load.b.e.NONE)
                .b(width, height);
    }

    /**
     * Starts at most one load at a time. It does nothing while stopped or while a load is
     * outstanding; the pending flag clears again in a(i).
     */
    private void e() {
        if (!isRunning || isLoadPending) {
            return;
        }

        isLoadPending = true;
        gifDecoder.a();

        // The frame is due at uptime plus the decoder's b() value. For example, 1000 ms + 100 ms
        // gives a target of 1100 ms.
        long targetTime = SystemClock.uptimeMillis() + gifDecoder.b();
        i next = new i(handler, gifDecoder.d(), targetTime);

        requestBuilder
                .b(new l())
                .a(next);
    }

    /**
     * Calling this while already running has no effect.
     */
    public void a() {
        if (isRunning) {
            return;
        }

        isRunning = true;
        isCleared = false;

        e();
    }

    public void a(com.bumptech.glide.load.g<Bitmap> transformation) {
        if (transformation == null) {
            throw new NullPointerException("Transformation must not be null");
        }
        // Replaces the builder, so only loads started after this call use the transformation.
        this.requestBuilder = requestBuilder.b(new com.bumptech.glide.load.g[]{transformation});
    }

    /**
     * Only stops new loads from being scheduled; a load already started still arrives in a(i).
     */
    public void b() {
        isRunning = false;
    }

    /**
     * Once cleared, any frame that still arrives is passed straight to message 2 and never stored.
     */
    public void c() {
        b();
        if (currentFrame != null) {
            g_2.a(currentFrame);
            currentFrame = null;
        }
        isCleared = true;
    }

    public Bitmap d() {
        return currentFrame != null ? currentFrame.a() : null;
    }

    void a(i next) {
        // message 2 asks the handler to clear the given frame
        if (isCleared) {
            handler.obtainMessage(2, next).sendToTarget();
        } else {
            // The new frame is stored before the old one is queued for clearing.
            i previous = currentFrame;
            currentFrame = next;
            frameReader.b(next.b);
            if (previous != null) {
                handler.obtainMessage(2, previous).sendToTarget();
            }

            // The pending flag must drop before e(), or e() would return without starting the next
            // frame.
            isLoadPending = false;
            e();
        }
    }
}
