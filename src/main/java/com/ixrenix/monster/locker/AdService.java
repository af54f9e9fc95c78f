/*
 * Runs in the background to keep locker ad data ready and to show the locker screen. onCreate
 * fills the static shared state (application, el client, data store) and starts an AdLoadTask if
 * the application is not yet initialized. It also resets a repeating alarm that restarts this
 * service every 10 minutes and registers AdServiceReceiver for screen, power, phone, connectivity
 * and app actions. The state fields are static, so they outlive any single service instance and
 * other code in the package can see them. onStartCommand records the offerwall flag and goes
 * foreground; onDestroy releases the alarms, the receiver and the store, and starts the service
 * again if restartPending is set.
 */
package com.ixrenix.monster.locker;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.view.Gravity;
import android.widget.Toast;

import com.appsflyer.AppsFlyerLib;
import com.bumptech.glide.Glide;
import com.ixrenix.monster.CoinApplication;
import com.ixrenix.monster.R;
import com.ixrenix.monster.helper.CoinPreferences;
import com.ixrenix.monster.helper.CommonUtils;
import com.ixrenix.monster.helper.Logger;
import com.ixrenix.monster.helper.ProgressTask;
import com.ixrenix.monster.startup.IntroActivity;
import com.ixrenix.monster.storage.LockerAdStore;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;
import com.tnkfactory.ad.AdItem;
import com.tnkfactory.ad.el;
import com.tnkfactory.ad.ik;
import com.tnkfactory.framework.vo.ValueObject;

/**
 * <p>락커 광고 로딩과 관련된 작업을 수행하는 서비스 클래스로, 
 * Android Service 상에서 주기적으로 실행되거나 혹은 락커 화면의 노출과 재노출 시 실행됩니다.</p>
 */
public class AdService extends Service {
	
	static CoinApplication app;
	static el adClient; 		//연동 통신 클래스 
	static ProgressTask loaderTask;			//광고 정보 및 이미지 로드 AsyncTask
	static LockerAdStore adManager;			//로컬 DB관리
	/**
	 * Set to true only in requestAdItemList, and only when a load task is actually started.
	 */
	static boolean adListRequested		= false;	//광고 목록 요청 여부
	static boolean serviceStarted			= false;
	static boolean screenOn				= false;
	static boolean lockerActive			= false;			//락커 액티비티 실행 상태
	static boolean unlockPending			= false;
	static boolean restartPending			= false;			//서비스 종료 시 재시작 여부
	static boolean isFromOfferwall = false;
	static Handler handler = null;
	/**
	 * Volatile so that a change made on another thread is seen by the check in grantReward.
	 */
	static volatile boolean rewardInProgress = false;			//리워드 요청 진행 여부
	
	AdItem currentAd		= null;			//현재 광고 정보 객체
	
	/**
	 * One listener bound to this service, attached to every native ad that preloadFbNativeAd
	 * creates.
	 */
	private final AdListener adListener = new NativeAdListener(this);
	/**
	 * Static, so registerScreenReceiver can find and unregister a receiver that an earlier
	 * instance left registered.
	 */
	private static AdServiceReceiver screenReceiver 	= null;		//화면 이벤트 처리 리시버
	
	/**
	 * Besides returning the icon, this sets the builder's colour as a side effect: API 21 and
	 * later get the accent colour and icon_notification, older versions get the default colour and
	 * the colour icon.
	 */
	private int getNotificationIcon(NotificationCompat.Builder notificationBuilder) {
        if (Build.VERSION.SDK_INT >= 21) {
        	notificationBuilder.setColor(0xee406b);
            return R.drawable.icon_notification;
        } else {
        	notificationBuilder.setColor(Notification.COLOR_DEFAULT);
            return R.drawable.icon_notification_color;
        }
    }
	
	void scheduleAdUpdate(long timeOfFirstExec, long alarmInterval) {
		Intent alarmIntent = new Intent("com.ixrenix.monster.action.UPDATE_AD_LIST");
		alarmIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
		// Request code 7780 and the same action match cancelAdUpdateAlarm, so that method can
		// cancel this alarm; FLAG_UPDATE_CURRENT lets a reschedule replace an existing one.
		PendingIntent pendingAlarmIntent = PendingIntent.getBroadcast(getApplicationContext(), 7780, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager alarmManager = (AlarmManager)getSystemService(ALARM_SERVICE);
		// ELAPSED_REALTIME counts from boot and does not wake the device, so timeOfFirstExec must
		// be on the elapsedRealtime clock.
		alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME, timeOfFirstExec, alarmInterval, pendingAlarmIntent);
	}

	void showNotification(Intent action, String msg) {
		NotificationManager notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
		// Cancels the previous notification with the same id before posting, so only one is ever
		// shown.
		notificationManager.cancel(7000);
		
		PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 7000, action, PendingIntent.FLAG_UPDATE_CURRENT);
		NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(getApplicationContext());
		notificationBuilder.setSmallIcon(getNotificationIcon(notificationBuilder));
		notificationBuilder.setTicker(Html.fromHtml(msg));
		notificationBuilder.setContentTitle(getResources().getString(R.string.app_name));
		notificationBuilder.setContentText(Html.fromHtml(msg));
		// Ongoing and not auto-cancelled, so the user cannot swipe it away and it stays until the
		// same id is cancelled or replaced.
		notificationBuilder.setOngoing(true);
		notificationBuilder.setAutoCancel(false);
		notificationBuilder.setWhen(System.currentTimeMillis());
		notificationBuilder.setPriority(Notification.PRIORITY_DEFAULT);
		notificationBuilder.setContentIntent(pendingIntent);
		notificationManager.notify(7000, notificationBuilder.build());
	}
	
	void grantReward(AdItem ad) {
		int rewardClickPnt 	= ad.t();
		Logger.logDebug("AdService rewardClickPnt " + rewardClickPnt);
		// The application's ad item is cleared before the checks below, so it is dropped even when
		// no reward request is made.
		app.setAdItem(null);		//광고 실행 완료되면 객체를 바로 제거해줌.
		// The request is sent only when no reward is already in flight and ad.t() is nonzero. The
		// flag is set before calling adClient.a, so a repeat call cannot start a second request.
		if(!rewardInProgress && rewardClickPnt != 0) {
			rewardInProgress = true;
			adClient.a(rewardClickPnt, new DeferredRewardCpcCallback(this));
		}
	}
	
	void showToastMessage(String msg) {
		CommonUtils.showToastAt(getApplicationContext(), msg, Toast.LENGTH_SHORT, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	/**
 	* 백그라운드에서 광고 정보를 업데이트 하는 AdLoadTask를 생성하여 실행한다.
 	*/
	final void requestAdItemList(boolean delay) {
		Logger.logDebugTagged(getClass().getSimpleName(), "requestAdItemList");
		// Loads only while the application reports it is not initialized; otherwise the call does
		// nothing.
		if ( !app.isInitialized() ) {
			adListRequested = true;
			loaderTask = new AdLoadTask(this, null, false, false, null, delay);
			// From API 11 on, the thread-pool executor is used so this task runs in parallel with
			// other AsyncTasks instead of waiting on the default serial executor.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) { loaderTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR); }
	        else { loaderTask.execute(); }
		}
	}

	private void restartService() {
		Intent serviceIntent = new Intent(); 
		serviceIntent.setClass(this, AdService.class); 
		serviceIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
		startService(serviceIntent);
	}
	
	/**
	 * 로컬 DB에서 광고 리스트를 불러와서 이미지 로드 task를 구동한다.
	 */
	final void loadAdItems(boolean delay) {
		// Opens the store on demand. A null result from getRandomAd means no preload is started.
		if( ! adManager.isOpen()) adManager.open();
		ValueObject adItems = adManager.getRandomAd();
		if (adItems != null) {
			try {
				// Clears Glide's memory cache before preloading new images; if this fails, the
				// error is logged and the preload still runs.
				Glide.get(getApplicationContext()).clearMemory();
			}catch(Exception e) {
				Logger.logException(e);
			}
			
			loaderTask = new ImagePreloadTask(this, null, false, false, null, adItems, delay);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) { loaderTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR); }
	        else { loaderTask.execute(); }
		}
	}
	
	final void stopForegroundService() {
		stopForeground(true);
	}
	
	final void showLocker(boolean isLoginState) {
		Logger.logVerbose("showLocker()");
		// When not logged in, every tracked activity is finished and the list is emptied before
		// the locker is considered.
		if(!isLoginState){ //모든 액티비티 종료
			for(Activity activity : app.getActivities()) {
				if(activity != null) activity.finish();
			}
			app.getActivities().clear();
		}
		// The locker is launched only when it is not already active and the store has an ad it can
		// show.
		if (! lockerActive) {
			if (adManager != null && ! adManager.isOpen()) adManager.open();
			if (adManager.hasShowableAd()) {
				Intent lockerIntent = new Intent(getApplicationContext(), LockerActivity.class);
				lockerIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
				PendingIntent pendingLockerIntent = PendingIntent.getActivity(getApplicationContext(), 
						0, lockerIntent, PendingIntent.FLAG_ONE_SHOT);
				try {
					// A one-shot PendingIntent is sent rather than calling startActivity directly,
					// with CLEAR_TOP so an existing locker instance is brought back to the front.
					pendingLockerIntent.send();
				} catch (PendingIntent.CanceledException e) {
					Logger.logException(e);
				}
			}
		}
	}

	final void preloadFbNativeAd() {

		int defaultPosition = CoinPreferences.getRewardIndex(getApplicationContext());
		Logger.logVerbose("preloadFbNativeAd defaultPosition : "+defaultPosition);
		// Needs a stored reward index of 0 or more.
		if( defaultPosition > -1 ) {
			if( app.getNativeAd() == null ) {
				final NativeAd fbAdView = new NativeAd(getApplicationContext(), "YOUR_FACEBOOK_PLACEMENT_ID");
				// The ad is stored in the application before loading starts, so a second call made
				// while it is still loading finds it there and creates no duplicate.
				app.setNativeAd(fbAdView);
				fbAdView.setAdListener(adListener);
				fbAdView.loadAd(NativeAd.MediaCacheFlag.ALL);
			}
		}	
	}
	

	/**
	 * 현재 광고 항목을 가져와 처리한다. 실패 시 광고 항목을 제거한다.
	 */
	final synchronized void loadAd() {  		
		try {
			currentAd = app.getAdItem();
			// Passes the application context, null and a new AdCompleteListener to currentAd.a.
			if(currentAd != null)currentAd.a(getApplicationContext(), null, new AdCompleteListener(this));
		}catch(Exception e) {
			// On any failure, the ad is dropped both here and in the application so it is not
			// picked up again.
			currentAd =  null;
			app.setAdItem(null);
			Logger.logException(e);
		}
	}
	
	/**
	 * <p>락커 화면 클릭 메시지를 핸들러로 전송한다.</p>
	 */
	final synchronized void postLockerMessage() {
		new TouchClickHandler(this).sendEmptyMessage(0);
	}
	
	private void setServiceAlarm() {
		Logger.logDebug("setServiceAlarm");	
		Intent alarmLockerIntent = new Intent(getApplicationContext(), AdService.class);
		alarmLockerIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
		// Request code 7777 with an explicit service intent must match cancelServiceAlarm and the
		// isAlarmActivated check in onCreate.
		PendingIntent pendingAlarmIntent = PendingIntent.getService(getApplicationContext(), 7777, alarmLockerIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		// The first run fires immediately, then repeats every 600000 ms, which is 10 minutes.
		long timeToGo = SystemClock.elapsedRealtime();

		AlarmManager alarmManager = (AlarmManager)getSystemService(ALARM_SERVICE);
		alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME, timeToGo, 600000L, pendingAlarmIntent);
	}

	final void cancelServiceAlarm() {
		Logger.logDebug("unSetServiceAlarm");
		Intent alarmIntent = new Intent(getApplicationContext(), AdService.class);
		alarmIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
		// FLAG_CANCEL_CURRENT still yields a PendingIntent that matches the scheduled one, so
		// AlarmManager.cancel removes the alarm; the PendingIntent itself is then cancelled as
		// well.
		PendingIntent pendingIntent = PendingIntent.getService(getApplicationContext(), 7777, alarmIntent, PendingIntent.FLAG_CANCEL_CURRENT);
		AlarmManager alarmManager = (AlarmManager)getSystemService(ALARM_SERVICE);
		alarmManager.cancel(pendingIntent);
		pendingIntent.cancel();
	}
	

	
	/**
	 * <p>서비스를 Foreground 상태로 전환하고,<br> 
	 * Notification의 제목과 내용을 SharedPreferences 값에 따라 설정합니다.</p>
	 */
	final void startForegroundNotice() {
		// On API 18 and later the service goes foreground only when option 4 is off, and the
		// notification uses minimum priority and a fixed when value of 0.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
			if (! CoinPreferences.isOption4Enabled(getApplicationContext())) {
				Intent foregroundNotificationAction = new Intent(getApplicationContext(), IntroActivity.class);
				foregroundNotificationAction.addCategory(Intent.CATEGORY_LAUNCHER);
		        foregroundNotificationAction.setAction(Intent.ACTION_MAIN);
				PendingIntent pendingForegroundNotiIntent = PendingIntent.getActivity(getApplicationContext(), 
						7776, foregroundNotificationAction, PendingIntent.FLAG_UPDATE_CURRENT);
				String advertiserKey = CoinPreferences.getAdvertiserKey(getApplicationContext());
				String campaignKey = CoinPreferences.getCampaignKey(getApplicationContext());
				// When ik.c accepts a stored key, the app name or the default foreground message
				// is used in its place.
				if (ik.c(advertiserKey)) { advertiserKey = getString(R.string.app_name); }
				if (ik.c(campaignKey)) { campaignKey = getString(R.string.locker_noti_msg_foreground); }
				NotificationCompat.Builder foregroundNotiBuilder = new NotificationCompat.Builder(this);
				foregroundNotiBuilder.setSmallIcon(getNotificationIcon(foregroundNotiBuilder));
				foregroundNotiBuilder.setContentTitle(advertiserKey);
				foregroundNotiBuilder.setContentText(campaignKey);
				foregroundNotiBuilder.setWhen(0L);
				foregroundNotiBuilder.setPriority(Notification.PRIORITY_MIN);
				foregroundNotiBuilder.setContentIntent(pendingForegroundNotiIntent);
				startForeground(7775, foregroundNotiBuilder.build());
			}
	    } else {
			// Older versions go foreground with an empty Notification.
			startForeground(7775, new Notification());
		}
	}
	
	final void cancelAdUpdateAlarm() {
		// Builds the same action and request code as scheduleAdUpdate so the cancel matches that
		// alarm.
		Intent alarmIntent = new Intent("com.ixrenix.monster.action.UPDATE_AD_LIST");
		alarmIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 
				7780, alarmIntent, PendingIntent.FLAG_CANCEL_CURRENT);
		AlarmManager alarmManager = (AlarmManager)getSystemService(ALARM_SERVICE);
		alarmManager.cancel(pendingIntent);
		pendingIntent.cancel();
	}
	
	/**
	 * <p>화면상태, 전원상태, 통신상태, 서비스 관련 액션을 수신하는 리시버를 등록합니다.</p>
	 */
	private void registerScreenReceiver() {
		// Any existing receiver is unregistered first, so the service never keeps two registered
		// at once.
		if (screenReceiver != null) unregisterScreenReceiver();
		screenReceiver = new AdServiceReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_USER_PRESENT);
		filter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		filter.addAction(Intent.ACTION_POWER_CONNECTED);
		filter.addAction(Intent.ACTION_POWER_DISCONNECTED);
		filter.addAction("com.ixrenix.monster.action.START_FOREGROUND_AD_SERVICE");
		filter.addAction("com.ixrenix.monster.action.STOP_FOREGROUND_AD_SERVICE");
		filter.addAction("com.ixrenix.monster.action.UPDATE_AD_LIST");
		filter.addAction("com.ixrenix.monster.action.LAUNCH_AD_LOCKER");
		filter.addAction("com.ixrenix.monster.action.FINISH_AD_SERVICE");
		filter.addAction("com.ixrenix.monster.action.LOGOUT_APP");
		filter.addAction("com.ixrenix.monster.action.RESTART_AD_SERVICE");
		try {
			registerReceiver(screenReceiver, filter);
			Logger.logDebug("Receiver Registered Complete!!");
		} catch (Exception e) { Logger.logException(e); }			
	}
	
	/**
	 * <p>등록된 리시버를 제거</p>
	 */
	private void unregisterScreenReceiver() {
		if (screenReceiver != null) {
			try {
				unregisterReceiver(screenReceiver);
				// Cleared only after a successful unregister; if unregister throws, the old
				// reference stays in place.
				screenReceiver = null;
				Logger.logDebug("Receiver Unregistered Complete!!");
			} catch (Exception e) {
				Logger.logException(e);
			}
		}
	}
	
	
	//========================================== Override Service Method==========================================//
	/**
	 * AdService 생성 시 호출되는 메소드입니다.
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		Logger.logTagged(getClass().getSimpleName(), "onCreate");
		app					= CoinApplication.getInstance();
		adClient			= new el(getApplicationContext());
		adManager				= app.getDataStore();
		
		requestAdItemList(false);
		
		//기존 alarm 초기화
		if(CommonUtils.isAlarmActivated(getApplicationContext(), 7777, 
				new Intent(getApplicationContext(), AdService.class))) {
			cancelServiceAlarm();
		}
		setServiceAlarm();
		registerScreenReceiver();
		// Reports a session to AppsFlyer each time the service is created.
		AppsFlyerLib.getInstance().reportTrackSession(getApplicationContext());
		Logger.logDebug("락커 서비스 시작!");
	}
	
	/**
	 * AdService 종료 시 호출되는 메소드로 알람과 리시버를 해제하고,<br>
	 * 재시작 플래그가 있으면 서비스를 다시 시작합니다.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		// The alarms and the receiver are released before the optional restart, so the new
		// instance sets them up again in its own onCreate.
		cancelServiceAlarm();
		cancelAdUpdateAlarm();
		unregisterScreenReceiver(); 
		if (adManager.isOpen()) adManager.close();
		Logger.logDebug("destroy 락커 서비스 종료!");
		if (restartPending) {
			Logger.logDebug("AdService 재시작!");
			// The flag is reset before restarting so that the new instance does not restart itself
			// in turn unless the flag is set again.
			restartPending = false;
			restartService();
		}
	}

	/**
	 * AdService 시작 명령 시 호출되는 메소드로<br>
	 * 오퍼월 실행 여부를 저장한 후 Foreground 상태를 설정합니다.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Logger.logTagged(getClass().getSimpleName(), "onStartCommand");
		// When the system restarts a sticky service it passes a null intent, and the static flag
		// then keeps its previous value.
		if(intent != null) {
			isFromOfferwall = intent.getBooleanExtra("is_from_offerwall", false);
		}
		startForegroundNotice();
		// START_STICKY makes the system recreate the service after it is killed.
		return START_STICKY;
	}
	
	/**
	 * 바인딩을 지원하지 않으므로 null을 반환합니다.
	 */
	@Override
	public IBinder onBind(Intent intent) { return null; }
	//========================================== Override Service Method==========================================//
}
