// Stand-in for Glide (the library's entry point): a small image loader. It is made on first use, applying
// the GlideModule named in the manifest meta-data (value "GlideModule"). A load runs its fetcher and
// decoder on a worker thread and delivers on the main thread; source data goes through the disk cache.
package com.bumptech.glide;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.b.b.p;
import com.bumptech.glide.load.b.y;
import com.bumptech.glide.load.c.ModelLoaderFactory;
import com.bumptech.glide.load.c.s;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.FutureTask;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

public class g_2 {
    private static final String TAG = "ImageLoader";
    private static g_2 instance;

    private final Context context;
    private final com.bumptech.glide.load.b.b.b_2 diskCacheFactory;
    private final p memoryCache;
    private final com.bumptech.glide.load.b.a.e bitmapPool;
    private final RequestManager requestManager = new RequestManager(this);
    private final Map<List<Class<?>>, s<?, ?>> loaders = new ConcurrentHashMap<>();
    /** The load in progress per view (or other target); used on the main thread only. */
    private final Map<Object, Load> loads = new WeakHashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final AtomicLong jobOrder = new AtomicLong();
    private final ThreadPoolExecutor executor = new ThreadPoolExecutor(2, 2, 0, TimeUnit.MILLISECONDS,
            new PriorityBlockingQueue<>(), runnable -> {
                Thread thread = new Thread(runnable, TAG);
                thread.setDaemon(true);
                return thread;
            });
    private com.bumptech.glide.load.b.b.a_2 diskCache;
    private boolean diskCacheOpened;

    g_2(Context context, com.bumptech.glide.load.b.b.b_2 diskCacheFactory, p memoryCache,
        com.bumptech.glide.load.b.a.e bitmapPool) {
        this.context = context;
        this.diskCacheFactory = diskCacheFactory;
        this.memoryCache = memoryCache;
        this.bitmapPool = bitmapPool;
    }

    /**
     * The loader, made on first use. A new application context (a new test run in one process) gets a
     * new loader.
     */
    public static synchronized g_2 a(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.context != app) {
            if (instance != null) {
                instance.executor.shutdown();
            }
            List<com.bumptech.glide.e.a_2> modules = modules(app);
            i_2 builder = new i_2(app);
            for (com.bumptech.glide.e.a_2 module : modules) {
                module.a(app, builder);
            }
            instance = builder.build();
            for (com.bumptech.glide.e.a_2 module : modules) {
                module.a(app, instance);
            }
        }
        return instance;
    }

    public static RequestManager b(Context context) {
        return a(context).requestManager;
    }

    /** Cancels the view's load and clears its image. Main thread. */
    public static void a(View view) {
        cancel(view);
        if (view instanceof ImageView) {
            ((ImageView) view).setImageDrawable(null);
        }
    }

    /** Cancels the target's load and clears it. Main thread. */
    public static void a(Target<?> target) {
        cancel(target instanceof ImageViewTarget ? ((ImageViewTarget) target).view : target);
        target.onLoadCleared();
    }

    public void a(j category) {
        memoryCache.a(category.multiplier);
    }

    /** Clears the memory cache. */
    public void f() {
        memoryCache.a();
    }

    public com.bumptech.glide.load.b.a.e a() {
        return bitmapPool;
    }

    /** Registers the loader factory for a model and data class. */
    public <T, Y> void a(Class<T> modelClass, Class<Y> dataClass, ModelLoaderFactory<T, Y> factory) {
        loaders.put(List.of(modelClass, dataClass), factory.build(context));
    }

    void trimMemory(int level) {
        memoryCache.a(level);
    }

    @SuppressWarnings("unchecked")
    <T, Y> s<T, Y> loader(Class<T> modelClass, Class<Y> dataClass) {
        return (s<T, Y>) loaders.get(List.of(modelClass, dataClass));
    }

    /**
     * Starts a load into target, replacing the owner's (the view's, or the target's) load in progress.
     * A null diskKey or memoryKey skips that cache. Main thread.
     */
    <R> void load(Object owner, Target<R> target, com.bumptech.glide.load.a.c<?> fetcher, String diskKey,
                  com.bumptech.glide.load.c_2 memoryKey, k priority, ResourceDecoder<Object, R> decoder,
                  int width, int height) {
        cancel(owner);
        if (memoryKey != null) {
            y<?> cached = memoryCache.a(memoryKey);
            if (cached != null) {
                memoryCache.b(memoryKey, cached);
                @SuppressWarnings("unchecked") R resource = (R) cached.get();
                target.onResourceReady(resource);
                return;
            }
        }
        target.onLoadCleared();
        Load load = new Load(fetcher);
        loads.put(owner, load);
        execute(priority, () -> {
            R result = null;
            try {
                if (!load.cancelled) {
                    result = decoder.decode(fetch(fetcher, diskKey, priority), width, height);
                }
            } catch (Exception | OutOfMemoryError e) {
                Log.w(TAG, "Load failed: " + fetcher.b() + ": " + e);
            } finally {
                fetcher.a();
            }
            R resource = result;
            mainHandler.post(() -> {
                if (loads.get(owner) != load) {
                    return;
                }
                loads.remove(owner);
                if (resource != null) {
                    if (memoryKey != null) {
                        memoryCache.b(memoryKey, memoryResource(resource));
                    }
                    target.onResourceReady(resource);
                }
            });
        });
    }

    /** downloadOnly: a future for the file of the source data in the disk cache. */
    com.bumptech.glide.g.a_2<File> download(com.bumptech.glide.load.a.c<?> fetcher, String diskKey, k priority) {
        FileFuture future = new FileFuture(fetcher, () -> {
            try {
                Object data = fetch(fetcher, diskKey, priority);
                if (!(data instanceof File)) {
                    throw new IOException("Not cached: " + fetcher.b());
                }
                return (File) data;
            } finally {
                fetcher.a();
            }
        });
        execute(priority, future);
        return future;
    }

    /** The cached source file for diskKey if there is one, else the fetcher's data, stored when it's a stream. */
    private Object fetch(com.bumptech.glide.load.a.c<?> fetcher, String diskKey, k priority) throws Exception {
        com.bumptech.glide.load.b.b.a_2 cache = diskKey != null ? diskCache() : null;
        File file = cache != null ? cache.get(diskKey) : null;
        if (file != null) {
            return file;
        }
        Object data = fetcher.b(priority);
        return cache != null && data instanceof InputStream ? cache.put(diskKey, (InputStream) data) : data;
    }

    private synchronized com.bumptech.glide.load.b.b.a_2 diskCache() {
        if (!diskCacheOpened) {
            diskCacheOpened = true;
            diskCache = diskCacheFactory.a();
        }
        return diskCache;
    }

    private void execute(k priority, Runnable work) {
        executor.execute(new Job(priority.ordinal(), jobOrder.getAndIncrement(), work));
    }

    private static void cancel(Object owner) {
        g_2 glide = instance;
        Load load = glide != null ? glide.loads.remove(owner) : null;
        if (load != null) {
            load.cancelled = true;
            load.fetcher.c();
        }
    }

    private static List<com.bumptech.glide.e.a_2> modules(Context context) {
        List<com.bumptech.glide.e.a_2> modules = new ArrayList<>();
        Bundle metaData;
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            metaData = info.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        if (metaData != null) {
            for (String key : metaData.keySet()) {
                if ("GlideModule".equals(metaData.get(key))) {
                    try {
                        modules.add((com.bumptech.glide.e.a_2) Class.forName(key).getDeclaredConstructor().newInstance());
                    } catch (ReflectiveOperationException | ClassCastException e) {
                        throw new IllegalArgumentException("Cannot make GlideModule " + key, e);
                    }
                }
            }
        }
        return modules;
    }

    private static <Z> y<Z> memoryResource(Z value) {
        int size = value instanceof Bitmap ? ((Bitmap) value).getByteCount() : 1;
        return new y<Z>() {
            @Override
            public Z get() {
                return value;
            }

            @Override
            public int getSize() {
                return size;
            }
        };
    }

    private static final class Load {
        final com.bumptech.glide.load.a.c<?> fetcher;
        volatile boolean cancelled;

        Load(com.bumptech.glide.load.a.c<?> fetcher) {
            this.fetcher = fetcher;
        }
    }

    /** A queued piece of work: higher priority first, then in order of arrival. */
    private static final class Job implements Runnable, Comparable<Job> {
        final int priority;
        final long order;
        final Runnable work;

        Job(int priority, long order, Runnable work) {
            this.priority = priority;
            this.order = order;
            this.work = work;
        }

        @Override
        public void run() {
            work.run();
        }

        @Override
        public int compareTo(Job other) {
            return priority != other.priority ? Integer.compare(priority, other.priority)
                    : Long.compare(order, other.order);
        }
    }

    private static final class FileFuture extends FutureTask<File> implements com.bumptech.glide.g.a_2<File> {
        private final com.bumptech.glide.load.a.c<?> fetcher;

        FileFuture(com.bumptech.glide.load.a.c<?> fetcher, Callable<File> callable) {
            super(callable);
            this.fetcher = fetcher;
        }

        @Override
        public void a() {
            if (cancel(false)) {
                fetcher.c();
            }
        }
    }
}
