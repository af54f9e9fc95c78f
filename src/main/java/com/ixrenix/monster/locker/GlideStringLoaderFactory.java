package com.ixrenix.monster.locker;

import android.content.Context;

import java.io.InputStream;

/**
 * Cache-only loader of the lock screen: its fetcher never downloads, so only preloaded images show.
 */
public class GlideStringLoaderFactory implements com.bumptech.glide.load.c.b.g<String> {
	public GlideStringLoaderFactory(Context context) {
	}

	@Override
	public com.bumptech.glide.load.a.c<InputStream> a(String model, int width, int height) {
		return new KeyedStreamFetcher(this, model);
	}
}
