// Stand-in for Glide's ImageViewTarget: shows the decoded bitmap in an ImageView.
package com.bumptech.glide;

import android.graphics.Bitmap;
import android.widget.ImageView;

final class ImageViewTarget implements Target<Bitmap> {
    final ImageView view;

    ImageViewTarget(ImageView view) {
        this.view = view;
    }

    @Override
    public void onResourceReady(Bitmap resource) {
        view.setImageBitmap(resource);
    }

    @Override
    public void onLoadCleared() {
        view.setImageDrawable(null);
    }
}
