/*
 * Glide stream loader for string models that hands every request to a KeyedStreamFetcher.
 */
package com.ixrenix.monster.locker;

import android.content.Context;

import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.stream.StreamModelLoader;

import java.io.InputStream;

/**
 * Cache-only loader of the lock screen: its fetcher never downloads, so only preloaded images show.
 */
public class GlideStringLoaderFactory implements StreamModelLoader<String> {
	public GlideStringLoaderFactory(Context context) {
	}

	@Override
	public DataFetcher<InputStream> getResourceFetcher(String model, int width, int height) {
		// A new fetcher per request, holding this loader and the model; width and height are not
		// passed on.
		return new KeyedStreamFetcher(this, model);
	}
}
