package com.ixrenix.monster.locker;

import java.io.IOException;
import java.io.InputStream;

// Fetcher that never supplies a stream; it only reports its url as key.
class PreloadStreamFetcher implements com.bumptech.glide.load.a.c {
	final StringModelLoader owner;

	final String url;

	PreloadStreamFetcher(StringModelLoader ownerRef, String theUrl) {
		owner = ownerRef;
		url = theUrl;
	}

	/**
	 * Always throws IOException; b() with no argument returns the url, the only value this fetcher
	 * gives.
	 */
	public InputStream openStream(com.bumptech.glide.k properties) throws IOException {
		throw new IOException();
	}

	@Override
	public void a() {
	}

	@Override
	public Object b(com.bumptech.glide.k priority) throws IOException {
		return openStream(priority);
	}

	@Override
	public String b() {
		return url;
	}

	@Override
	public void c() {
	}
}
