package com.ixrenix.monster.locker;

import com.ixrenix.monster.helper.Logger;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;

class NativeAdListener implements AdListener {

	final AdService service;

	NativeAdListener(AdService service) {
		this.service = service;
	}

	@Override
	public void onError(Ad ad, AdError adError) {

		// Any load error drops the preloaded ad.
		AdService.app.setNativeAd(null);
		Logger.logDebug("onError adError : " + adError.getErrorMessage());
	}

	@Override
	public void onAdLoaded(Ad ad) {
		Logger.logDebug("onAdLoaded ad : " + ad);
		NativeAd fbAd = AdService.app.getNativeAd();
		// Drop the preloaded ad unless it is the one that just loaded; that one becomes the ad the
		// locker pages, and the preload slot is free for the next one
		if (fbAd == null || fbAd != ad) {
			AdService.app.setNativeAd(null);
			Logger.logDebug("getFbAdPreload is null");
		} else {
			AdService.app.setPopupNativeAd((NativeAd) ad);
			AdService.app.setNativeAd(null);
		}
	}

	@Override
	public void onAdClicked(Ad ad) {
		Logger.logError("onAdClicked  ad : " + ad);
		// A click clears the current ad, not the preloaded one.
		AdService.app.setPopupNativeAd(null);
	}
}
