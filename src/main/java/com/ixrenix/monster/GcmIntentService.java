/*
 * Handles incoming GCM push messages on a worker thread and turns them into notifications.
 * onHandleIntent passes non-empty message bundles to handleNotification. That method reads
 * locale-dependent title and message keys, may clear preferences and broadcast a logout, and drops
 * repeated ids, installed packages and failing market checks. It then builds a notification whose
 * tap opens either the pushed click URL or IntroActivity. With an image URL, posting is deferred
 * to ImageNotificationTask, which reads notificationId and notificationManager from this service;
 * otherwise it posts at once, and each shown push takes a screen wake lock that
 * NotificationHandler releases 5000 ms later.
 */
package com.ixrenix.monster;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;

import com.ixrenix.monster.helper.CoinPreferences;
import com.ixrenix.monster.helper.CommonUtils;
import com.ixrenix.monster.helper.Logger;
import com.ixrenix.monster.helper.ProgressTask;
import com.ixrenix.monster.startup.IntroActivity;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.tnkfactory.ad.ik;

import java.util.Locale;

public class GcmIntentService extends IntentService {
	
	private static final String TAG = "###" + GcmIntentService.class.getSimpleName() + "###";
	
	public GcmIntentService() {
		super("GcmIntentService");
	}
	/**
	 * Set in handleNotification before any ImageNotificationTask is created, because the task
	 * posts through it after its download.
	 */
	NotificationManager notificationManager;
	/**
	 * Id of the current push; it also serves as the PendingIntent request code and is copied by
	 * ImageNotificationTask at construction, so it must be set before the task is built.
	 */
	int notificationId = 0;
	
	/**
	 * The no-argument Handler constructor binds it to the looper of the thread constructing the
	 * service, so delayed release messages outlive the worker thread.
	 */
	private Handler wakeLockHandler = new NotificationHandler(this);
	
	/**
	 * Picks the icon by platform level and sets the colour on the builder as a side effect:
	 * Lollipop and later get the plain icon plus opaque 0xFFEE406B, older versions the coloured
	 * icon with a transparent colour.
	 */
	private int selectSmallIcon(NotificationCompat.Builder builder) {

		int iconRes = 0;
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			
			iconRes = R.drawable.icon_notification;
			builder.setColor(0xFFEE406B);
		} else {
			
			iconRes = R.drawable.icon_notification_color;
			builder.setColor(android.graphics.Color.TRANSPARENT);
		}
		return iconRes;
	}
	
	@SuppressWarnings("deprecation")
	private void handleNotification(Bundle data) {
		
		Logger.logDebugTagged(TAG, "notiId = " + notificationId);
		
		String titleAndroidKey = "title";
		String msgAndroidKey = "msg";
		
		String currentLanguage = Locale.getDefault().getLanguage();
		
		// A default language code of "in" switches to the title_in and msg_in keys; every other
		// language reads title and msg.
		if ("in".equals(currentLanguage)) {
			
			titleAndroidKey = "title_in";
			msgAndroidKey = "msg_in";
		}
		
		String pushType = data.getString("push_type");
		String pushNo = data.getString("push_no");
		String appid = data.getString("app_id");
		
		String appTitle = data.getString(titleAndroidKey);
		String appMsg = data.getString(msgAndroidKey);
		String fimgUrl = data.getString("fimg_url");
		
		String instYn = data.getString("inst_yn");
		String mktCode = data.getString("mkt_cd");
		String appPkg = data.getString("app_pkg");
		
		String clickURL = data.getString("clck_url");
		
		// This check on the title and message runs before the logout handling, so a push it stops
		// never logs out.
		if (ik.c(appTitle) || ik.c(appMsg)) {
			
			return;
		}
		
		// Types X and L both clear preferences and broadcast the logout action; X stops there,
		// while L goes on to build a notification.
		if ("X".equals(pushType) || "L".equals(pushType)) {
			
			sendLogoutBroadcast("com.ixrenix.monster.action.LOGOUT_APP");
			
			if ("X".equals(pushType)) {
				
				return;
			}
		}
		
		final NotificationCompat.Builder builder = new NotificationCompat.Builder(this);

		// Without a usable push_no the id comes from the clock cast to int, which keeps the low 32
		// bits: 4294967397 ms (2^32 + 101) gives id 101.
		if (ik.c(pushNo)) {
			
			notificationId = (int) System.currentTimeMillis();
		} else {
			
			try {
				
				notificationId = Integer.parseInt(pushNo);
			} catch (NumberFormatException parseEx) {
				
				notificationId = (int) System.currentTimeMillis();
			}
		}
		
		// Only the latest id is remembered, so a redelivered push is skipped but the sequence A,
		// B, A shows A twice.
		if (CoinPreferences.getLastPushNo(getApplicationContext()) == notificationId) {

			return;
		} else {
			
			CoinPreferences.setLastPushNo(getApplicationContext(), notificationId);
		}
		
		// By this point the last push id is already stored, so a push dropped here or below still
		// blocks a repeat of the same id.
		if ("N".equals(instYn) && !ik.c(appPkg) && CommonUtils.isPackageInstalled(getApplicationContext(), appPkg)) {
			
			Logger.logDebug("already installed!");
			return;
		}
		
		// Market codes T, K and O each drop the push when their matching ik check on the context
		// fails; any other code passes all three tests.
		if ("T".equals(mktCode) && !ik.c(getApplicationContext())) {
			
			Logger.logDebug("tstore is not available!");
			return;
		}
		
		if ("K".equals(mktCode) && !ik.d(getApplicationContext())) {
			
			Logger.logDebug("olleh is not available!");
			return;
		}
		
		if ("O".equals(mktCode) && !ik.e(getApplicationContext())) {
			
			Logger.logDebug("ozstore is not available!");
			return;
		}
		
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		
		Intent startIntent = null;

		Logger.logTagged(TAG, "click_url = " + clickURL);
		
		if (!ik.c(clickURL)) {
			
			// The whole push is dropped when the placeholder is present and the stored verified
			// user name fails the ik.c check.
			if (clickURL.contains("${user_id}")) {
				
				String userId = CoinPreferences.getVerifiedUserName(getApplicationContext());
				
				if (ik.c(userId)) {
					return;
				}
				
				// Every occurrence is replaced, e.g. a${user_id}b with user name xy becomes axyb.
				clickURL = clickURL.replace("${user_id}", userId);
				Logger.logTagged(TAG, "replaced click_url = " + clickURL);
			}
			
			startIntent = new Intent(Intent.ACTION_VIEW);
			startIntent.setData(Uri.parse(clickURL));
		} else {
			
			// Reuses an existing IntroActivity and clears the activities above it.
			startIntent = new Intent(this, IntroActivity.class);
			startIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			
			try {

				// Type P targets the history page; other types add a data URI only for a positive
				// numeric app_id.
				if ("P".equals(pushType)) {

					startIntent.setData(Uri.parse(getString(R.string.coinmonster_scheme) + "://" + getString(R.string.popupad_host) + "?target=history"));
				} else {

					if (!ik.c(appid) && Integer.valueOf(appid) > 0) {

						startIntent.setData(Uri.parse(getString(R.string.coinmonster_scheme) + "://" + getString(R.string.popupad_host) + "?" + getString(R.string.app_id) + "=" + appid));
					}
				}
			} catch (Exception startEx) {

				// A non-numeric app_id makes Integer.valueOf throw; the exception is logged and
				// the intent keeps no data.
				Logger.logException(startEx);
			}
		}
		
		// Distinct ids give distinct request codes and so separate pending intents, while
		// FLAG_UPDATE_CURRENT refreshes the intent stored for a repeated id.
		final PendingIntent contentIntent = PendingIntent.getActivity(this, notificationId, startIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		
		builder.setSmallIcon(selectSmallIcon(builder));
		builder.setTicker(appMsg);
		builder.setContentTitle(appTitle);
		builder.setContentText(appMsg);
		builder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
        // Ongoing and not auto-cancelled, so a tap leaves the notification in place until code
        // removes it.
        builder.setOngoing(true);
        builder.setAutoCancel(false);
		builder.setWhen(System.currentTimeMillis());
		builder.setPriority(Notification.PRIORITY_MAX);
		builder.setContentIntent(contentIntent);
		
		// With an image URL, ImageNotificationTask posts the notification after its download; from
		// Honeycomb on it runs on the thread pool executor.
		if (!ik.c(fimgUrl)) {
			
			ProgressTask notiTask = new ImageNotificationTask(this, null, false, false, null, fimgUrl, builder, appTitle, appMsg);
			
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {

				notiTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			} else {

				notiTask.execute();
			}
		} else {
			
			applyBigTextStyle(builder, appTitle, appMsg);
			notificationManager.notify(notificationId, builder.build());
		}
		
		// Turns the screen on and queues its own release 5000 ms later; a failure to acquire is
		// only logged.
		if (wakeLockHandler != null) {
			
			try {
				
				PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
				PowerManager.WakeLock wl = pm.newWakeLock((PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE), "WakeLock");
				wl.acquire();
				
				Message msg = Message.obtain(wakeLockHandler, NotificationHandler.WAKELOCK_RELEASE, wl);
				wakeLockHandler.sendMessageDelayed(msg, 5000);
			} catch (Exception acquireEx) {
				
				Logger.logException(acquireEx);
			}
		}
	}

	@Override
	protected void onHandleIntent(Intent intent) {

		Bundle dataBundle = intent.getExtras();
		
		GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
		
		String messageType = gcm.getMessageType(intent);
		
		// Only non-empty bundles of the plain message type are handled, but completeWakefulIntent
		// runs for every intent that gets past getExtras.
		if (!dataBundle.isEmpty() && GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {

			Logger.logDebug("GCM Received: " + dataBundle.toString());

			this.handleNotification(dataBundle);
		}

		GcmBroadcastReceiver.completeWakefulIntent(intent);
	}
	
	/**
	 * Package-private so ImageNotificationTask can fall back to this text style when its picture
	 * cannot be applied.
	 */
	final void applyBigTextStyle(NotificationCompat.Builder builder, String title, String content) {
        
		NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle(builder);
        
        bigTextStyle.setBigContentTitle(title);
        bigTextStyle.bigText(content);
        
        builder.setStyle(bigTextStyle);
	}
	
	private void sendLogoutBroadcast(String action) {
		// Preferences are cleared before the broadcast goes out.
		CoinPreferences.clearAll(getApplicationContext());
		
		Intent broadIntent = new Intent(action);
		broadIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

		sendBroadcast(broadIntent);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
