/*
 * Background task that downloads a notification's large image and then posts the builder prepared
 * by GcmIntentService. computeResult fetches the bitmap; onResult applies a big-picture style or,
 * on any exception, falls back to the service's big-text style. In either case it then posts
 * through the service's notification manager.
 */
package com.ixrenix.monster;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.app.NotificationCompat;

import com.ixrenix.monster.helper.CommonUtils;
import com.ixrenix.monster.helper.Logger;
import com.ixrenix.monster.helper.ProgressTask;

class ImageNotificationTask extends ProgressTask {
	
	final String imageUrl;
	final NotificationCompat.Builder builder;
	final String title;
	final String text;
	final GcmIntentService service;
	final int notificationId;

	ImageNotificationTask(GcmIntentService service, Context ctx, boolean showProgressDialog, boolean cancelable, String message, String imageUrl, NotificationCompat.Builder builder, String title, String text) {
		super(ctx, showProgressDialog, cancelable, message);
		this.service = service;
		// The id is copied at construction, so a later push that changes service.notificationId
		// does not redirect this post.
		this.notificationId = service.notificationId;
		this.imageUrl = imageUrl;
		this.builder = builder;
		this.title = title;
		this.text = text;
	}

	@Override
	public void onCancelRequested() {
	}

	@Override
	public void onResult(Object[] result) {

		try {
			
			// A missing result array or a non-bitmap element throws here, and the catch switches
			// to the text style.
			Bitmap fimg = (Bitmap) result[0];
			
			NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle(builder);
			bigPictureStyle.bigPicture(fimg);
			
			bigPictureStyle.setBigContentTitle(this.title);
			bigPictureStyle.setSummaryText(this.text);
			
			builder.setStyle(bigPictureStyle);
		} catch (Exception conEx) {
			
			Logger.logException(conEx);
			
			service.applyBigTextStyle(builder, title, text);
		}
		
		// Posts in every case, under the id the push had when the download started.
		service.notificationManager.notify(notificationId, builder.build());
	}

	@Override
	public Object[] computeResult() {
		
		Bitmap fimg = CommonUtils.downloadBitmap(imageUrl);
		
		if (fimg != null) {
			
			return new Object[] { fimg };
		}
		// A failed download yields null instead of an array.
		return null;
	}
}
