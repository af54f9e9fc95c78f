/*
 * Settings screen for the lock screen: three toggles mirror stored options, and a close control
 * leaves the screen. initViews sets each toggle from CoinPreferences and only then attaches its
 * listener. toggleAdService starts AdService or broadcasts a finish action, and
 * sendBroadcastAction sends a bare broadcast for any action name. The back control uses
 * LockerSettingCloseListener, so onClick handles nothing.
 */
package com.ixrenix.monster.more;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.ixrenix.monster.BaseActivity;
import com.ixrenix.monster.CoinApplication;
import com.ixrenix.monster.R;
import com.ixrenix.monster.helper.CoinPreferences;
import com.ixrenix.monster.helper.Logger;
import com.ixrenix.monster.locker.AdService;

/**
 * 더보기(2) > 더보기(2) 설정 > 잠금화면 설정
 */
public class LockerSettingActivity extends BaseActivity implements View.OnClickListener {
	private CoinApplication coinApplication = null; // global application context

	private void initViews() {
		coinApplication = CoinApplication.getInstance();
		coinApplication.getActivities().add(this);

		TextView titleText = (TextView) findViewById(R.id.top_bar_title_text);
		titleText.setText(R.string.more_title_locker_setting);
		// Made visible explicitly here; its clicks go to LockerSettingCloseListener, not to
		// onClick.
		View closeButton = (View) findViewById(R.id.top_bar_back_btn);
		closeButton.setOnClickListener(new LockerSettingCloseListener(this));
		closeButton.setVisibility(View.VISIBLE);

		// 잠금화면 사용
		ToggleButton toggle = (ToggleButton) findViewById(R.id.more_locker_setting_use_locker_toggle_btn);
		// setChecked runs before the listener is attached, because a checked-change listener also
		// fires on programmatic changes. The reverse order would act on the stored value every
		// time the screen opens.
		toggle.setChecked(CoinPreferences.isOption2Enabled(getApplicationContext()));
		toggle.setOnCheckedChangeListener(new LockerSettingCheckListener(this));

		// 진동
		toggle = (ToggleButton) findViewById(R.id.more_locker_setting_vibr_toggle_btn);
		toggle.setChecked(CoinPreferences.isOption3Enabled(getApplicationContext()));
		toggle.setOnCheckedChangeListener(new LockerSettingSwitchListener(this));

		// 서비스 항목 알림
		toggle = (ToggleButton) findViewById(R.id.more_locker_setting_service_noti_toggle_btn);
		toggle.setChecked(CoinPreferences.isOption4Enabled(getApplicationContext()));
		// Unlike the two listeners above, this one is also given the toggle itself.
		toggle.setOnCheckedChangeListener(new LockerServiceToggleListener(this, toggle));
	}

	/**
	 * Package-visible; sends an intent that carries only an action, with no extras or target.
	 */
	void sendBroadcastAction(String action) {
		Intent intent = new Intent(action);
		sendBroadcast(intent);
	}

	/**
	 * true starts AdService directly by class. false does not stop the service by class but sends
	 * the FINISH_AD_SERVICE broadcast, so the shutdown depends on whatever receives that action.
	 */
	void toggleAdService(boolean toggled) {
		Intent intent;

		if (toggled) {
			// use service
			intent = new Intent(this, AdService.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
			startService(intent);
		} else {
			// disable service
			intent = new Intent("com.ixrenix.monster.action.FINISH_AD_SERVICE");
			intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
			sendBroadcast(intent);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.more_locker_setting_layout);

		// activity transition animation
		overridePendingTransition(R.anim.slide_left_from_right,
				R.anim.zoom_out);

		initViews();
	}

	@Override
	protected void onDestroy() {
		coinApplication.getActivities().remove(this);
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// activity transition animation
		if (this.isFinishing()) {
			overridePendingTransition(R.anim.zoom_in,
					R.anim.slide_right_from_hold);
			
			// onDestroy removes the activity again. Exceptions are logged.
			try {
				if (!coinApplication.getActivities().isEmpty()) {
					coinApplication.getActivities().remove(this);
				}
			} catch (Exception e) {
				Logger.logException(e);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
