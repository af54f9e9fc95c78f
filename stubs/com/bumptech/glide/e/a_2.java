// Stand-in for Glide's GlideModule: named in the manifest meta-data (value "GlideModule"), applied on first use.
package com.bumptech.glide.e;

import android.content.Context;

import com.bumptech.glide.g_2;
import com.bumptech.glide.i_2;

public interface a_2 {

    /** Sets options on the builder before the loader is made. */
    void a(Context context, i_2 builder);

    /** Registers components on the loader once it is made. */
    void a(Context context, g_2 glide);
}
