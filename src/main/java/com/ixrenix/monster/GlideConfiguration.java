package com.ixrenix.monster;

import android.content.Context;
import android.os.Environment;

import com.bumptech.glide.g_2;
import com.bumptech.glide.i_2;
import com.bumptech.glide.integration.okhttp3.c;
import com.bumptech.glide.load.b.b.i;
import com.bumptech.glide.load.b.b.o;
import com.bumptech.glide.load.b.b.r;
import com.ixrenix.monster.helper.Logger;

import java.io.InputStream;

public class GlideConfiguration implements com.bumptech.glide.e.a_2 {

	@Override
	public void a(Context context, i_2 builder) {

		// The memory cache and bitmap pool use calc's a() and b() values, which are logged first.
		r calc = new r(context);
		int defaultMemoryCacheSize = calc.a();
		int defaultBitmapPoolSize = calc.b();

		Logger.logDebug("defaultMemoryCacheSize : " + defaultMemoryCacheSize);
		Logger.logDebug("defaultBitmapPoolSize : " + defaultBitmapPoolSize);

		String downloadDirectoryPath = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/locker/";
		// The disk cache limit is 70 * 1024 * 1024 = 73,400,320 bytes.
		builder.a(new i(downloadDirectoryPath, 70 * 1024 * 1024));
		builder.a(new o(defaultMemoryCacheSize));
		builder.a(new com.bumptech.glide.load.b.a.i(defaultBitmapPoolSize));
	}

	@Override
	public void a(Context context, g_2 glide) {

		// Loads InputStreams through the okhttp3 integration's c.
		glide.a(com.bumptech.glide.load.c.e.class, InputStream.class, new c());
	}
}
