/*
 * Handles the reply to the auto-login request from IntroActivity and picks the next screen.
 * onError goes straight to main. onReturn reads the reply and branches on ret_cd. For -7 it shows
 * an error that closes the app. For 1 it stores the returned profile and then shows an update
 * prompt, a notice dialog or goes to main. For any other code it shows the server's ret_msg or a
 * dialog for that code. The dialog buttons are handled by the listener classes in this package,
 * and each reaches the screen through the activity field.
 */
package com.ixrenix.monster.startup;

import android.content.Context;
import android.util.Log;

import com.ixrenix.monster.R;
import com.ixrenix.monster.dialog.AlertDialogs;
import com.ixrenix.monster.helper.CoinPreferences;
import com.ixrenix.monster.helper.CommonUtils;
import com.ixrenix.monster.helper.Logger;
import com.ixrenix.monster.helper.NetworkUtils;
import com.tnkfactory.ad.ek;
import com.tnkfactory.ad.ik;
import com.tnkfactory.framework.vo.ValueObject;

class IntroLoginCallback extends ek {

    /**
     * Read by the dialog listeners to finish the intro or navigate away from it.
     */
    final IntroActivity activity;

    IntroLoginCallback(IntroActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Context context, Throwable throwable) {
        super.onError(context, throwable);
        // After the superclass handles the error, the user still goes on to main and does not stay
        // on the intro.
        activity.goToMain();
    }

    @Override
    public void onReturn(Context context, Object data) {
        // The cast expects a ValueObject; any other reply type throws ClassCastException.
        ValueObject vo = (ValueObject) data;
        Log.d("tnkad", String.valueOf(data));
        String alertMsg = vo.getString("alert_msg");
        // dev_df is used twice below: it is passed to registerGcm, and when it equals "Y" it
        // brings up the different-phone notice.
        String gcmEnable = vo.getString("dev_df");
        String forceUpdate = vo.getString("force_update");
        int retCode = vo.getInt("ret_cd");
        String retMsg = vo.getString("ret_msg");

        if (retCode == -7) {
            // Non-cancelable; the only way out is the button, whose CloseAppListener finishes the
            // activity.
            AlertDialogs.show(activity, R.string.alert_title_sorry, R.string.error_message_general_system_error, R.string.common_btn_confirm_text, new CloseAppListener(this), false);
        } else if (retCode == 1) {
            String phoneNumber = vo.getString("tel_no");
            String userName = vo.getString("user_nm");
            String userEmail = vo.getString("email");
            int birthYear = vo.getInt("user_brth");
            String birthDay = vo.getString("brth_mmdd");
            String gender = vo.getString("user_sex");
            String userFavorite = vo.getString("user_fvor");
            String userLocation = vo.getString("user_loc");
            int level = vo.getInt("cur_pnt");
            int allPoint = vo.getInt("all_pnt");
            long registerDate = vo.getLong("rgst_dt");
            int noticeCount = vo.getInt("notice_cnt");
            String appVersion = vo.getString("app_ver");
            String pushYn = vo.getString("push_yn");
            String giftPushYn = vo.getString("gift_push_yn");
            int recPoint = vo.getInt("rec_pnt");
            String shortUrl = vo.getString("short_url");
            String recommendText = vo.getString("recommend_text");
            String recommendDesc = vo.getString("rec_desc");
            String recommendDescIn = vo.getString("rec_desc_in");

            // The profile is saved before any dialog or navigation below, so it is stored
            // whichever branch follows, including the update prompt that ends the app.
            CoinPreferences.setSlot3(context, phoneNumber);
            CoinPreferences.setNickname(context, userName);
            CoinPreferences.setEmail(context, userEmail);
            CoinPreferences.setBirthYear(context, birthYear);
            CoinPreferences.setBirthDay(context, birthDay);
            CoinPreferences.setGender(context, gender);
            CoinPreferences.setUserFavorite(context, userFavorite);
            CoinPreferences.setUserLocation(context, userLocation);
            CoinPreferences.setLevel(context, level);
            CoinPreferences.setAllPoint(context, allPoint);
            CoinPreferences.setRegisterDate(context, registerDate);
            CoinPreferences.setNoticeCount(context, noticeCount);
            CoinPreferences.setAppVersion(context, appVersion);
            CoinPreferences.setPushYn(context, pushYn);
            CoinPreferences.setGiftPushYn(context, giftPushYn);
            CoinPreferences.setRecPoint(context, recPoint);
            CoinPreferences.setShortUrl(context, shortUrl);
            CoinPreferences.setRecommendText(context, recommendText);
            CoinPreferences.setRecommendDesc(context, recommendDesc);
            CoinPreferences.setRecommendDescIn(context, recommendDescIn);

            Logger.logVerbose("recommendTxt : " + recommendText);

            // Receives the raw dev_df value as sent by the server.
            CommonUtils.registerGcm(activity, gcmEnable);

            String curVersion = NetworkUtils.getAppVersionName(activity.getApplicationContext());
            // Versions are compared part by part as numbers. The update prompt appears only when
            // the server sent an app_ver, the local value orders before it and force_update is "Y".
            if (!ik.c(appVersion) && NetworkUtils.compareVersions(curVersion, appVersion) < 0 &&
                    "Y".equals(forceUpdate)) {
                // UpdateAppListener opens the market and finishes, so from this dialog the user
                // cannot continue to main.
                AlertDialogs.show(activity, R.string.alert_title_inform, R.string.intro_dialog_message_app_version_new, R.string.common_btn_confirm_text, new UpdateAppListener(this), false);
            } else if (ik.c(alertMsg)) {
                if (("Y".equals(gcmEnable))) {
                    AlertDialogs.show(activity, R.string.alert_title_inform, R.string.intro_dialog_message_login_diff_phone, R.string.common_btn_confirm_text, new MainNavigateListener(this), false);
                } else {
                    activity.goToMain();
                }
            } else {
                // A server alert_msg is shown as given; confirming stores the current time as the
                // backup time, which the next requestLogin sends, and then opens main.
                AlertDialogs.show(activity, R.string.alert_title_inform, alertMsg, R.string.common_btn_confirm_text, new LaterClickListener(this), false);
            }
        } else {
            if (!ik.c(retMsg)) {
                // For any code other than 1, a ret_msg outranks the code: the text is shown with
                // no listener passed and no navigation follows.
                AlertDialogs.show(activity, R.string.alert_title_sorry, retMsg, R.string.common_btn_confirm_text, null, false);
            } else {
                if (retCode == -1) {
                    // Neither this dialog nor the final fallback starts any navigation, so the
                    // intro stays on screen behind them.
                    AlertDialogs.show(activity, R.string.alert_title_sorry, R.string.return_join_message_join_block);
                } else if (retCode == 0) {
                    // ret_cd 0 with no message sends the user to account selection.
                    activity.goToAccountSelect();
                } else if (retCode == -13) {
                    // Codes -13 and -14 both lead to the market page; InstallStoreListener and
                    // StoreRedirectListener run the same steps.
                    AlertDialogs.show(activity, R.string.alert_title_inform, R.string.return_error_message_not_install_store, R.string.common_btn_confirm_text, new InstallStoreListener(this), false);
                } else if (retCode == -14) {
                    AlertDialogs.show(activity, R.string.alert_title_inform, R.string.intro_dialog_message_app_version_new, R.string.common_btn_confirm_text, new StoreRedirectListener(this), false);
                } else {
                    AlertDialogs.show(activity, R.string.alert_title_sorry, R.string.error_message_try_again_system_error);
                }
            }
        }
    }
}
