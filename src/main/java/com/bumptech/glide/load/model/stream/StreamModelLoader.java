package com.bumptech.glide.load.model.stream;

import com.bumptech.glide.load.model.ModelLoader;

import java.io.InputStream;

/**
 * A {@link ModelLoader} whose data is an {@link InputStream}.
 *
 * @param <T> The type of the model.
 */
public interface StreamModelLoader<T> extends ModelLoader<T, InputStream> {
	
}
