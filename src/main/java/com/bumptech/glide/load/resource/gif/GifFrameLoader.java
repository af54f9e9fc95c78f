/*
 * Plays a GIF one frame ahead of display. Each load advances the GifDecoder and asks Glide,
 * through a builder that skips both caches, for that frame's bitmap. A DelayTarget holds the
 * result and posts MSG_DELAY to the handler for its due time. onFrameReady then swaps the shown
 * frame, tells the FrameCallback, queues the old frame for MSG_CLEAR and starts the next load.
 * isRunning gates new loads, isLoadPending keeps at most one load in flight, and isCleared turns
 * frames that arrive late into clears.
 */
package com.bumptech.glide.load.resource.gif;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.bumptech.glide.GenericRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.load.Encoder;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.NullEncoder;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.util.UUID;

/**
 * Loads the frames of a GIF one after another and reports each finished frame.
 */
class GifFrameLoader {
    private final GifDecoder gifDecoder;
    private final Handler handler;
    private final FrameCallback callback;

    /**
     * Not final because setFrameTransformation swaps it for a transformed copy.
     */
    private GenericRequestBuilder<GifDecoder, GifDecoder, Bitmap, Bitmap> requestBuilder;
    /**
     * The frame on show; getCurrentFrame reads its bitmap, onFrameReady replaces it and clear()
     * releases it.
     */
    private DelayTarget current;
    private boolean isRunning = false;
    private boolean isCleared;
    private boolean isLoadPending = false;

    public interface FrameCallback {
        void onFrameReady(int index);
    }

    /**
     * Glide.get(context) supplies the BitmapPool that is handed to GifFrameResourceDecoder.
     */
    public GifFrameLoader(Context context, FrameCallback callback,
                          GifDecoder gifDecoder, int width, int height) {

        // Passes a null handler so the other constructor creates one on the main looper.
        this(callback, gifDecoder, null, getRequestBuilder(context, gifDecoder, width, height, Glide.get(context).getBitmapPool()));
    }

    /**
     * Takes the handler and request builder directly; the public constructor forwards here with a
     * null handler and a builder from getRequestBuilder.
     */
    GifFrameLoader(FrameCallback callback,
                   GifDecoder gifDecoder,
                   Handler handler,
                   GenericRequestBuilder<GifDecoder, GifDecoder, Bitmap, Bitmap> requestBuilder) {
        // Without a supplied handler, frame messages are handled on the main thread.
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper(), new FrameLoaderCallback());
        }

        this.callback = callback;
        this.gifDecoder = gifDecoder;
        this.handler = handler;
        this.requestBuilder = requestBuilder;
    }

    /**
     * GifFrameModelLoader passes the decoder through unchanged, GifFrameResourceDecoder turns it
     * into the Bitmap, and NullEncoder is the source encoder. Memory and disk caching are both
     * off, so every frame is decoded rather than served from a cache, and override fixes the
     * output to width by height.
     */
    private static GenericRequestBuilder<GifDecoder, GifDecoder, Bitmap, Bitmap> getRequestBuilder(Context context,
                                                                                                       GifDecoder gifDecoder, int width, int height,
                                                                                                       BitmapPool bitmapPool) {
        GifFrameResourceDecoder frameResourceDecoder =
                new GifFrameResourceDecoder(bitmapPool);
        GifFrameModelLoader frameLoader = new GifFrameModelLoader();
        Encoder<GifDecoder> sourceEncoder = NullEncoder.get();
        return Glide.with(context)
              .using(frameLoader, GifDecoder.class)
                .load(gifDecoder)
                .as(Bitmap.class)
                .sourceEncoder(sourceEncoder)
                .decoder(frameResourceDecoder)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .override(width, height);
    }

    /**
     * Starts at most one load at a time. It does nothing while stopped or while a load is
     * outstanding; the pending flag clears again in onFrameReady.
     */
    private void loadNextFrame() {
        if (!isRunning || isLoadPending) {
            return;
        }

        isLoadPending = true;
        // Advancing before the request means both the DelayTarget index and the fetcher's id see
        // the new frame index.
        gifDecoder.advance();

        // The frame is due at uptime plus the next frame's delay. For example, 1000 ms + 100 ms
        // gives a target of 1100 ms.
        long targetTime = SystemClock.uptimeMillis() + gifDecoder.getNextDelay();
        // The index is read after advance(), so it names the frame this request will decode.
        DelayTarget next = new DelayTarget(handler, gifDecoder.getCurrentFrameIndex(), targetTime);

        // Each request gets a new random FrameSignature, so two loads from the same decoder never
        // match, even when the frame index repeats on the next loop.
        requestBuilder
                .signature(new FrameSignature())
                .into(next);
    }

    /**
     * Calling this while already running has no effect.
     */
    public void start() {
        if (isRunning) {
            return;
        }

        isRunning = true;
        isCleared = false;

        // Only the first load starts here; each later load is chained from onFrameReady.
        loadNextFrame();
    }

    public void setFrameTransformation(Transformation<Bitmap> transformation) {
        if (transformation == null) {
            throw new NullPointerException("Transformation must not be null");
        }
        // Replaces the builder, so only loads started after this call use the transformation.
        this.requestBuilder = requestBuilder.transform(transformation);
    }

    /**
     * Only stops new loads from being scheduled; a load already started still arrives in onFrameReady.
     */
    public void stop() {
        isRunning = false;
    }

    /**
     * Once cleared, any frame that still arrives is passed straight to MSG_CLEAR and never stored.
     */
    public void clear() {
        stop();
        if (current != null) {
            // Glide.clear ends the request behind the shown frame; nulling the field makes
            // getCurrentFrame return null afterwards.
            Glide.clear(current);
            current = null;
        }
        isCleared = true;
    }

    public Bitmap getCurrentFrame() {
        // A stored target came through MSG_DELAY, which onResourceReady sends only after setting
        // its bitmap.
        return current != null ? current.getResource() : null;
    }

    /**
     * Reached from handleMessage once a frame's due time arrives; apart from clear(), it is the
     * only place that changes current.
     */
    void onFrameReady(DelayTarget next) {
        // MSG_CLEAR asks the handler to clear the given frame
        if (isCleared) {
            handler.obtainMessage(FrameLoaderCallback.MSG_CLEAR, next).sendToTarget();
        } else {
            // The new frame is stored before the old one is queued for clearing.
            DelayTarget previous = current;
            current = next;
            // The callback gets only the index and reads the bitmap through getCurrentFrame, which
            // already returns the new frame.
            callback.onFrameReady(next.index);
            if (previous != null) {
                // The clear goes through the queue, so the old frame is released in a later
                // message, after the callback for the new frame has returned.
                handler.obtainMessage(FrameLoaderCallback.MSG_CLEAR, previous).sendToTarget();
            }

            // The pending flag must drop before loadNextFrame(), or it would return without starting
            // the next frame.
            isLoadPending = false;
            loadNextFrame();
        }
    }

    /**
     * Runs on the handler's looper. MSG_DELAY delivers a due frame to onFrameReady, and MSG_CLEAR
     * releases a finished target with Glide.clear.
     */
    private class FrameLoaderCallback implements Handler.Callback {
        public static final int MSG_DELAY = 1;
        public static final int MSG_CLEAR = 2;

        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == MSG_DELAY) {
                DelayTarget target = (DelayTarget) msg.obj;
                onFrameReady(target);
                return true;
            } else if (msg.what == MSG_CLEAR) {
                DelayTarget target = (DelayTarget) msg.obj;
                Glide.clear(target);
            }
            return false;
        }
    }

    /**
     * Glide target for one frame that keeps the bitmap and its index. If it decodes early it waits
     * for its slot; for example, targetTime 1100 ms decoded at 1040 ms is delivered at 1100 ms. If
     * it arrives late, it is handled at once.
     */
    static class DelayTarget extends SimpleTarget<Bitmap> {
        private final Handler handler;
        private final int index;
        private final long targetTime;
        private Bitmap resource;

        public DelayTarget(Handler handler, int index, long targetTime) {
            this.handler = handler;
            this.index = index;
            this.targetTime = targetTime;
        }

        public Bitmap getResource() {
            return resource;
        }

        @Override
        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
            this.resource = resource;
            Message msg = handler.obtainMessage(FrameLoaderCallback.MSG_DELAY, this);
            // targetTime is in uptimeMillis, which is the clock sendMessageAtTime uses.
            handler.sendMessageAtTime(msg, targetTime);
        }
    }

    /**
     * Request signature equal only to one holding the same UUID, so no two frame requests share a
     * key.
     */
    static class FrameSignature implements Key {
        private final UUID uuid;

        public FrameSignature() {
            this(UUID.randomUUID());
        }

        /**
         * Takes a given UUID, which lets two signatures be made equal on purpose.
         */
        FrameSignature(UUID uuid) {
            this.uuid = uuid;
        }

        @Override
        public boolean equals(Object o) {
            if (o instanceof FrameSignature) {
                FrameSignature other = (FrameSignature) o;
                return other.uuid.equals(uuid);
            }
            return false;
        }

        @Override
        public int hashCode() {
            return uuid.hashCode();
        }

        @Override
        public void updateDiskCacheKey(MessageDigest messageDigest) throws UnsupportedEncodingException {
            throw new UnsupportedOperationException("Not implemented");
        }
    }
}
