/*
 * Glide model loader that turns a url string into a PreloadStreamFetcher and ignores the requested
 * size. That fetcher always throws on load, so it never downloads data itself.
 */
package com.ixrenix.monster.locker;

import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.stream.StreamModelLoader;

import java.io.InputStream;

class StringModelLoader implements StreamModelLoader<String> {
	final ImagePreloadTask task;

	StringModelLoader(ImagePreloadTask taskRef) {
		task = taskRef;
	}

	@Override
	public DataFetcher<InputStream> getResourceFetcher(String model, int width, int height) {
		return new PreloadStreamFetcher(this, model);
	}
}
