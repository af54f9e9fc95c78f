/*
 * Turns the reply to an email login into cached user data and navigation, or into an alert.
 * LoginSelectFragment.loginWithEmail creates it and hands it to loginApi.a. onReturn then reads
 * ret_cd from the returned ValueObject. On 1 it checks user_sid and check_cd, writes every
 * returned field to CoinPreferences, passes an EmailUserInfoCallback to loginApi.a, calls
 * registerGcm and opens account selection. Any other code ends in a dialog, or in nothing for -8
 * when the ret_msg branch is not taken. Its only state is the fragment, which supplies the
 * activity, loginApi and openAccountSelect.
 */
package com.ixrenix.monster.account;

import android.content.Context;

import com.ixrenix.monster.R;
import com.ixrenix.monster.dialog.AlertDialogs;
import com.ixrenix.monster.helper.CoinPreferences;
import com.ixrenix.monster.helper.CommonUtils;
import com.ixrenix.monster.helper.Logger;
import com.tnkfactory.ad.ek;
import com.tnkfactory.ad.ik;
import com.tnkfactory.framework.vo.ValueObject;

class EmailLoginCallback extends ek {
	
	/**
	 * Fragment that created this callback; StoreInstallClickListener also reads it to reach the
	 * activity for the store link.
	 */
	final LoginSelectFragment fragment;
	
	EmailLoginCallback(final LoginSelectFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * Errors reported through onError are ignored here, with no log and no dialog, so the login
	 * form simply stays on screen.
	 */
	@Override
	public void onError(final Context context, final Throwable error) {
	}

	@Override
	public void onReturn(final Context context, final Object returnValue) {

		// returnValue must be a ValueObject; another type fails with ClassCastException, and null
		// fails at the getInt call below.
		final ValueObject value = (ValueObject) returnValue;
		Logger.logVerbose(String.valueOf(value));
		final int statusCode = value.getInt("ret_cd");
		final String statusMessage = value.getString("ret_msg");		

		if (statusCode == 1) {
			
			final String sid = value.getString("user_sid");
			final String checkValue = value.getString("check_cd");
			
			// When ik.c returns true for either identifier, the login system error is shown and
			// the method returns before anything is cached or any navigation happens.
			if(ik.c(sid) || ik.c(checkValue)) {
				AlertDialogs.show(fragment.activity, 
						R.string.alert_title_sorry,
						R.string.error_message_login_system_error);				
				return;
			}

			final String phoneNumber = value.getString("tel_no");
			final String userName = value.getString("user_nm");
			final String userEmail = value.getString("email");
			final int birthYear = value.getInt("user_brth");
			final String birthday = value.getString("brth_mmdd");
			final String gender = value.getString("user_sex");
			final String userFavorite = value.getString("user_fvor");
			final String userLocation = value.getString("user_loc");
			final int level = value.getInt("cur_pnt");
			final int allPoint = value.getInt("all_pnt");
			final long registerDate = value.getLong("rgst_dt");
			final int noticeCount = value.getInt("notice_cnt");
			final String appVersion = value.getString("app_ver");
			final String pushValue = value.getString("push_yn");
			final String gcmRegistrationId = value.getString("dev_df");
			final String giftPushValue = value.getString("gift_push_yn");	
			final int myReferrerPoint = value.getInt("rec_pnt");
			final String shortUrl = value.getString("short_url");
			final String recommendText = value.getString("recommend_text");
			final String recommendDesc = value.getString("rec_desc");
			final String recommendDescIn = value.getString("rec_desc_in");
			
			// save reward points
			final int availableRewardPoint = value.getInt("cpp_pnt_amt");
			final long availableRewardPointExpires = value.getLong("cpp_pnt_dt");
						
			// ------------------------------------------------
			// save cache
			// ------------------------------------------------
			
			CoinPreferences.setSlot3(context, phoneNumber);
			// sid and check_cd are stored together through one setter, after both passed the check
			// above.
			CoinPreferences.setUserName(context, sid, checkValue);
			CoinPreferences.setNickname(context, userName);
			CoinPreferences.setEmail(context, userEmail);
			CoinPreferences.setBirthYear(context, birthYear);
			CoinPreferences.setBirthDay(context, birthday);
			CoinPreferences.setGender(context, gender);
			CoinPreferences.setUserFavorite(context, userFavorite);
			CoinPreferences.setUserLocation(context, userLocation);
			CoinPreferences.setLevel(context, level);
			CoinPreferences.setAllPoint(context, allPoint);
			CoinPreferences.setRegisterDate(context, registerDate);
			CoinPreferences.setNoticeCount(context, noticeCount);
			CoinPreferences.setAppVersion(context, appVersion);
			CoinPreferences.setPushYn(context, pushValue);
			CoinPreferences.setGiftPushYn(context, giftPushValue);
			CoinPreferences.setRecPoint(context, myReferrerPoint);
			CoinPreferences.setShortUrl(context, shortUrl);
			CoinPreferences.setRecommendText(context, recommendText);
			CoinPreferences.setRecommendDesc(context, recommendDesc);
			CoinPreferences.setRecommendDescIn(context, recommendDescIn);
			
			// The cpp_pnt_amt amount and the cpp_pnt_dt expiry are kept through setQueueIndex and
			// setQueueDeadline.
			CoinPreferences.setQueueIndex(context, availableRewardPoint);
			CoinPreferences.setQueueDeadline(context, availableRewardPointExpires);

			// ------------------------------------------------
			// update user info
			// ------------------------------------------------
			
			fragment.loginApi.a(new EmailUserInfoCallback(this));

			// Caching and these calls run before openAccountSelect, which finishes the activity,
			// so the preferences are already written when AccountSelectActivity starts.
			CommonUtils.registerGcm(fragment.activity, gcmRegistrationId);

			// go account select
			fragment.openAccountSelect();
			
		} else if (!ik.c(statusMessage)) {
			
			// This branch comes before the code-specific ones, so whenever !ik.c(ret_msg) holds,
			// the server text is shown with one confirm button instead of the fixed message for
			// -8, -9, 0, -1, -13 or -14.
			AlertDialogs.show(fragment.activity,
					R.string.alert_title_sorry,
					statusMessage,
					R.string.common_btn_confirm_text,
					null,
					false);
			
		} else if (statusCode == -8) {
			
			// 파라미터 오류는 별도 안내 없음
			
		} else if (statusCode == -9) {
			
			AlertDialogs.show(fragment.activity, 
					R.string.alert_title_sorry,
					R.string.return_error_message_password_not_matched);
			
		} else if (statusCode == 0) {
			
			AlertDialogs.show(fragment.activity, 
					R.string.alert_title_sorry, 
					R.string.return_join_message_join_no);
			
		} else if (statusCode == -1) {
			
			AlertDialogs.show(fragment.activity, 
					R.string.alert_title_sorry,
					R.string.return_join_message_join_block);
			
		} else if (statusCode == -13) {
			
			// For -13 the confirm button runs StoreInstallClickListener, which opens the store
			// page for this app's own package.
			AlertDialogs.show(fragment.activity, 
					R.string.alert_title_inform,
					R.string.return_error_message_not_install_store,
					R.string.common_btn_confirm_text,
					new StoreInstallClickListener(this),
					false);

		} else if (statusCode == -14) {
			
			AlertDialogs.show(fragment.activity, 
					R.string.alert_title_inform,
					R.string.intro_dialog_message_app_version_new,
					R.string.common_btn_confirm_text,
					new LoginAppUpdateClickListener(this),
					false);

		} else {

			// Fallback for any code not listed above, for example -2, when the ret_msg branch was
			// not taken.
			AlertDialogs.show(fragment.activity, 
					R.string.alert_title_sorry, 
					R.string.error_message_login_system_error);			
		}		
	}
}
