/*
 * Supplies the pager's pages from activity.adList. When activity.pageOffset is positive, the page
 * at rewardPageIndex is a native ad unit inflated from fb_ad_unit, bound to the application's
 * popup native ad and tagged with its position. Every other page is a black placeholder ImageView
 * that activity.loadAdImage fills. destroyItem and getItemPosition tell the two kinds of page
 * apart by that tag. The page count is the list size plus pageOffset, so a null list leaves only
 * the offset pages.
 */
package com.ixrenix.monster.locker;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixrenix.monster.R;
import com.ixrenix.monster.helper.Logger;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;

class NativeAdPagerAdapter extends PagerAdapter {
	final LockerActivity activity;

	public NativeAdPagerAdapter(LockerActivity lockerActivity)
	{
		activity = lockerActivity;
	}

	/**
	 * The view is built with the application context. Center-crop scaling fills the page, and the
	 * black background shows until loadAdImage sets an image.
	 */
	private ImageView createPlaceholderView() {
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

		ImageView imageView = new ImageView(activity.getApplicationContext());
		imageView.setLayoutParams(lp);

		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imageView.setBackgroundColor(Color.BLACK);
		return imageView;
	}

	private void bindNativeAd(NativeAd ad, View unitView, Context context) {
		ImageView nativeAdIcon = (ImageView) unitView.findViewById(R.id.native_ad_icon);
		TextView nativeAdTitle = (TextView) unitView.findViewById(R.id.native_ad_title);
		TextView nativeAdBody = (TextView) unitView.findViewById(R.id.native_ad_body);
		MediaView nativeAdMedia = (MediaView) unitView.findViewById(R.id.native_ad_media);

		Button nativeAdCallToAction = (Button) unitView.findViewById(R.id.native_ad_call_to_action);
		nativeAdCallToAction.setText(ad.getAdCallToAction());
		nativeAdCallToAction.setVisibility(View.VISIBLE);
		nativeAdTitle.setText(ad.getAdTitle());
		nativeAdBody.setText(ad.getAdBody());

		NativeAd.downloadAndDisplayImage(ad.getAdIcon(), nativeAdIcon);

		NativeAd.Image image = ad.getAdCoverImage();
		int imgWidth = image.getWidth();
		int imgHeight = image.getHeight();

		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		final Display display = wm.getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();
		display.getMetrics(metrics);
		int screenWidth = metrics.widthPixels;
		int screenHeight = metrics.heightPixels;

		// Scale the cover to the screen width, capped at a third of the screen height
		int adImgWidth = screenWidth;
		// With a 1080x1920 screen and a 1200x628 cover, 1080/1200*628 = 565.2, truncated to 565,
		// which is under the cap of 640. A 600x800 cover would give 1440 and be capped to 640.
		int adImgHeight = (int)((double)adImgWidth / imgWidth * imgHeight);
		adImgHeight = Math.min(adImgHeight, screenHeight / 3);

		nativeAdMedia.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth, adImgHeight));

		nativeAdMedia.setNativeAd(ad);
		AdChoicesView adChoicesView = new AdChoicesView(activity, ad);
		RelativeLayout relMedia = (RelativeLayout)unitView.findViewById(R.id.native_ad_media_layout);
		// Index 1 places the AdChoices view second among the media layout's children, so that
		// layout must already hold at least one child.
		relMedia.addView(adChoicesView, 1);

		// Registering the whole unit lets the ad SDK handle clicks anywhere on it.
		ad.registerViewForInteraction(unitView);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		try {
			// Untagged pages are the image placeholders, so their Glide request is cleared and
			// their drawable dropped. The tagged ad page only loses its tag.
			if (((View) object).getTag() == null) {
				Glide.clear((View) object);
				((ImageView) object).setImageDrawable(null);
			} else {
				((View) object).setTag(null);
			}
			container.removeView((View) object);
		} catch (Exception e) {
			Logger.logException(e);
		}
	}

	@Override
	public int getCount() {
		// Five ads with pageOffset 1 give a count of 6.
		if (activity.adList == null) return activity.pageOffset;
		return activity.adList.size() + activity.pageOffset;
	}

	@Override
	public int getItemPosition(Object obj) {
		try {
			// Untagged views are looked up in adList, giving POSITION_NONE when absent; the tagged
			// page keeps rewardPageIndex while pageOffset is positive. Failures also give POSITION_NONE.
			if (((View) obj).getTag() == null) {
				int indexOf = activity.adList.indexOf(obj);
				if (indexOf == -1)
					indexOf = POSITION_NONE;

				return indexOf;
			} else {
				if (activity.pageOffset > 0)
					return activity.rewardPageIndex;
			}
		} catch (Exception e) {
			Logger.logException(e);
		}
		return POSITION_NONE;
	}

	// This method should create the page for the given position passed to it as an argument.
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Logger.logDebug("instantiateItem position = " + position);
		try {
			View view = null;

			if (activity.pageOffset > 0) {
				Logger.logDebug("instantiateItem position : " + position + " / fbAdPosition : " + activity.rewardPageIndex);
				if (position == activity.rewardPageIndex) {
					LinearLayout adView = new LinearLayout(activity.getApplicationContext());
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
					adView.setLayoutParams(layoutParams);

					adView.setBackgroundResource(R.drawable.fb_ad_bg);

					LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					// Inflating with adView as root attaches fb_ad_unit inside it and returns
					// adView itself, which keeps its background and layout params.
					adView = (LinearLayout) inflater.inflate(R.layout.fb_ad_unit, adView);
					view = adView;
					adView.setTag(Integer.valueOf(position));

					// A null from getPopupNativeAd throws below and is caught, so this page is not
					// added and null is returned.
					NativeAd ad = activity.application.getPopupNativeAd();
					// Unregister last ad
					ad.unregisterView();

					bindNativeAd(ad, view, activity);
					ad.setOnTouchListener(new AdTouchListener(this));
					container.addView(view);
					return view;
				}
				int newPosition = position;
				// Pages after the ad page map back to list indices. With rewardPageIndex 2 and
				// pageOffset 1, position 4 loads ad 3, while positions 0 and 1 load ads 0 and 1.
				if (position > activity.rewardPageIndex) {
					newPosition = position - activity.pageOffset;
				}
				Logger.logError("instantiateItem position : " + position + " / newPosition : " + newPosition);
				view = createPlaceholderView();
				activity.loadAdImage(newPosition, (ImageView) view);
			} else {
				view = createPlaceholderView();
				activity.loadAdImage(position, (ImageView) view);
			}
			container.addView(view);
			return view;

		} catch (OutOfMemoryError e) {
			Logger.logInfoTagged("TutorialPagerAdapter", "OutOfMemoryError");
		} catch (Exception e) {
			Logger.logException(e);
		}
		// When building the page fails, including on OutOfMemoryError, the page is not added and
		// null is returned.
		return null;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Each page object is the page view itself, so comparing identity is enough.
		return view == object;
	}
}
