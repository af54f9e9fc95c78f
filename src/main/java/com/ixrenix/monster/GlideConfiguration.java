/*
 * Glide module that sets a disk cache in a locker subfolder of the app's external pictures
 * directory. It sizes the memory cache and bitmap pool from Glide's own calculator, logging both
 * sizes first, and routes URL loading through the OkHttp integration.
 */
package com.ixrenix.monster;

import android.content.Context;
import android.os.Environment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.GlideModule;
import com.ixrenix.monster.helper.Logger;

import java.io.InputStream;

public class GlideConfiguration implements GlideModule {

	@Override
	public void applyOptions(Context context, GlideBuilder builder) {

		// The memory cache and bitmap pool use the calculator's default sizes, which are logged first.
		MemorySizeCalculator calculator = new MemorySizeCalculator(context);
		int defaultMemoryCacheSize = calculator.getMemoryCacheSize();
		int defaultBitmapPoolSize = calculator.getBitmapPoolSize();

		Logger.logDebug("defaultMemoryCacheSize : " + defaultMemoryCacheSize);
		Logger.logDebug("defaultBitmapPoolSize : " + defaultBitmapPoolSize);

		String downloadDirectoryPath = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/locker/";
		// The disk cache limit is 70 * 1024 * 1024 = 73,400,320 bytes.
		builder.setDiskCache(new DiskLruCacheFactory(downloadDirectoryPath, 70 * 1024 * 1024));
		// Reusing the calculator's values keeps memory use at Glide's device-based defaults while
		// still supplying explicit cache objects.
		builder.setMemoryCache(new LruResourceCache(defaultMemoryCacheSize));
		builder.setBitmapPool(new LruBitmapPool(defaultBitmapPoolSize));
	}

	@Override
	public void registerComponents(Context context, Glide glide) {

		// Loads InputStreams through the okhttp3 integration's loader.
		glide.register(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory());
	}
}
