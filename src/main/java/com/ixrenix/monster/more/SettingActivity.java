/*
 * Settings screen. initViews loads the two push switches from CoinPreferences, shows the installed
 * version name and wires this activity as the only listener for clicks and switch changes. A
 * switch change writes "Y" or "N" to its preference at once. Tapping the version row compares the
 * installed version with the one CoinPreferences stores and may offer an update. The guide row
 * opens TutorialActivity.
 */
package com.ixrenix.monster.more;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.ixrenix.monster.BaseActivity;
import com.ixrenix.monster.R;
import com.ixrenix.monster.dialog.AlertDialogs;
import com.ixrenix.monster.helper.CoinPreferences;
import com.ixrenix.monster.helper.NetworkUtils;
import com.tnkfactory.ad.ik;

/**
 * 더보기 > 설정 및 가이드: push settings, app version and the guide.
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {

	private void initViews() {
		Button backButton = (Button) findViewById(R.id.top_bar_back_btn);
		TextView titleText = (TextView) findViewById(R.id.top_bar_title_text);
		titleText.setText(R.string.more_main_setting_n_guide_text);
		backButton.setOnClickListener(this);

		ToggleButton pushToggle = (ToggleButton) findViewById(R.id.more_setting_push_toggle_btn);
		// setChecked runs before the listener is attached, so loading the saved state never writes
		// it back through onCheckedChanged; the gift switch below keeps the same order.
		pushToggle.setChecked(CoinPreferences.isPushYn(getApplicationContext()));
		pushToggle.setOnCheckedChangeListener(this);

		ToggleButton giftPushToggle = (ToggleButton) findViewById(R.id.more_setting_gift_push_toggle_btn);
		giftPushToggle.setChecked(CoinPreferences.isGiftPushYn(getApplicationContext()));
		giftPushToggle.setOnCheckedChangeListener(this);

		TextView versionText = (TextView) findViewById(R.id.more_setting_version_value);
		// This shows the installed versionName, not the stored server version that checkVersion
		// compares against.
		versionText.setText(NetworkUtils.getAppVersionName(this));

		findViewById(R.id.more_setting_version_layout).setOnClickListener(this);
		findViewById(R.id.more_setting_guide_layout).setOnClickListener(this);
	}

	// The server's app version is stored as the device id (see MoreFragment's new-version icon).
	private void checkVersion() {
		String serverVersion = CoinPreferences.getAppVersion(getApplicationContext());
		// No prompt appears when ik.c(serverVersion) is true, or when compareVersions does not
		// rank the installed version below the stored one; in those cases tapping the version row
		// does nothing.
		if (!ik.c(serverVersion) && NetworkUtils.compareVersions(NetworkUtils.getAppVersionName(this), serverVersion) < 0) {
			// Confirm goes to RateAppClickListener and cancel to NoOpSettingClickListener, both
			// bound to this activity.
			AlertDialogs.show(this, R.string.alert_title_inform, R.string.intro_dialog_message_app_version_new,
					R.string.common_btn_confirm_text, R.string.common_btn_cancel_text,
					new RateAppClickListener(this), new NoOpSettingClickListener(this), true);
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Both preferences store the choice as the strings "Y" or "N" rather than a boolean.
		String yn = isChecked ? "Y" : "N";
		switch (buttonView.getId()) {
		case R.id.more_setting_push_toggle_btn:
			CoinPreferences.setPushYn(getApplicationContext(), yn);
			break;
		case R.id.more_setting_gift_push_toggle_btn:
			CoinPreferences.setGiftPushYn(getApplicationContext(), yn);
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.more_setting_version_layout:
			checkVersion();
			break;
		case R.id.more_setting_guide_layout:
			Intent tutorialIntent = new Intent(this, TutorialActivity.class);
			// CLEAR_TOP with SINGLE_TOP reuses a TutorialActivity already in the task, closing the
			// screens above it, instead of stacking a second one.
			tutorialIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(tutorialIntent);
			break;
		case R.id.top_bar_back_btn:
			this.finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_setting_layout);
		initViews();
	}
}
