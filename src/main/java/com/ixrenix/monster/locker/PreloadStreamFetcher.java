package com.ixrenix.monster.locker;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;

import java.io.IOException;
import java.io.InputStream;

// Fetcher that never supplies a stream; it only reports its url as key.
class PreloadStreamFetcher implements DataFetcher {
	final StringModelLoader owner;

	final String url;

	PreloadStreamFetcher(StringModelLoader ownerRef, String theUrl) {
		owner = ownerRef;
		url = theUrl;
	}

	/**
	 * Always throws IOException; getId() returns the url, the only value this fetcher gives.
	 */
	public InputStream openStream(Priority priority) throws IOException {
		throw new IOException();
	}

	@Override
	public void cleanup() {
	}

	@Override
	public Object loadData(Priority priority) throws IOException {
		return openStream(priority);
	}

	@Override
	public String getId() {
		return url;
	}

	@Override
	public void cancel() {
	}
}
