/*
 * Downloads or refreshes the cached image for each ad row in items through Glide, sets each row's
 * is_img_cached flag to "Y" or "N", and saves the row with AdService.adManager. computeResult does
 * this work row by row and returns null. onResult then clears AdService.adListRequested and may
 * broadcast a request to open the ad locker. A failure on one row marks that row "N" and moves to
 * the next row, so one bad image does not stop the others.
 */
package com.ixrenix.monster.locker;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.PowerManager;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.signature.StringSignature;
import com.ixrenix.monster.helper.Logger;
import com.ixrenix.monster.helper.ProgressTask;
import com.tnkfactory.framework.vo.ValueObject;

import java.io.File;

class ImagePreloadTask extends ProgressTask
{
	final ValueObject items;
	final AdService service;
	final boolean forceShow;
	/**
	 * forceShow lets onResult open the locker after preloading, but only while the screen is off.
	 */
	ImagePreloadTask(AdService service, Context context, boolean isStyleProgressDialog, boolean cancelable, String progressMessage, ValueObject items, boolean forceShow) {
		super(context, isStyleProgressDialog, cancelable, progressMessage);
		this.service = service;
		this.items = items;
		this.forceShow = forceShow;
	}

	@Override
	public void onCancelRequested() {

	}

	@Override
	public Object[] computeResult() {

		int adCount = items.size();
		for (int i = 0; i < adCount; i++) {
			ValueObject itemObj = items.getRowAsVo(i);

			try {
				StringModelLoader ml = new StringModelLoader(this);

				String signature = null;
				try{
					// The last path segment of img_url becomes the Glide cache signature, so
					// "x/y/ad_7.png" gives "ad_7.png". Any exception here, such as from a null
					// url, falls back to app_id followed by img_dt.
					String[] urlSegments = itemObj.getString("img_url").split("/");
					signature = urlSegments[urlSegments.length - 1];
				} catch (Exception e) {
					signature = itemObj.getString("app_id") + itemObj.getString("img_dt");
				}
				Logger.logDebug("preloadAdImage signature : " + signature);

				// This first request uses StringModelLoader, whose fetcher always throws, so it
				// cannot download anything itself. When get() fails, imgFile stays null and the
				// branch below repeats the request with Glide's default loader.
				FutureTarget<File> future = ((DrawableTypeRequest<String>) Glide.with(service.getApplicationContext()).using(ml)
						.load(itemObj.getString("img_url")).signature(new StringSignature(signature)))
						.downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);

				// Failures while reading or refreshing the cache keep the request flag as it is
				try {
					File imgFile = null;
					try {
						imgFile = future.get();
					} catch (Exception e) {
						Logger.logError("cache file not found!");
					}
					if (imgFile == null || imgFile.length() <= 0 || !imgFile.exists()) {
						future.clear();
						future = ((DrawableTypeRequest<String>) Glide.with(service.getApplicationContext())
								.load(itemObj.getString("img_url")).signature(new StringSignature(signature)))
								.downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
						imgFile = future.get();
						if (imgFile != null && imgFile.length() > 0 && imgFile.exists())
							itemObj.set("is_img_cached", "Y");
						else
							itemObj.set("is_img_cached", "N");
					} else {
						// A file older than img_dt is stale: lastModified 1000 against img_dt 2000
						// deletes the file and downloads it again. Otherwise the cached copy is
						// kept and the row is marked "Y".
						if(imgFile.lastModified() < itemObj.getLong("img_dt"))
						{
							Logger.logDebug("need update!");
							imgFile.delete();
							future.clear();

							future = ((DrawableTypeRequest<String>) Glide.with(service.getApplicationContext())
									.load(itemObj.getString("img_url")).signature(new StringSignature(signature)))
									.downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
							imgFile = future.get();
							if (imgFile != null && imgFile.exists())
								itemObj.set("is_img_cached", "Y");
							else
								itemObj.set("is_img_cached", "N");
						}
						else
						{
							Logger.logDebug("no need update!");
							itemObj.set("is_img_cached", "Y");
						}
					}

					// Each row is saved as soon as it is checked, so rows finished before a later
					// failure keep their flags.
					AdService.adManager.saveAd(itemObj);
					future.clear();
				} catch (Exception e) {
					itemObj.set("is_img_cached", "N");
					AdService.adManager.saveAd(itemObj);
					Logger.logException(e);
					continue;
				}
			} catch (Exception e) {
				try {
					itemObj.set("is_img_cached", "N");
					AdService.adManager.saveAd(itemObj);
				} catch (Exception e2) {

				}
				// Errors outside the cache step, including while building the first request, also
				// clear adListRequested. A failure while saving the "N" flag is ignored so the
				// loop continues.
				AdService.adListRequested = false;
				Logger.logException(e);
				continue;
			} catch (OutOfMemoryError e) {
				try {
					itemObj.set("is_img_cached", "N");
					AdService.adManager.saveAd(itemObj);
				} catch (Exception e2) {

				}
				AdService.adListRequested = false;
				Logger.logError("OutOfMemoryError");
				continue;
			}
		}

		return null;
	}

	@Override
	public void onResult(Object[] resultObj) {

		Logger.logVerbose("preloadAdImage updateUI!!");
		AdService.adListRequested = false;

		boolean isScreenOn = false;
		// 스크린이 켜져 있는지 검사
		PowerManager powerManager = null;
		try{
			powerManager = (PowerManager) service.getSystemService(Context.POWER_SERVICE);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
				isScreenOn = powerManager.isInteractive();
			}else{
				isScreenOn = powerManager.isScreenOn();
			}
		}catch (Exception e){
			Logger.logException(e);
		}


		// The broadcast goes out when forceShow is set and the screen is off, or whenever
		// isFromOfferwall is set. isScreenOn stays false if the power service check throws.
		if ((forceShow == true && isScreenOn == false) || AdService.isFromOfferwall) {
			Intent intent = new Intent("com.ixrenix.monster.action.LAUNCH_AD_LOCKER");
			intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

			if (AdService.isFromOfferwall) {
				intent.putExtra("is_from_offerwall", true);
				// isFromOfferwall is reset here so that only this one launch carries the extra.
				AdService.isFromOfferwall = false;
			}

			service.sendBroadcast(intent);
		}

	}
}
