// Stand-in for the Audience Network's NativeAd: loading delivers placeholder content (texts, an
// icon and a cover image drawn as plain grey shapes) to the listener on the main looper. A click
// on the registered view or any view inside it reports onAdClicked.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class NativeAd implements Ad {
    private AdListener adListener;
    private View.OnTouchListener touchListener;
    private View registeredView;

    private String adTitle;
    private String adBody;
    private String adCallToAction;
    private Image adIcon;
    private Image adCoverImage;

    /**
     * The placement id is ignored in this stub, so every placement gets the same placeholder
     * content, while the Audience Network requests an ad for the given placement id.
     */
    public NativeAd(Context context, String placementId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * The cache flag is ignored, and loading never reports onError in this stub, unlike the
     * Audience Network, where a load can fail, for example with no fill or a network error.
     */
    public void loadAd(MediaCacheFlag flag) {
        new Handler(Looper.getMainLooper()).post(() -> {
            adTitle = "Placeholder Ad";
            adBody = "This is a placeholder ad.";
            adCallToAction = "Learn More";
            adIcon = new Image(128, 128);
            adCoverImage = new Image(1200, 628);
            if (adListener != null) {
                adListener.onAdLoaded(this);
            }
        });
    }

    public String getAdTitle() {
        return adTitle;
    }

    public String getAdBody() {
        return adBody;
    }

    public String getAdCallToAction() {
        return adCallToAction;
    }

    public Image getAdIcon() {
        return adIcon;
    }

    public Image getAdCoverImage() {
        return adCoverImage;
    }

    public static void downloadAndDisplayImage(Image image, ImageView imageView) {
        GradientDrawable placeholder = new GradientDrawable();
        placeholder.setColor(Color.LTGRAY);
        placeholder.setSize(image.getWidth(), image.getHeight());
        imageView.setImageDrawable(placeholder);
    }

    public void registerViewForInteraction(View view) {
        unregisterView();
        registeredView = view;
        // A click only tells the listener in this stub, while the Audience Network also opens the
        // ad's destination.
        setListeners(view, v -> {
            if (adListener != null) {
                adListener.onAdClicked(this);
            }
        }, (v, event) -> {
            // The app's touch listener only watches; the touch still makes the click.
            if (touchListener != null) {
                touchListener.onTouch(v, event);
            }
            return false;
        });
    }

    public void unregisterView() {
        if (registeredView != null) {
            setListeners(registeredView, null, null);
            registeredView = null;
        }
    }

    public void setOnTouchListener(View.OnTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    private static void setListeners(View view, View.OnClickListener click, View.OnTouchListener touch) {
        view.setOnClickListener(click);
        view.setOnTouchListener(touch);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                setListeners(group.getChildAt(i), click, touch);
            }
        }
    }

    public enum MediaCacheFlag {
        ALL
    }

    public static class Image {
        private final int width;
        private final int height;

        Image(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }
}
