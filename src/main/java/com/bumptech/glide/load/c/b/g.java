package com.bumptech.glide.load.c.b;

import com.bumptech.glide.load.c.s;

import java.io.InputStream;

/**
 * An {@link s} whose data is an {@link InputStream}.
 *
 * @param <T> The type of the model.
 */
public interface g<T> extends s<T, InputStream> {
	
}
