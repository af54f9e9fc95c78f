// Stand-in for Glide's GifFrameLoader.FrameSignature: a key equal only to itself, so no two frames share one.
package com.bumptech.glide.load.resource.c;

import com.bumptech.glide.load.c_2;

public class l implements c_2 {
}
