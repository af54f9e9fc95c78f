package com.ixrenix.monster.locker;

import java.io.InputStream;

class StringModelLoader implements com.bumptech.glide.load.c.b.g<String> {
	final ImagePreloadTask task;

	StringModelLoader(ImagePreloadTask taskRef) {
		task = taskRef;
	}

	@Override
	public com.bumptech.glide.load.a.c<InputStream> a(String model, int width, int height) {
		// Every model gets a fetcher that cannot open a stream, keyed by the model string.
		return new PreloadStreamFetcher(this, model);
	}
}
