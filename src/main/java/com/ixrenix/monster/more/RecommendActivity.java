/*
 * Invite-friends screen: it builds a prefilled invite message and link, copies the link to the
 * clipboard, and shares the edited message and link to Facebook. initViews formats the message
 * from the stored recommendation points and nickname, and builds the link from the stored short
 * URL plus the device language. shareOnFacebook appends a /FB suffix and shares through
 * FacebookManager, whose results come back through onActivityResult. FacebookSdk is initialized in
 * onCreate before the views or FacebookManager are built.
 */
package com.ixrenix.monster.more;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ixrenix.monster.BaseActivity;
import com.ixrenix.monster.CoinApplication;
import com.ixrenix.monster.R;
import com.ixrenix.monster.helper.ShareListener;
import com.ixrenix.monster.helper.CommonUtils;
import com.ixrenix.monster.helper.CoinPreferences;
import com.ixrenix.monster.helper.DateFormatter;
import com.ixrenix.monster.helper.FacebookManager;
import com.ixrenix.monster.helper.Logger;
import com.facebook.FacebookSdk;

import java.util.Locale;

/**
 * Screen for inviting friends
 */
public class RecommendActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
	private CoinApplication coinApplication = null; // global application context
	private FacebookManager facebookHelper = null;
	static final int[] bannerImages = new int[] { R.drawable.invite_banner };
	private static final String[] bannerUrls = {
			"http://static.example/scn/invite_friends_1.jpg"
	};
	ViewPager bannerPager = null;
	RecommendPagerAdapter bannerAdapter = null;
	/**
	 * Created when the field is initialized, so it exists before onCreate; sendMessageOnce posts
	 * to it.
	 */
	private Handler handler = new RecommendAutoScrollHandler(this);

	/**
	 * Posts an empty message only when none with the same what is already queued. For example, two
	 * calls with what 1 and delay 3000 leave one pending message, not two.
	 */
	final void sendMessageOnce(int what, long delay) {
		if (handler != null) {
			if (!handler.hasMessages(what)) {
				handler.sendEmptyMessageDelayed(what, delay);
			}
		}
	}

	private void copyToClipboard(String message) {
		final int sdk = android.os.Build.VERSION.SDK_INT;
		// ClipData needs API 11 (HONEYCOMB). Older devices use android.text.ClipboardManager,
		// which takes plain text directly.
		if (sdk >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			android.content.ClipboardManager clipboard = (android.content.ClipboardManager)
					getSystemService(Context.CLIPBOARD_SERVICE);
			android.content.ClipData clip =
					android.content.ClipData.newPlainText("COMON", message);
			clipboard.setPrimaryClip(clip);
		} else {
			android.text.ClipboardManager clipboard = (android.text.ClipboardManager)
					getSystemService(Context.CLIPBOARD_SERVICE);
			clipboard.setText(message);
		}

	}

	private void initViews() {
		coinApplication = CoinApplication.getInstance();
		coinApplication.getActivities().add(this);
		facebookHelper = new FacebookManager();

		Button backButton = (Button) findViewById(R.id.top_bar_back_btn);
		TextView titleText = (TextView) findViewById(R.id.top_bar_title_text);
		titleText.setText(R.string.more_title_invite_friends);
		backButton.setOnClickListener(this);

		EditText etMessage = (EditText) findViewById(R.id.more_recommend_message_input);
		// The message format takes the formatted point count first and the nickname second.
		int points = CoinPreferences.getRecPoint(getApplicationContext());
		String format = getString(R.string.more_recommend_message_160520);
		String msg = String.format(format, DateFormatter.formatNumber(points),
				CoinPreferences.getNickname(getApplicationContext()));
		etMessage.setText(msg);
		// Puts the cursor at the end of the prefilled text, so typing adds to it.
		etMessage.setSelection(msg.length());
		View facebookButton = findViewById(R.id.more_recommend_bottom_facebook_btn);
		facebookButton.setOnClickListener(this);

		// The language comes from the default locale; for "ko" the shown link is the short URL
		// followed by "/ko".
		String language = Locale.getDefault().getLanguage();
		String inviteUrl = CoinPreferences.getShortUrl(getApplicationContext()) +
				"/" + language;

		TextView linkText = (TextView) findViewById(R.id.more_recommend_link_text);
		linkText.setText(inviteUrl);

		Button copyButton = (Button) findViewById(R.id.more_recommend_copy_link_btn);
		copyButton.setOnClickListener(this);
	}

	private void shareOnFacebook() {
		EditText etMessage = (EditText) findViewById(R.id.more_recommend_message_input);
		// The text is read from the field at share time, so the user's edits are shared. The link
		// is the initViews form with "/FB" added, for example the short URL followed by "/ko/FB".
		String language = Locale.getDefault().getLanguage();
		String title = getString(R.string.app_name);
		String message = etMessage.getText().toString();
		String inviteUrl = CoinPreferences.getShortUrl(getApplicationContext()) 
				+ "/" + language + "/FB";

		Logger.logVerbose("============ sendFacebook =================");
		Logger.logVerbose("title = " + title);
		Logger.logVerbose("msg = " + message);
		Logger.logVerbose("inviteUrl = " + inviteUrl);

		// The listener is set before shareLink so that this share's result reaches it.
		facebookHelper.setShareListener(shareListener());
		facebookHelper.shareLink(this, title, message, inviteUrl, null);
	}

	/** What handles the share result; the screen the app starts reports it as well. */
	ShareListener shareListener() {
		return new RecommendFacebookListener(RecommendActivity.this);
	}

	@Override
	public void onPageSelected(int position) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
							   int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
        // Facebook share results arrive as activity results. facebookHelper is null only before
        // initViews has run.
        if (facebookHelper != null) {
            facebookHelper.onActivityResult(requestCode, resultCode, data);
        }
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 복사하기 버튼 클릭
		case R.id.more_recommend_copy_link_btn:
			// Copies the link text exactly as shown, not a rebuilt URL.
			TextView linkText = (TextView) findViewById(R.id.more_recommend_link_text);
			String inviteUrl = linkText.getText().toString();
			copyToClipboard(inviteUrl);
			CommonUtils.showToastResId(getApplicationContext(),
					R.string.more_recommend_invite_url_copyed);
			break;
		// 친구 초대하기 버튼 클릭
		case R.id.more_recommend_bottom_facebook_btn:
			// Only logged; the share runs whether or not the package is installed.
			Logger.logVerbose("is installed facebook = " +
					CommonUtils.isPackageInstalled(getApplicationContext(), "com.facebook.katana"));
			shareOnFacebook();
			break;
		// 뒤로가기 버튼 클릭 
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

		// Initialized before setContentView and initViews, so the SDK is ready when
		// FacebookManager is created.
		FacebookSdk.sdkInitialize(getApplicationContext());
		
		setContentView(R.layout.more_recommend_layout);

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
