/*
 * Shows and edits the signed-in user's account details. The nickname, phone and email are read
 * from CoinPreferences, the birthday comes from a date picker, and sex comes from a radio group.
 * Birthday and sex edits are held in fields and compared with the stored preferences on leaving; a
 * difference prompts whether to save through submitProfile. A phone change first asks for the
 * password. Unregistering, verification and saving go through the el loader, each with its own
 * callback class. The activity registers itself in the application's activity list and removes
 * itself when finishing or destroyed.
 */
package com.ixrenix.monster.more;

import android.app.DatePickerDialog.OnDateSetListener;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import com.ixrenix.monster.BaseActivity;
import com.ixrenix.monster.CoinApplication;
import com.ixrenix.monster.R;
import com.ixrenix.monster.account.PhoneNumberVerify;
import com.ixrenix.monster.dialog.AlertDialogs;
import com.ixrenix.monster.dialog.ConfirmDialogs;
import com.ixrenix.monster.helper.CoinPreferences;
import com.ixrenix.monster.helper.Logger;
import com.tnkfactory.ad.el;

public class AccountActivity extends BaseActivity implements OnDateSetListener, OnClickListener, OnCheckedChangeListener
{
	private CoinApplication app = null;
	
	el accountLoader = null;
	
	private AlertDialogs dialog = null;
	
	ConfirmDialogs passwordDialog = null;
	
	/**
	 * The birth date as edited on screen. birthMonth is zero-based like DatePicker's monthOfYear,
	 * so March is 2.
	 */
	int birthYear = 0;
	int birthMonth = 0;
	int birthDay = 0;

	private String originalSex = null;
	String phoneNumber = null;
	String email = null;
	
	/**
	 * Indexed by the zero-based month, so an index outside 0 to 11 throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private int[] monthNames = new int[] { R.string.register_month_01, R.string.register_month_02, R.string.register_month_03, R.string.register_month_04, R.string.register_month_05, R.string.register_month_06,
											R.string.register_month_07, R.string.register_month_08, R.string.register_month_09, R.string.register_month_10, R.string.register_month_11, R.string.register_month_12 };

	private RadioGroup sexGroup = null;
	
	void showPasswordDialog(int action)
	{
		// The action code is carried into PasswordSubmitClickListener; the phone row passes 0.
		passwordDialog = ConfirmDialogs.show(this, R.string.alert_common_message_input_password, 1, R.string.common_btn_confirm_text, new PasswordSubmitClickListener(this, action));
	}

	
	private void setBirthText(int year, int monthOfYear, int dayOfMonth)
	{
		TextView birthView = (TextView)findViewById(R.id.more_account_birth_value);
		
		birthYear = year;
		birthMonth = monthOfYear;
		birthDay = dayOfMonth;
		
		// Shown as day, month name from monthNames, then year, using the same zero-based month
		// index stored above.
		birthView.setText(dayOfMonth + " " + this.getResources().getString(monthNames[monthOfYear]) + " " + year);
	}
	
	
	final void showConfirmDialog(int titleId, int messageId, OnClickListener okListener, boolean isCancelable)
	{
		dialog = AlertDialogs.show(this, titleId, messageId, R.string.common_btn_confirm_text, okListener, isCancelable);
	}
	
	
	void startPhoneVerify(String verifyCode)
	{
		Intent intent = new Intent(this, PhoneNumberVerify.class);
		// CLEAR_TOP with SINGLE_TOP reuses an existing PhoneNumberVerify instance in the task
		// instead of stacking a new one.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra("verify_cd", verifyCode);
		startActivity(intent);
	}


	final void sendVerifyRequest(String password, int action)
	{
		// The reply is handled by VerifyPasswordCallback, which also receives the action and
		// password.
		accountLoader.e(password, new VerifyPasswordCallback(this, action, password));
	}
	
	
	final void startEmailChange(String verifyCode)
	{
		Intent intent = new Intent(this, ChangeEmailActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra("verify_cd", verifyCode);
		startActivity(intent);
	}
	
	
	private void checkChangesBeforeExit()
	{
		boolean exitWithoutChanges = true;
		
		// Sex is checked first and the birthday only when sex matches, so at most one prompt
		// appears. The activity finishes directly only when the sex, year and MMDD birthday all
		// equal the stored values.
		if ( !getSex().equals(CoinPreferences.getGender(this)) )
		{
			exitWithoutChanges = false;
			
			confirmDiscardChanges();
		}
		else
		{
			if ( birthYear != CoinPreferences.getBirthYear(this) || !getBirthday().equals(CoinPreferences.getBirthDay(this)) )
			{
				exitWithoutChanges = false;
				
				confirmDiscardChanges();
			}
		}
		
		if (exitWithoutChanges)
			finish();
		
		
	}
	
	
	final void requestUpdate(String password)
	{
		// The password is also given to VerifyPhoneCallback for use when the reply arrives.
		accountLoader.f(password, new VerifyPhoneCallback(this, password));
	}

	
	private void confirmDiscardChanges()
	{
		// Confirming submits the edited profile through SubmitProfileClickListener, and cancelling
		// goes to CloseAccountClickListener.
		AlertDialogs.show(this, R.string.alert_title_confirm, R.string.more_account_message_update_profile, 
							R.string.common_btn_confirm_text, R.string.common_btn_cancel_text, 
							new SubmitProfileClickListener(AccountActivity.this), new CloseAccountClickListener(this), true);
	}


	@Override
	public void onBackPressed()
	{
		// super is not called, so leaving depends on checkChangesBeforeExit finishing the activity
		// or on the prompt's listeners.
		checkChangesBeforeExit();
	}
	
	
	final void requestUnregister(String password)
	{
		accountLoader.b(password, new DeleteMemberCallback(this));
	}

	
	final void submitProfile()
	{
		// Sends the current radio choice, the year, the MMDD birthday and the phoneNumber and
		// email fields; SaveUserInfoCallback handles the reply.
		accountLoader.a(getSex(), birthYear, getBirthday(), phoneNumber, email, new SaveUserInfoCallback(this));
	}
	
	
	private void initViews()
	{
		app = CoinApplication.getInstance();
		// Registered here, then removed in onPause when finishing and again in onDestroy.
		app.getActivities().add(this);

		accountLoader = new el(this);
					
		Button backButton = (Button)findViewById(R.id.top_bar_back_btn);
		TextView title = (TextView)findViewById(R.id.top_bar_title_text);
		
		title.setText(R.string.more_title_account);
		
		backButton.setOnClickListener(this);
		
		
		// userID, 휴대폰번호, email
		TextView idValue = (TextView)findViewById(R.id.more_account_id_value);
		TextView phoneValue = (TextView)findViewById(R.id.more_account_phone_number_value);
		TextView emailValue = (TextView)findViewById(R.id.more_account_email_value);

		idValue.setText(CoinPreferences.getNickname(getApplicationContext()));
		phoneValue.setText(CoinPreferences.getVerifiedSlot3(getApplicationContext()));
		emailValue.setText(CoinPreferences.getVerifiedEmail(getApplicationContext()));

		LinearLayout changePasswordLayout = (LinearLayout)findViewById(R.id.more_account_function_change_password_layout);
		LinearLayout unregisterLayout = (LinearLayout)findViewById(R.id.more_account_function_unregister_layout);
		changePasswordLayout.setOnClickListener(this);
		unregisterLayout.setOnClickListener(this);
		findViewById(R.id.more_account_phone_number_layout).setOnClickListener(this);
		
		// A user name starting with "F" hides the change-password row, and only names not starting
		// with "E" make the email row clickable.
		if ( CoinPreferences.getVerifiedUserName(getApplicationContext()).startsWith("F") )
		{
			findViewById(R.id.more_account_function_change_password_layout_with_line).setVisibility(View.GONE);
		}
		
		Logger.logError("accoun userSid : " + CoinPreferences.getVerifiedUserName(getApplicationContext()));
		
		if ( !CoinPreferences.getVerifiedUserName(getApplicationContext()).startsWith("E") )
		{
			findViewById(R.id.more_account_email_layout).setOnClickListener(this);
		}		
		
		birthYear = CoinPreferences.getBirthYear(this);
		// parseInt throws NumberFormatException if the stored birthday is not numeric, which would
		// stop initViews at this point.
		int birthNumber = Integer.parseInt(CoinPreferences.getBirthDay(this));
		
		// stored as MMDD
		birthMonth = birthNumber / 100 - 1;
		// For "0305", 305 / 100 - 1 gives month index 2 and 305 % 100 gives day 5.
		birthDay = birthNumber % 100;
				
		findViewById(R.id.more_account_birth_layout).setOnClickListener(new DatePickerClickListener(this));
		setBirthText(birthYear, birthMonth, birthDay);
		
		sexGroup = (RadioGroup)findViewById(R.id.more_account_sex_layout);
		RadioButton manButton = (RadioButton)findViewById(R.id.more_account_sex_man_toggle_btn);
		RadioButton womanButton = (RadioButton)findViewById(R.id.more_account_sex_woman_toggle_btn);
		
		sexGroup.setOnCheckedChangeListener(this);
		
		manButton.setOnClickListener(this);
		womanButton.setOnClickListener(this);

		findViewById(R.id.more_account_sex_man_layout).setOnClickListener(this);
		findViewById(R.id.more_account_sex_woman_layout).setOnClickListener(this);

		TextView manText = (TextView)findViewById(R.id.more_account_sex_man_text);
		TextView womanText = (TextView)findViewById(R.id.more_account_sex_woman_text);
		
		// Any value other than "F", including null, checks the man button instead.
		originalSex = CoinPreferences.getGender(this);
		
		if ( "F".equals(originalSex) )
		{
			manButton.setChecked(false);
			womanButton.setChecked(true);
			
			womanText.setTextColor(getResources().getColor(R.color.btn_text_color_black));
		}
		else
		{
			manButton.setChecked(true);
			womanButton.setChecked(false);
			
			manText.setTextColor(getResources().getColor(R.color.btn_text_color_black));
		}
	}
	
	private void refreshEmail()
	{
		final TextView emailText = (TextView)findViewById(R.id.more_account_email_value);
		
		if ( emailText != null )
		{
			emailText.setText(CoinPreferences.getVerifiedEmail(this.getApplicationContext()));
		}
	}
	
	
	private void refreshPhone()
	{
		final TextView phoneText = (TextView)findViewById(R.id.more_account_phone_number_value);
		
		if ( phoneText != null )
		{
			phoneText.setText(CoinPreferences.getVerifiedSlot3(this.getApplicationContext()));
		}
	}
	
	
	private void openChangePassword()
	{
		Intent changePasswordIntent = new Intent(this, ChangePasswordActivity.class);
		changePasswordIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		
		startActivity(changePasswordIntent);
	}


	/**
	 * Sends the app's own FINISH_AD_SERVICE action to whatever receivers are registered for it.
	 */
	final void sendFinishAdBroadcast()
	{
		Intent adIntent = new Intent("com.ixrenix.monster.action.FINISH_AD_SERVICE");
		adIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
		sendBroadcast(adIntent);
	}
	

	public String getBirthday()
	{
		// Converts back to zero-padded MMDD: month index 2 and day 5 give "0305", the same form
		// that initViews parses.
		int month = birthMonth + 1;

		String strMonth = month < 10 ? "0" + month : String.valueOf(month);
		String strDay = birthDay < 10 ? "0" + birthDay : String.valueOf(birthDay);

		String birthday = strMonth + strDay;

		Logger.logVerbose("birthday : " + birthday);

		return birthday;
	}


	public String getSex()
	{
	    RadioButton manButton = (RadioButton)findViewById(R.id.more_account_sex_man_toggle_btn);
		
	    // Returns "F" whenever the man button is unchecked, even when neither button is checked.
	    return manButton.isChecked() ? "M" : "F";
	}


	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId)
	{
		RadioButton manButton = (RadioButton)findViewById(R.id.more_account_sex_man_toggle_btn);
		
		// Mirrors the group's selection onto both buttons and colors the chosen label black and
		// the other with the hint color. After clearCheck the id is -1, which unchecks both
		// buttons and greys both labels.
		manButton.setChecked(manButton.getId() == checkedId);
		
		RadioButton womanButton = (RadioButton)findViewById(R.id.more_account_sex_woman_toggle_btn);
		
		womanButton.setChecked(womanButton.getId() == checkedId);
		
		
		TextView manText = (TextView)findViewById(R.id.more_account_sex_man_text);
		
		if ( manButton.isChecked() )
		{
			manText.setTextColor(getResources().getColor(R.color.btn_text_color_black));
		}
		else
		{
			manText.setTextColor(getResources().getColor(R.color.btn_text_color_hint));
		}
		
		TextView womanText = (TextView)findViewById(R.id.more_account_sex_woman_text);
		
		if ( womanButton.isChecked() )
		{
			womanText.setTextColor(getResources().getColor(R.color.btn_text_color_black));
		}
		else
		{
			womanText.setTextColor(getResources().getColor(R.color.btn_text_color_hint));
		}
	}

	@Override
	public void onClick(View v)
	{
		// Row layouts and the buttons themselves all go through clearCheck and then check, so
		// onCheckedChanged runs once for the clear and once for the new choice.
		switch ( v.getId() )
		{
			
			case R.id.top_bar_back_btn : 
				
				onBackPressed();
				
				break;
				
			case R.id.more_account_function_change_password_layout : 
				
				openChangePassword();
				
				break;
				
			case R.id.more_account_function_unregister_layout:

				// Confirming goes to UnregisterClickListener, and cancelling goes to
				// NoOpAccountClickListener.
				dialog = AlertDialogs.show(AccountActivity.this, R.string.alert_title_are_you_sure, R.string.more_alert_message_unregister_confirm, R.string.common_btn_confirm_text, R.string.common_btn_cancel_text, new UnregisterClickListener(AccountActivity.this), new NoOpAccountClickListener(this), true);
				
				break;

			case R.id.more_account_phone_number_layout:
				
				showPasswordDialog(0);
				
				break;

			case R.id.more_account_email_layout:
				
				// The email change starts with an empty verify code and no password step.
				startEmailChange("");
				
				break;
				
			case R.id.more_account_sex_man_layout:
				sexGroup.clearCheck();
				sexGroup.check(R.id.more_account_sex_man_toggle_btn);

				break;
			// Falls through to the next case, which checks whichever toggle button was clicked.
			case R.id.more_account_sex_man_toggle_btn:
							
			case R.id.more_account_sex_woman_toggle_btn:
				sexGroup.clearCheck();
				sexGroup.check(v.getId());
				break;
			
			case R.id.more_account_sex_woman_layout:
				sexGroup.clearCheck();
				sexGroup.check(R.id.more_account_sex_woman_toggle_btn);

				break;
		}
	}


	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.more_account_layout);
		
		overridePendingTransition(R.anim.slide_left_from_right, R.anim.zoom_out);
		
		// initViews must follow setContentView because every lookup in it uses findViewById on
		// this layout.
		initViews();
	}


	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
	{
		TextView birthView = (TextView)findViewById(R.id.more_account_birth_value);
		
		birthYear = year;
		birthMonth = monthOfYear;
		birthDay = dayOfMonth;
		
		birthView.setText(dayOfMonth + " " + this.getResources().getString(monthNames[monthOfYear]) + " " + year);
		// Unlike setBirthText, a picked date also switches the text to a fixed dark color.
		birthView.setTextColor(0xff333333);
	}


	@Override
	protected void onDestroy()
	{
		app.getActivities().remove(this);
		super.onDestroy();
	}


	@Override
	protected void onPause()
	{
		super.onPause();
		
		// Only when the activity is really closing is the exit animation applied and the activity
		// removed from the application's list.
		if (isFinishing())
		{
			overridePendingTransition(R.anim.zoom_in, R.anim.slide_right_from_hold);

			try
			{
				if ( !app.getActivities().isEmpty() )
					app.getActivities().remove(this);
			}
			catch (Exception e)
			{
				Logger.logException(e);
			}
		}
	}


	@Override
	protected void onResume()
	{
		super.onResume();		
		// Email and phone are reread from preferences on every resume, so values changed there
		// while another screen was in front appear on return.
		refreshEmail();
		refreshPhone();
	}
		
}
