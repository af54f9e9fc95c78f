/*
 * Runs a lock-screen activity that shows a vertically paged list of image ads over the keyguard
 * and attaches reward points to the swipe buttons. On creation it loads a random ad list from the
 * application's data store and uses stored preference counters to decide whether the current hour
 * is a reward window. It then reorders the list, with a pattern-matched reward ad first and the
 * two ad groups alternating, and builds the pager. Page changes refresh the scroll arrows, the
 * slide-button images and the point labels, and post the shown ad item to a handler. The fields
 * pageOffset and rewardPageIndex are shared by several methods to map pager positions, which may
 * include one extra page, back to adList rows.
 */
package com.ixrenix.monster.locker;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.signature.StringSignature;
import com.ixrenix.monster.CoinApplication;
import com.ixrenix.monster.OfferwallConfig;
import com.ixrenix.monster.R;
import com.ixrenix.monster.dialog.AlertDialogs;
import com.ixrenix.monster.helper.CoinPreferences;
import com.ixrenix.monster.helper.CommonUtils;
import com.ixrenix.monster.helper.Logger;
import com.ixrenix.monster.helper.NetworkUtils;
import com.ixrenix.monster.helper.ProgressTask;
import com.ixrenix.monster.storage.LockerAdStore;
import com.facebook.ads.NativeAd;
import com.tnkfactory.ad.ImageAdItem;
import com.tnkfactory.ad.el;
import com.tnkfactory.ad.ik;
import com.tnkfactory.framework.vo.ValueObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class LockerActivity extends Activity implements ViewPager.OnPageChangeListener, View.OnClickListener {

	/**
	 * Application singleton set in setupViews; it holds the activity list, any clicked ad item and
	 * ad layout, and the initialized flag that gates handler posts.
	 */
	CoinApplication application;
	private NotificationManager notificationManager;
	LockerAdStore adListManager;
	/**
	 * Rows loaded by loadAdList and reordered in place by mixAdList. After rewardPageIndex, a row
	 * index is the pager position minus pageOffset.
	 */
	ValueObject adList = null;
	/**
	 * Created in setupViews; requestRewardClick calls its a method and requestRewardClose its b
	 * method, each with a point value and a callback.
	 */
	private el rewardClient = null;
	ProgressTask adTask = null;
	private ProgressDialog progressDialog = null;
	VerticalViewPager adPager = null;
	private NativeAdPagerAdapter adPagerAdapter = null;
	AlertDialogs blockingDialog = null;
	private TimeTickReceiver timeTickReceiver = null;
	
	/**
	 * Set by mixAdList only when a pattern-matched ad was moved to the front and at least one of
	 * its two point values is nonzero; setSlideButtons clears it when the special record list is
	 * missing.
	 */
	private boolean rewardEnabled = false;
	private boolean rewardPatternEnabled = false;
	/**
	 * Set true just before either reward request is sent; both request paths skip sending while it
	 * is true.
	 */
	private boolean rewardPending = false;
	/**
	 * Computed by resetDailyCounters. When true, mixAdList and updateRewardPageIndex read the
	 * special record at index queueSize - 1.
	 */
	private boolean inRewardWindow = false;
	Set<String> seenAds = null;
	/**
	 * Set in onUserLeaveHint just before the activity finishes.
	 */
	boolean userLeft = false;
	
	/**
	 * Either 1 or 0: 1 when the pager holds one extra page at rewardPageIndex. Example:
	 * rewardPageIndex 2, pageOffset 1, pager position 4 maps to adList row 3, and onResume treats
	 * position 2 itself as having no row.
	 */
	int pageOffset = 0;
	/**
	 * Pager position of the extra page; -1 whenever pageOffset is 0.
	 */
	int rewardPageIndex = -1;

	/**
	 * Carries what-0 messages whose obj is an ImageAdItem, posted by setSlideButtons after a delay
	 * and by onResume; onPageSelected removes pending ones so only the latest page's item is
	 * delivered.
	 */
	final Handler handler = new LockerMessageHandler(this);

	/**
	 * Sets the builder's color as a side effect and returns the small icon that goes with it: from
	 * Lollipop on a fixed color with icon_notification, before that the default color with the
	 * colored icon.
	 */
	private int getNotificationIcon(NotificationCompat.Builder builder) {
        // Since Lollipop the white icon is used together with a notification color
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.setColor(0xEE406B);
            return R.drawable.icon_notification;
        } else {
            builder.setColor(Notification.COLOR_DEFAULT);
            return R.drawable.icon_notification_color;
        }
    }
	
	/**
	 * Loads the row's img_url into imageView through Glide with a custom string loader. The string
	 * signature keys the disk cache, so a new file name, or a new app id or date, forces a fresh
	 * download instead of reusing the cached image.
	 */
	void loadAdImage(int position, ImageView imageView) {
		int imgTaskPriority = 1;
		// The first page gets IMMEDIATE priority so the visible ad loads ahead of offscreen pages;
		// all others load at NORMAL.
		if(position == 0) {
			imgTaskPriority = 2;
		}
		
		// cache signature: the image file name, or app id plus image date as fallback
		String signature;
		// Example: an img_url of "x/y/banner.png" gives the signature "banner.png". If img_url is
		// null, split throws and the catch uses app_id followed by img_dt instead.
		try {
			String[] imgUrlSegment = adList.getString(position, "img_url").split("/");
			signature = imgUrlSegment[imgUrlSegment.length - 1];
		} catch(Exception e) {
			signature = adList.getString(position, "app_id") + adList.getString(position, "img_dt");
		}
		Logger.logDebug("setAdImage signature : " + signature);
	    Glide.with(getApplicationContext())
	       	.using(new GlideStringLoaderFactory(this))
			.load(adList.getString(position, "img_url"))
            .signature(new StringSignature(signature))
        	.diskCacheStrategy(DiskCacheStrategy.ALL)
        	.priority(imgTaskPriority == 2 ? Priority.IMMEDIATE : Priority.NORMAL)
            .thumbnail(0.47f)
            .dontAnimate()
            .into(imageView);
    }
	
	/**
	 * timeOfFirstExec is the first trigger time on the elapsed-realtime clock, not a delay. After that
	 * the alarm repeats every 3,600,000 ms (one hour). ELAPSED_REALTIME does not wake the device.
	 */
	private void scheduleAdUpdate(long timeOfFirstExec) {
		Intent alarmIntent = new Intent("com.ixrenix.monster.action.UPDATE_AD_LIST");
		alarmIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
		// The action and request code 7780 must match cancelAdUpdateAlarm, or the cancel would not
		// find this PendingIntent; FLAG_UPDATE_CURRENT reuses an existing one with new extras.
		PendingIntent pendingAlarmIntent = PendingIntent.getBroadcast(getApplicationContext(), 7780, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager alarmManager = (AlarmManager) getApplicationContext().getSystemService(ALARM_SERVICE);
		alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME, timeOfFirstExec, 1000 * 60 * 60, pendingAlarmIntent);
	}
	
	/**
	 * Replaces notification id 7000. It cancels any existing one, then posts an ongoing
	 * notification that is not auto-cancelled, with its text parsed as HTML and a tap that
	 * launches notifyIntent through a PendingIntent with the same request code.
	 */
	void showNotification(Intent notifyIntent, String notiMessage) {
		notificationManager.cancel(7000);
		PendingIntent pendingNotifyIntent = PendingIntent.getActivity(getApplicationContext(), 7000, notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext());
		// small icon
		builder.setSmallIcon(getNotificationIcon(builder));
		// ticker
		builder.setTicker(Html.fromHtml(notiMessage));
		// title
		builder.setContentTitle(getResources().getString(R.string.app_name));
		// text
		builder.setContentText(Html.fromHtml(notiMessage));
		// ongoing
		builder.setOngoing(true);
		// auto cancel
		builder.setAutoCancel(false);
		// when
		builder.setWhen(System.currentTimeMillis());
		// priority
		builder.setPriority(Notification.PRIORITY_DEFAULT);
		// content intent
		builder.setContentIntent(pendingNotifyIntent);
		notificationManager.notify(7000, builder.build());
	}


	/**
	 * Shows a short toast at the top center with no offset.
	 */
	void showToast(String message) {
		CommonUtils.showToastAt(getApplicationContext(), message, Toast.LENGTH_SHORT, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	/**
	 * Stores the new ImpressionTask in adTask, replacing any earlier one. From Honeycomb on it
	 * uses the thread pool executor so it runs alongside other AsyncTasks instead of waiting on
	 * the default serial executor.
	 */
	void executeAdTask(ImageAdItem imageAdItem) {
		adTask = new ImpressionTask(this, null, false, false, null, imageAdItem);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			adTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
		} else {
			adTask.execute(new Void[0]);
		}
	}

	/**
	 * Takes the base point from column 0 of special record row queueSize - 1, but only if
	 * queueSize is between 1 and the list size; otherwise the base is 0. Example: queueSize 3
	 * reads row 2; with "10" there the base is 10. Column values must be numeric, or
	 * Integer.valueOf throws.
	 */
	void applyRewardPoint(ImageAdItem imageAdItem) {
		List<String[]> cpdRecordList = CoinPreferences.getSpecialRecordList(
				getApplicationContext());
		int queueSizeValue = CoinPreferences
				.getQueueSize(getApplicationContext());
		int rewardPointValue = 0;
		if (cpdRecordList != null
				&& cpdRecordList.size() > 0
				&& queueSizeValue > 0
				&& queueSizeValue - 1 < cpdRecordList.size()) {
			String cpdRecord = cpdRecordList.get(queueSizeValue - 1)[0];
			rewardPointValue = Integer.valueOf(cpdRecord);
		}
		// Only when reward is enabled, no request is pending and the base is nonzero does it add
		// column 1 of the first general record whose column 0 equals the item's c value. Example:
		// base 10 plus a matching record {"123","5"} gives 15. In all other cases the item gets
		// the base unchanged.
		if (rewardEnabled && !rewardPending && rewardPointValue != 0) {
			List<String[]> cpcRecordList = CoinPreferences.getRecordList(
					getApplicationContext());
			if (rewardPatternEnabled && cpcRecordList != null) {
				for (int i = 0; i < cpcRecordList.size(); i++) {
					String cpcRecord[] = cpcRecordList.get(i);
					if (String.valueOf(imageAdItem.c()).equals(cpcRecord[0])) {
						rewardPointValue += Integer.valueOf(cpcRecord[1]);
						break;
					}
				}
			}
			imageAdItem.d(rewardPointValue);
		} else {
			imageAdItem.d(rewardPointValue);
		}
		Logger.logDebug("setRewardCpdPoint " + rewardPointValue);
	}

	/**
	 * Registers this activity with the application and clears any ad item and ad layout the
	 * application still holds, then runs the setup steps in a fixed order.
	 */
	private void setupViews() {
		application = CoinApplication.getInstance();
		application.getActivities().add(this);
		
		if(application.getAdItem() != null) {
			application.setAdItem(null);
		}
		
		LinearLayout clickedLayout = application.getAdLayout();
		if(clickedLayout != null) {
			clickedLayout.removeAllViews();
			application.setAdLayout(null);
		}
		
		seenAds = new HashSet<String>();
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		adListManager = application.getDataStore();
		rewardClient = new el(this);
		Button homeBtn = (Button) findViewById(R.id.locker_ad_home_btn);
		homeBtn.setOnClickListener(this);
		SlideButtonGroup slideBtnGroup = (SlideButtonGroup) findViewById(R.id.locker_ad_slide_btn_group);
		slideBtnGroup.setHorizontal(true);
		slideBtnGroup.setOnBumpActionListener(new BumpListener(this));

		// The order matters. resetDailyCounters sets inRewardWindow and pageOffset, which
		// mixAdList reads. mixAdList needs adList loaded first, and setupPager must come after it
		// so the adapter sees the final order. A finish() inside loadAdList does not stop this
		// method, so mixAdList has to tolerate a null list, which it does by skipping.
		registerTimeReceiver();
		applyVibrateSetting();
		updateClock();
		loadAdList();
		resetDailyCounters();
		mixAdList();
		setupPager();
		showTutorial();
		showNetworkWarning();
	}

	/**
	 * Hides the up arrow on position 0. It hides the down arrow on the last pager position,
	 * adList.size() - 1 + pageOffset, because the pager holds pageOffset extra pages. Example: 5
	 * rows with pageOffset 1 make position 5 the last.
	 */
	private void updateScrollArrows(int position) {
		if (position == 0) {
			findViewById(R.id.locker_scroll_arrow_up).setVisibility(View.INVISIBLE);
		} else {
			findViewById(R.id.locker_scroll_arrow_up).setVisibility(View.VISIBLE);
		}
		if (adList != null && position == adList.size() - 1 + pageOffset) {
			findViewById(R.id.locker_scroll_arrow_down).setVisibility(View.INVISIBLE);
		} else {
			findViewById(R.id.locker_scroll_arrow_down).setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Computes points the same way as applyRewardPoint, but under the same enabled, not-pending,
	 * nonzero conditions it sends them through rewardClient.a with a RewardCpcCallback instead of
	 * storing them on the item. rewardPending is set first, so a second call sends nothing while
	 * the flag stays set.
	 */
	void requestRewardClick(ImageAdItem imageAdItem) {
		List<String[]> cpdRecordList = CoinPreferences.getSpecialRecordList(
				getApplicationContext());
		int queueSizeValue = CoinPreferences
				.getQueueSize(getApplicationContext());
		int rewardPointValue = 0;
		if (cpdRecordList != null
				&& cpdRecordList.size() > 0
				&& queueSizeValue > 0
				&& queueSizeValue - 1 < cpdRecordList.size()) {
			String cpdRecord = cpdRecordList.get(queueSizeValue - 1)[0];
			rewardPointValue = Integer.valueOf(cpdRecord);
		}
		if (rewardEnabled && !rewardPending && rewardPointValue != 0) {
			List<String[]> cpcRecordList = CoinPreferences.getRecordList(
					getApplicationContext());
			if (rewardPatternEnabled && cpcRecordList != null) {
				for (int i = 0; i < cpcRecordList.size(); i++) {
					String cpcRecord[] = cpcRecordList.get(i);
					if (String.valueOf(imageAdItem.c()).equals(cpcRecord[0])) {
						rewardPointValue += Integer.valueOf(cpcRecord[1]);
						break;
					}
				}
			}
			Logger.logDebug("rewardClickPnt " + rewardPointValue);
			rewardPending = true;
			rewardClient.a(rewardPointValue, new RewardCpcCallback(
					LockerActivity.this));
		}
	}
	
	/**
	 * Reads a stored epoch time through getRewardAmount. If that time is positive and already
	 * past, it cancels the hourly ad-list alarm and re-arms it to fire first right now on the
	 * elapsed clock. A zero or negative value leaves the alarm as it is, and any exception is
	 * swallowed.
	 */
	private void checkAdUpdateAlarm() {
		long alarmTimeMillis = CoinPreferences.getRewardAmount(getApplicationContext());
		if (alarmTimeMillis > 0) {
			try {
				if (alarmTimeMillis < System.currentTimeMillis()) {
					cancelAdUpdateAlarm();
					scheduleAdUpdate(SystemClock.elapsedRealtime());
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Clears the left button's image and tag first so nothing from the previous page remains. When
	 * the pager already has a view tagged with this position, both buttons fall back to their
	 * no-coin images and the labels are emptied. Otherwise the images and labels are built from
	 * the adList row.
	 */
	private void setSlideButtons(int position) {
		SlideButtonGroup slideBtnGroup = (SlideButtonGroup) getSlideButtonGroup();
		slideBtnGroup.getLeftBtn().setImageDrawable(null);
		slideBtnGroup.getLeftBtn().setTag(null);
		
		View childViewWithTag = adPager.findViewWithTag(position);
		Logger.logVerbose("setSlideBtn childViewWithTag : " + childViewWithTag);
		if(childViewWithTag == null) {
			if (adList != null && adList.size() > 0) {
				// Maps a pager position past the extra page back to its row; positions at or
				// before rewardPageIndex are used as they are.
				if( pageOffset > 0 && position > rewardPageIndex ) {
					Logger.logError("setSlideBtn position before : " + position + " / position after : " + (position - pageOffset));
					position = position - pageOffset;
				}
				ValueObject imgAdVO = adList.getRowAsVo(position);
				ImageAdItem imageAdItem = new ImageAdItem(imgAdVO);
				Logger.logError("setSlideBtn imgAdVO : " + imgAdVO + " / imageAdItem : " + imageAdItem);
				int firstPoint = 0, secondPoint = 0;
				// Column 0 of the current special row gives the left-button point and column 1 the
				// right-button point; the per-ad general record bonus is added to the left point
				// only. A missing special list disables reward for the rest of this activity.
				if (rewardEnabled) {
					List<String[]> cpdRecordList = CoinPreferences
							.getSpecialRecordList(getApplicationContext());
					if (cpdRecordList != null) {
						String cpdRecord[] = cpdRecordList.get(CoinPreferences
								.getQueueSize(getApplicationContext()) - 1);
						firstPoint = Integer.valueOf(cpdRecord[0]);
						secondPoint = Integer.valueOf(cpdRecord[1]);
						List<String[]> cpcRecordList = CoinPreferences
								.getRecordList(getApplicationContext());
						if (rewardPatternEnabled && cpcRecordList != null) {
							for (int i = 0; i < cpcRecordList.size(); i++) {
								String cpcRecord[] = cpcRecordList.get(i);
								if (String.valueOf(imageAdItem.c())
										.equals(cpcRecord[0])) {
									firstPoint += Integer.valueOf(cpcRecord[1]);
									break;
								}
							}
						}
					} else {
						rewardEnabled = false;
						firstPoint = 0;
						secondPoint = 0;
					}
				}
				// An item whose i value is 3 gets the video images; otherwise m selects the web or
				// download image. The coin variant is used when the item's l value is positive or
				// reward is enabled. Each tag holds the same resource id as the image beside it.
				if (imageAdItem.i() == 3) {
					if (imageAdItem.l() > 0 || rewardEnabled) {
						slideBtnGroup.getLeftBtn().setImageResource(
								R.drawable.lock_btn_coin_video_normal);
						slideBtnGroup.getLeftBtn()
								.setTag(R.drawable.lock_btn_coin_video_normal);
					} else {
						slideBtnGroup.getLeftBtn().setImageResource(
								R.drawable.lock_btn_nocoin_video_normal);
						slideBtnGroup.getLeftBtn()
								.setTag(R.drawable.lock_btn_nocoin_video_normal);
					}
					// The right (unlock) button shows the coin image only when reward is enabled
					// and the unlock point is positive.
					int unlockRes = (rewardEnabled && secondPoint > 0) ? R.drawable.lock_btn_coin_unlock_normal : R.drawable.lock_btn_nocoin_unlock_normal;
					slideBtnGroup.getRightBtn().setImageResource(unlockRes);
					slideBtnGroup.getRightBtn().setTag(unlockRes);
				} else {
					if (imageAdItem.l() > 0 || rewardEnabled) {
						if (imageAdItem.m()) {
							slideBtnGroup.getLeftBtn().setImageResource(
									R.drawable.lock_btn_coin_web_normal);
							slideBtnGroup.getLeftBtn().setTag(
									R.drawable.lock_btn_coin_web_normal);
						} else {
							slideBtnGroup.getLeftBtn().setImageResource(
									R.drawable.lock_btn_coin_down_normal);
							slideBtnGroup.getLeftBtn().setTag(
									R.drawable.lock_btn_coin_down_normal);
						}
						if(rewardEnabled && secondPoint > 0) {
							slideBtnGroup.getRightBtn().setImageResource(
									R.drawable.lock_btn_coin_unlock_normal);
							slideBtnGroup.getRightBtn().setTag(
									R.drawable.lock_btn_coin_unlock_normal);
						} else {
							slideBtnGroup.getRightBtn().setImageResource(
									R.drawable.lock_btn_nocoin_unlock_normal);
							slideBtnGroup.getRightBtn().setTag(
									R.drawable.lock_btn_nocoin_unlock_normal);
						}
					} else {
						if (imageAdItem.m()) {
							slideBtnGroup.getLeftBtn().setImageResource(
									R.drawable.lock_btn_nocoin_web_normal);
							slideBtnGroup.getLeftBtn().setTag(
									R.drawable.lock_btn_nocoin_web_normal);
						} else {
							slideBtnGroup.getLeftBtn().setImageResource(
									R.drawable.lock_btn_nocoin_down_normal);
							slideBtnGroup.getLeftBtn().setTag(
									R.drawable.lock_btn_nocoin_down_normal);
						}
						slideBtnGroup.getRightBtn().setImageResource(
								R.drawable.lock_btn_nocoin_unlock_normal);
						slideBtnGroup.getRightBtn().setTag(
								R.drawable.lock_btn_nocoin_unlock_normal);
					}
				}
				// Rows with ad_type 1 label the left side with the item's l value; other rows use
				// firstPoint. A zero point gives an empty label. Example: firstPoint 7 and
				// secondPoint 0 give "+Rp 7" on the left and nothing on the right.
				if(imgAdVO.getInt("ad_type") == 1) {
					slideBtnGroup.getLeftText().setText("+Rp " + String.valueOf(imageAdItem.l()));
					slideBtnGroup.getRightText().setText(secondPoint == 0 ? "" : "+Rp " + secondPoint);
				} else {
					slideBtnGroup.getLeftText().setText(firstPoint == 0 ? "" : "+Rp " + firstPoint);
					slideBtnGroup.getRightText().setText(secondPoint == 0 ? "" : "+Rp " + secondPoint);
				}
				// Posts only while the application is marked initialized, which onResume sets from
				// whether the screen is interactive. The 1 s delay lets onPageSelected cancel the
				// message if the user keeps swiping.
				if(application.isInitialized()) {
					handler.sendMessageDelayed(Message.obtain(handler, 0, imageAdItem), 1000);
				}
				
			} else {
				slideBtnGroup.getLeftBtn().setImageResource(
						R.drawable.lock_btn_nocoin_web_normal);
				slideBtnGroup.getLeftBtn().setTag(
						R.drawable.lock_btn_nocoin_web_normal);
			}
		} else {
			slideBtnGroup.getLeftBtn().setImageResource(
					R.drawable.lock_btn_nocoin_web_normal);
			slideBtnGroup.getLeftBtn().setTag(
					R.drawable.lock_btn_nocoin_web_normal);
			slideBtnGroup.getRightBtn().setImageResource(
					R.drawable.lock_btn_nocoin_unlock_normal);
			slideBtnGroup.getRightBtn().setTag(
					R.drawable.lock_btn_nocoin_unlock_normal);
			slideBtnGroup.getLeftText().setText("");
			slideBtnGroup.getRightText().setText("");
		}
		slideBtnGroup.invalidate();
	}

	/**
	 * Shows the tutorial overlay once: the option5 flag is cleared as it is shown, so later
	 * launches hide the overlay and remove its click listener.
	 */
	private void showTutorial() {
		if (CoinPreferences.isOption5Enabled(getApplicationContext())) {
			CoinPreferences.setOption5Enabled(getApplicationContext(), false);
			findViewById(R.id.locker_ad_tutorial).setVisibility(View.VISIBLE);
			findViewById(R.id.locker_ad_tutorial).setOnClickListener(
					new TutorialCloseListener(LockerActivity.this));
		} else {
			findViewById(R.id.locker_ad_tutorial).setVisibility(View.GONE);
			findViewById(R.id.locker_ad_tutorial).setOnClickListener(null);
		}
	}

	/**
	 * Reuses one dialog instance and picks the text layout only for a nonzero resId. It cannot be
	 * cancelled by back or an outside touch, so it stays until dismissProgressDialog runs. Any
	 * failure nulls the field, so the next call builds a new dialog.
	 */
	final void showProgressDialog(int resId) {
		try {
			if (progressDialog == null) {
				progressDialog = new ProgressDialog(this);
			}
			View contentView = null;
			if (resId != 0) {
				contentView = View.inflate(getApplicationContext(),
						R.layout.progress_dialog_with_text, null);
				TextView progressMsgView = (TextView) contentView
						.findViewById(R.id.progress_dialog_message_text);
				progressMsgView.setText(resId);
			} else {
				contentView = View.inflate(getApplicationContext(),
						R.layout.progress_dialog, null);
			}
			progressDialog.setCancelable(false);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.show();
			progressDialog.setContentView(contentView);
		} catch (Exception e) {
			progressDialog = null;
			Logger.logException(e);
		}
	}

	private void setupPager() {
		adPagerAdapter = new NativeAdPagerAdapter(LockerActivity.this);
		adPager = (VerticalViewPager) findViewById(R.id.locker_ad_pager);
		// Keeps up to three pages on each side of the current one alive, so their images and views
		// stay loaded while swiping.
		adPager.setOffscreenPageLimit(3);
		adPager.setOnPageChangeListener(this);
		adPager.setAdapter(adPagerAdapter);
		adPager.getViewTreeObserver().addOnGlobalLayoutListener(
				new LayoutReadyListener(LockerActivity.this));
	}

	/**
	 * Opens the store if it is closed and takes a random ad list. A null or empty list, or any
	 * exception (including a null store), finishes the activity, but adList may still be null or
	 * empty afterwards.
	 */
	private void loadAdList() {
		try {
			if (adListManager != null && !adListManager.isOpen()) {
				adListManager.open();
			}
			adList = adListManager.getRandomAd();
			if (adList == null || adList.isEmpty()) {
				finish();
			}
		} catch (Exception e) {
			Logger.logException(e);
			finish();
		}
	}

	/**
	 * Turns the stored deadline time, queue time, queue size, queue index and queue count into the
	 * inRewardWindow flag and advances the per-hour queue size. A stored time of 0 is replaced by
	 * one hour ago, so a first run counts as a new hour.
	 */
	private void resetDailyCounters() {
		
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		
		// update CpcCurShowCnt
		long deadlineTimeMillis = CoinPreferences.getQueueDeadline(getApplicationContext());
		long queueTimeMillis = CoinPreferences.getQueueTime(getApplicationContext());
		long nowTimeMillis = System.currentTimeMillis();
		
		if(deadlineTimeMillis == 0) {
			deadlineTimeMillis = nowTimeMillis - 3600000;
			CoinPreferences.setQueueDeadline(getApplicationContext(), deadlineTimeMillis);
		}
		
		if(queueTimeMillis == 0) {
			queueTimeMillis = nowTimeMillis - 3600000;
			CoinPreferences.setQueueTime(getApplicationContext(), queueTimeMillis);
		}
		
		Calendar deadlineTimeCal = Calendar.getInstance();
		Calendar queueTimeCal = Calendar.getInstance();
		Calendar nowTimeCal = Calendar.getInstance();
		
		deadlineTimeCal.setTimeInMillis(deadlineTimeMillis);
		queueTimeCal.setTimeInMillis(queueTimeMillis);
		nowTimeCal.setTimeInMillis(nowTimeMillis);
		
		int deadlineTimeCalValue = deadlineTimeCal.get(Calendar.HOUR_OF_DAY);
		int queueTimeCalValue = queueTimeCal.get(Calendar.HOUR_OF_DAY);
		int nowTimeCalValue = nowTimeCal.get(Calendar.HOUR_OF_DAY);
		
		// No reward window when daysSince reports 0 for the deadline's date and its hour of day
		// equals the current hour.
		if(CommonUtils.daysSince(sdf.format(deadlineTimeMillis)) == 0 && deadlineTimeCalValue == nowTimeCalValue) {
			Logger.logInfo("just wait next time!!");
			inRewardWindow = false;
			updateRewardPageIndex();
		} else {
			// A new hour of day, or the same hour on an earlier day, restarts the queue size.
			if(queueTimeCalValue != nowTimeCalValue || CommonUtils.daysSince(sdf.format(queueTimeMillis)) >= 1) {
				CoinPreferences.setQueueSize(getApplicationContext(), 0);
				Logger.logDebug("reset CpcCurShowCnt!");
			}
			if(CommonUtils.daysSince(sdf.format(queueTimeMillis)) >= 1) {
				// The queue index is reset only when the queue time falls on an earlier date,
				// while the size also resets every new hour.
				CoinPreferences.setQueueIndex(getApplicationContext(), 0);
				Logger.logDebug("reset CpcCurRewardPnt!");
			}
			// Increments after any reset, so the first show in an hour has queue size 1 and reads
			// special row 0. Example: queue time 09:40 today, now 10:05: the hour differs, size
			// goes 0 to 1, and with 3 special rows and index below count the window opens and the
			// queue time becomes now.
			CoinPreferences.setQueueSize(getApplicationContext(), CoinPreferences.getQueueSize(getApplicationContext()) + 1);
			int queueSizeValue = CoinPreferences.getQueueSize(getApplicationContext());
			int queueIndexValue = CoinPreferences.getQueueIndex(getApplicationContext());
			int queueCountValue = CoinPreferences.getQueueCount(getApplicationContext());
			List<String[]> specialPointList = CoinPreferences.getSpecialRecordList(getApplicationContext());
			
			if(queueIndexValue < queueCountValue) {
				if(specialPointList != null) {
					if((queueSizeValue - 1) < specialPointList.size()) {
						inRewardWindow = true;
						CoinPreferences.setQueueTime(getApplicationContext(), nowTimeMillis);
					} else {
						inRewardWindow = false;
					}
				} else {
					inRewardWindow = false;
				}
			} else {
				inRewardWindow = false;
			}
			
			updateRewardPageIndex();
		}
	}
	
	/**
	 * Gives the pager an extra page only when the application holds a popup NativeAd with a cover
	 * image. The getWidth and getHeight calls throw a NullPointerException when the cover image is
	 * null, and the catch then removes the extra page.
	 */
	private void updateRewardPageIndex() {
		int queueSizeValue = CoinPreferences.getQueueSize(getApplicationContext());
		List<String[]> specialPointList = CoinPreferences.getSpecialRecordList(getApplicationContext());
		NativeAd cpsInfo = application.getPopupNativeAd();
		if(cpsInfo != null) {
			try {
				NativeAd.Image cpsImageInfo = cpsInfo.getAdCoverImage();
				cpsImageInfo.getWidth();
				cpsImageInfo.getHeight();
				if(inRewardWindow) {
					// Column 3 of the current special row is the page index. Example: "2" gives
					// rewardPageIndex 2 and pageOffset 1, and "-1" gives no extra page.
					int currCpdIdx = Integer.valueOf(specialPointList.get(queueSizeValue - 1)[3]);
					if(currCpdIdx > -1) {
						rewardPageIndex = currCpdIdx;
						pageOffset = 1;
					} else {
						rewardPageIndex = -1;
						pageOffset = 0;
					}
				} else {
					int cpsRecordedIndex = CoinPreferences.getRewardIndex(getApplicationContext());
					if(cpsRecordedIndex > -1) {
						rewardPageIndex = cpsRecordedIndex;
						pageOffset = 1;
					} else {
						rewardPageIndex = -1;
						pageOffset = 0;
					}
				}
			} catch(NullPointerException e) {
				Logger.logException(e);
				rewardPageIndex = -1;
				pageOffset = 0;
			}
		} else {
			rewardPageIndex = -1;
			pageOffset = 0;
		}
	}
	
	/**
	 * Reorders adList in place. In a reward window it first removes the first row whose ad_pattern
	 * fully matches the regular expression in column 2 of the current special row. It then splits
	 * the rows by ad_type, clears the list, puts the matched row first, and interleaves the two
	 * groups.
	 */
	private void mixAdList() {

		if (adList != null) {
			Logger.logDebug("adListVO size = " + adList.size());
			Map matchItemMap = null;
			int firstPoint = 0, secondPoint = 0;
			int adType = 1;
			
			List<String[]> specialPointList = CoinPreferences.getSpecialRecordList(getApplicationContext());
			int queueSizeValue = CoinPreferences.getQueueSize(getApplicationContext());
			
			if(!inRewardWindow) {
				matchItemMap = null;
				firstPoint = 0;
				secondPoint = 0;
			} else {
				Logger.logDebug("range in reward list");
				String[] specialPoints = specialPointList.get(queueSizeValue - 1);
				firstPoint = Integer.valueOf(specialPoints[0]);
				secondPoint = Integer.valueOf(specialPoints[1]);
				String REWARD_AD_PATTERN = specialPoints[2];
				Logger.logDebug("REWARD_AD_PATTERN : " + REWARD_AD_PATTERN);
				for(int i=0; i<adList.size(); i++) {
					String AD_PATTERN = adList.getString(i, "ad_pattern");
					Logger.logDebug("AD_PATTERN : " + AD_PATTERN);
					if(AD_PATTERN.matches(REWARD_AD_PATTERN)) {
						matchItemMap = adList.remove(i);
						Logger.logVerbose("matchItemMap : " + matchItemMap + " / position : " + i);
						break;
					}
				}
			}
			
			// split by ad type: type 2 into type2AdList, all others into otherAdList
			ValueObject type2AdList = new ValueObject();
			ValueObject otherAdList = new ValueObject();
			
			for(int i=0; i<adList.size(); i++) {
				if(adList.getInt(i, "ad_type") == 2) {
					type2AdList.add(adList.getRowAsVo(i));
				} else {
					otherAdList.add(adList.getRowAsVo(i));
				}
			}
			
			// The rows were already added to the two group lists, so clearing here only empties
			// adList before it is rebuilt.
			adList.clear();
			
			int loopSize = type2AdList.size() + otherAdList.size();
			
			if(matchItemMap != null) {
				Logger.logDebug("match item is not null");
				adList.add(0, matchItemMap);
				// After a match, the group opposite to the matched row's type leads: a matched
				// ad_type 1 row is followed by the type 2 group first.
				if(adList.getInt(0, "ad_type") == 1) {
					adType = 2;
				} else {
					adType = 1;
				}
				try {
					// Reward is enabled when either the left or the unlock point of the matched
					// row is nonzero.
					rewardEnabled = (firstPoint == 0 && secondPoint == 0) ? false : true;
				} catch (Exception e) {
					Logger.logException(e);
					rewardEnabled = false;
				}
			} else {
				Logger.logDebug("match item is null");
				rewardEnabled = false;
				
				double percent = CoinPreferences.getDailyLimit(getApplicationContext());
				double dice = Math.random();
				
				// Without a match, a random draw against the daily-limit percentage decides which
				// group leads. Example: a limit of 30 puts type 2 first with a probability of
				// about 0.30.
				if(dice <= (percent / 100)) {				
					adType = 2;
				} else {
					adType = 1;
				}
				
				Logger.logError("adType : " + adType);
			}
			
			// interleave both lists, starting with the one chosen by adType
			for(int i=0; i<loopSize; i++) {
				
				if(adType == 2) {
					if(i < type2AdList.size()) {
						adList.add(type2AdList.getRowAsVo(i));
					}
					if(i < otherAdList.size()) {
						adList.add(otherAdList.getRowAsVo(i));
					}
				} else {
					if(i < otherAdList.size()) {
						adList.add(otherAdList.getRowAsVo(i));
					}
					if(i < type2AdList.size()) {
						adList.add(type2AdList.getRowAsVo(i));
					}
				}
			}
			
			Logger.logDebug("adListVO after size = " + adList.size());
		}
	}

	/**
	 * The option3 preference switches the slide buttons' vibration on or off.
	 */
	private void applyVibrateSetting() {
		boolean option3Enabled = CoinPreferences
				.isOption3Enabled(getApplicationContext());
		((SlideButtonGroup) findViewById(R.id.locker_ad_slide_btn_group))
				.setVibrate(option3Enabled);
	}

	/**
	 * Writes a 24-hour HH:mm time and an "EEE, MMM d" date in the default locale into the clock
	 * views.
	 */
	final void updateClock() {
		long currentTimeMillis = System.currentTimeMillis();
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
		((TextView) findViewById(R.id.locker_ad_time)).setText(sdf.format(currentTimeMillis));
		sdf = new SimpleDateFormat("EEE, MMM d");
		((TextView) findViewById(R.id.locker_ad_time_date)).setText(sdf.format(currentTimeMillis));
	}

	/**
	 * Shows the icon and message only when Wi-Fi, mobile and WiMAX are all disconnected; this
	 * method never hides them again.
	 */
	private void showNetworkWarning() {
		if (!NetworkUtils.isWifiConnected(getApplicationContext())
				&& !NetworkUtils.isMobileConnected(getApplicationContext())
				&& !NetworkUtils.isWimaxConnected(getApplicationContext())) {
			findViewById(R.id.locker_ad_network_not_available_icon).setVisibility(
					View.VISIBLE);
			findViewById(R.id.locker_ad_network_not_available_msg).setVisibility(
					View.VISIBLE);
		}
	}

	/**
	 * Builds the same action and request code 7780 as scheduleAdUpdate so the PendingIntent
	 * matches the armed alarm, then cancels both the alarm and the PendingIntent itself.
	 */
	private void cancelAdUpdateAlarm() {
		Intent alarmIntent = new Intent("com.ixrenix.monster.action.UPDATE_AD_LIST");
		alarmIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
		PendingIntent pendingAlarmIntent = PendingIntent.getBroadcast(
				getApplicationContext(), 7780, alarmIntent,
				PendingIntent.FLAG_CANCEL_CURRENT);
		AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
		alarmManager.cancel(pendingAlarmIntent);
		pendingAlarmIntent.cancel();
	}

	/**
	 * Reads the unlock point from column 1 of the current special row, with no per-ad bonus. Under
	 * the same enabled, not-pending, nonzero rule as a click, it sends the point through
	 * rewardClient.b with a RewardUnlockCallback after setting rewardPending.
	 */
	final void requestRewardClose() {
		List<String[]> cpdRecordList = CoinPreferences.getSpecialRecordList(
				getApplicationContext());
		int queueSizeValue = CoinPreferences
				.getQueueSize(getApplicationContext());
		int rewardPointValue = 0;
		if (cpdRecordList != null
				&& cpdRecordList.size() > 0
				&& queueSizeValue > 0
				&& queueSizeValue - 1 < cpdRecordList.size()) {
			String cpdRecord = cpdRecordList.get(queueSizeValue - 1)[1];
			rewardPointValue = Integer.valueOf(cpdRecord);
		}
		Logger.logDebug("rewardClosePnt " + rewardPointValue);
		if (rewardEnabled && !rewardPending && rewardPointValue != 0) {
			rewardPending = true;
			rewardClient.b(rewardPointValue, new RewardUnlockCallback(
					LockerActivity.this));
		}
	}
	
	/**
	 * Maps the current pager item to an adList row, the same way setSlideButtons does, and opens
	 * that ad.
	 */
	final void openAd() {
		int currIdx = adPager.getCurrentItem();
		int realIdx = 0;
		if(pageOffset > 0) {
			if(currIdx > rewardPageIndex) {
				realIdx = currIdx - pageOffset;
			} else {
				realIdx = currIdx;
			}
		} else {
			realIdx = currIdx;
		}
		
		ValueObject imgAdVO = adList.getRowAsVo(realIdx);
		ImageAdItem imageAdItem = new ImageAdItem(imgAdVO);
		KeyguardManager keyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
		if (imgAdVO.getInt("ad_type") == 1) {
			Logger.logDebug("보상형!");
			// For ad_type 1 rows, an InstallAdTask runs when both the item's e check and ik.b on
			// the item's r value return true; otherwise a JoinAdTask runs and receives the
			// keyguard manager.
			if (imageAdItem.e(getApplicationContext()) && ik.b(getApplicationContext(), imageAdItem.r())) {
				Logger.logDebug("설치형 참여 및 설치");
				adTask = new InstallAdTask(LockerActivity.this, null, false, false, null, imageAdItem);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					adTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
				} else {
					adTask.execute(new Void[0]);
				}
			} else {
				Logger.logDebug("보상형 신규 참여 or 기참여 시 앱 설치X");
				adTask = new JoinAdTask(LockerActivity.this, null, false, false, null, imageAdItem, keyguardManager);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					adTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
				} else {
					adTask.execute(new Void[0]);
				}
			}
		} else {
			Logger.logDebug("비보상형!");
			try {
				// While the keyguard still restricts input, the item gets its reward points and is
				// handed to the application before the activity finishes. Otherwise the item is
				// shown in the ad layout with an AdShowListener. Any exception dismisses the
				// progress dialog.
				if (keyguardManager.inKeyguardRestrictedInputMode()) {
					applyRewardPoint(imageAdItem);
					application.setAdItem(imageAdItem);
					finish();
				} else {
					imageAdItem.a(LockerActivity.this,
							(RelativeLayout) getAdLayout(),
							new AdShowListener(LockerActivity.this, imageAdItem));
				}
			} catch (Exception e) {
				dismissProgressDialog();
				Logger.logException(e);
			}
		}
	}

	/**
	 * Nulls the field only after a dismiss or a failure, so a created but hidden dialog is kept
	 * for reuse by showProgressDialog.
	 */
	final void dismissProgressDialog() {
		try {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
				progressDialog = null;
			}
		} catch (Exception e) {
			progressDialog = null;
			Logger.logException(e);
		}
	}

	/**
	 * Unregisters any existing receiver first, so at most one is registered. ACTION_TIME_TICK
	 * arrives each minute and can only be received by a receiver registered at runtime like this.
	 */
	private void registerTimeReceiver() {
		if(timeTickReceiver != null) {
			unregisterTimeReceiver();
		}
		timeTickReceiver = new TimeTickReceiver(LockerActivity.this);
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_TIME_TICK);
		try {
			registerReceiver(timeTickReceiver, filter);
			Logger.logDebug("Receiver Registered Complete!!");
		} catch (Exception e) {
			Logger.logException(e);
		}
	}

	/**
	 * The field is nulled only when unregistering succeeds, so a failed attempt can be retried by
	 * a later call.
	 */
	private void unregisterTimeReceiver() {
		if (timeTickReceiver != null) {
			try {
				unregisterReceiver(timeTickReceiver);
				timeTickReceiver = null;
				Logger.logDebug("Receiver Unregistered Complete!!");
			} catch (Exception e) {
				Logger.logException(e);
			}
		}
	}

	public View getSlideButtonGroup() {
		return findViewById(R.id.locker_ad_slide_btn_group);
	}
	
	@Override
	public void onPageSelected(int position) {
		if(handler != null) {
			handler.removeMessages(0, null);
		}
		updateScrollArrows(position);
		setSlideButtons(position);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// do nothing
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		// do nothing
	}

	public View getAdLayout() {
		return findViewById(R.id.locker_ad_layout);
	}
	
	@Override
	public void onBackPressed() {
		// back is disabled on the lock screen
	}

	@Override
	public void onClick(View v) {
		// The home button opens the still-image camera when some activity can handle it.
		// FLAG_ACTIVITY_NO_USER_ACTION suppresses this activity's onUserLeaveHint, so opening the
		// camera does not finish the lock screen.
		switch (v.getId()) {
			case R.id.locker_ad_home_btn: {
				Intent cameraIntent = new Intent(android.provider.MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA);
				cameraIntent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
				if (cameraIntent.resolveActivity(getPackageManager()) != null) {
					startActivity(cameraIntent);
				}
				break;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
				WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		OfferwallConfig.applyStyle();
		if (CoinPreferences.getLayoutType(getApplicationContext()) == R.layout.locker_ad_small_layout) {
			setContentView(R.layout.locker_ad_small_layout);
		} else {
			setContentView(R.layout.locker_ad_layout);
		}
		setupViews();
	}

	@Override
	protected void onDestroy() {
		// Cleared first so that no handler post gated on this flag happens during teardown.
		application.setInitialized(false);
		// A destroy without finishing (e.g. rotation) skips onPause's cleanup, so it is done here.
		application.getActivities().remove(this);
		unregisterTimeReceiver();
		dismissProgressDialog();
		if(blockingDialog != null && blockingDialog.isShowing()) {
			blockingDialog.dismiss();
			blockingDialog = null;
		}
		// Re-arms the hourly ad-list alarm if its stored time has already passed.
		checkAdUpdateAlarm();
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Logger.logDebug("LockerActivity onNewIntent");
	}

	@Override
	protected void onPause() {
		application.setInitialized(false);
		super.onPause();
		if (isFinishing()) {
			try {
				if(!application.getActivities().isEmpty()) {
					application.getActivities().remove(this);
				}
			} catch(Exception e) {
				Logger.logException(e);
			}
			unregisterTimeReceiver();
			overridePendingTransition(0, 0);
		}
		Logger.logDebug("LockerActivity onPause");
	}

	@Override
	protected void onResume() {
		try {
			PowerManager pManager = (PowerManager) getSystemService(POWER_SERVICE);
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				application.setInitialized(pManager.isInteractive());
			} else {
				application.setInitialized(pManager.isScreenOn());
			}
		} catch (Exception e) {
			Logger.logException(e);
		}
		if(application.isInitialized() && adList != null && adList.size() > 0
				&& !(pageOffset > 0 && adPager.getCurrentItem() == rewardPageIndex)) {
			int currentItemIdx = adPager.getCurrentItem();
			if(pageOffset > 0 && currentItemIdx > rewardPageIndex) {
				currentItemIdx = currentItemIdx - pageOffset;
			}
			ValueObject imgAdVO = adList.getRowAsVo(currentItemIdx);
			ImageAdItem imageAdItem = new ImageAdItem(imgAdVO);
			handler.sendMessage(Message.obtain(handler, 0, imageAdItem));
		}
		super.onResume();
	}
	
	@Override
	protected void onUserLeaveHint() {
		super.onUserLeaveHint();
		Logger.logDebug("LockerActivity onUserLeaveHint");
		userLeft = true;
		finish();
	}
}
