/*
 * Handles the server's answer to a phone sign-up submitted from RegisterProfileFragment. On result
 * code 1 with both session values present, it records the join with TnkSession and an analytics
 * event tagged Nickname. It then saves the submitted profile and the server's point and sharing
 * values into CoinPreferences, sends a user-info request and push registration, and shows a points
 * dialog whose Done returns to account selection. Failures show ret_msg or a message chosen by
 * code, and -13 and -14 offer a market link.
 */
package com.ixrenix.monster.account;

import android.content.Context;

import com.appsflyer.AppsFlyerLib;
import com.ixrenix.monster.R;
import com.ixrenix.monster.dialog.AlertDialogs;
import com.ixrenix.monster.helper.CommonUtils;
import com.ixrenix.monster.helper.CoinPreferences;
import com.ixrenix.monster.helper.DateFormatter;
import com.ixrenix.monster.helper.Logger;
import com.tnkfactory.ad.TnkSession;
import com.tnkfactory.ad.ek;
import com.tnkfactory.ad.ik;
import com.tnkfactory.framework.vo.ValueObject;

import java.util.HashMap;
import java.util.Map;

class PhoneJoinCallback extends ek {
    /**
     * Source of the activity, strings and service for every branch; the dialog listeners reach it
     * through this object.
     */
    final RegisterProfileFragment registerFragment;
    /**
     * Values entered by the user; they are persisted only when the join succeeds.
     */
    final String nickname;
    final String email;
    final String userSex;
    final int birthYear;
    final String birthDay;
    final ProfileStepFragment profileFragment;

    PhoneJoinCallback(RegisterProfileFragment registerFragment, String nickname, String email, String userSex, int birthYear, String birthDay, ProfileStepFragment profileStepFragment) {
        this.registerFragment = registerFragment;
        this.nickname = nickname;
        this.email = email;
        this.userSex = userSex;
        this.birthYear = birthYear;
        this.birthDay = birthDay;
        this.profileFragment = profileStepFragment;
    }

    @Override
    public void onError(Context context, Throwable thx) {
        // Only logged; the user sees a generic system-error dialog and nothing is retried.
        Logger.logVerbose(String.valueOf(thx.toString()));
        AlertDialogs.show(registerFragment.getActivity(), R.string.alert_title_sorry, R.string.error_message_try_again_system_error);
    }

    @Override
    public void onReturn(Context context, Object obj) {
        ValueObject vo = (ValueObject) obj;
        // the response carries the session values, so it is not logged in full
        Logger.logVerbose("join result received");

        // ret_cd selects the branch, and ret_msg, when ik.c returns false for it, wins over every
        // code-specific failure message.
        int ret_cd = vo.getInt("ret_cd");
        String ret_msg = vo.getString("ret_msg");

        if (ret_cd == 1) {
            String user_sid = vo.getString("user_sid");
            String check_cd = vo.getString("check_cd");

            // If ik.c returns true for user_sid or check_cd, the success reply is rejected and
            // nothing below is saved or tracked.
            if (ik.c(user_sid) || ik.c(check_cd)) {
                AlertDialogs.show(registerFragment.getActivity(), R.string.alert_title_sorry, R.string.error_message_try_again_system_error);
            } else {
                TnkSession.actionCompleted(context, "join_ok");

                Map<String, Object> eventValue = new HashMap<>();
                eventValue.put("af_registration_method", "sns_id");
                // Unlike the email flow, the content type is always Nickname and regType is not
                // consulted.
                eventValue.put("af_content_type", "Nickname");
                AppsFlyerLib.getInstance().trackEvent(registerFragment.getActivity().getApplicationContext(), "af_complete_registration", eventValue);

                // Saved from the constructor arguments, not from the response.
                CoinPreferences.setNickname(context, nickname);
                CoinPreferences.setEmail(context, email);
                CoinPreferences.setGender(context, userSex);
                CoinPreferences.setBirthYear(context, birthYear);
                CoinPreferences.setBirthDay(context, birthDay);

                // Account values are read from the response and stored as is.
                int cur_pnt = vo.getInt("cur_pnt");
                int all_pnt = vo.getInt("all_pnt");
                long rgst_dt = vo.getLong("rgst_dt");
                int notice_cnt = vo.getInt("notice_cnt");
                String app_ver = vo.getString("app_ver");
                int rec_pnt = vo.getInt("rec_pnt");
                int join_pnt = vo.getInt("join_pnt");
                String share_url = vo.getString("short_url");
                String recommend_text = vo.getString("recommend_text");
                String rec_desc = vo.getString("rec_desc");
                String rec_desc_in = vo.getString("rec_desc_in");

                // The two session values are stored together in one call.
                CoinPreferences.setUserName(context, user_sid, check_cd);
                CoinPreferences.setLevel(context, cur_pnt);
                CoinPreferences.setAllPoint(context, all_pnt);
                CoinPreferences.setRegisterDate(context, rgst_dt);
                CoinPreferences.setNoticeCount(context, notice_cnt);
                CoinPreferences.setAppVersion(context, app_ver);
                CoinPreferences.setRecPoint(context, rec_pnt);
                CoinPreferences.setJoinPoint(context, join_pnt);
                CoinPreferences.setShortUrl(context, share_url);
                CoinPreferences.setRecommendText(context, recommend_text);
                CoinPreferences.setRecommendDesc(context, rec_desc);
                CoinPreferences.setRecommendDescIn(context, rec_desc_in);
                // Both flags become Y only on this success path.
                CoinPreferences.setJoinedFlag(context, "Y");
                CoinPreferences.setRegisteredFlag(context, "Y");

                // PhoneSetUserInfoCallback only logs the reply, so this request does not block or
                // change the dialog.
                registerFragment.service.a(new PhoneSetUserInfoCallback(this));

                CommonUtils.registerGcm(registerFragment.getActivity(), "");

                String alertMsg = null;
                // Example: join_pnt 0 and rec_pnt 300 picks the recommend-only message with 300
                // formatted; both zero or negative gives the no-coin message. The title stays
                // success in every case.
                if (join_pnt > 0 && rec_pnt > 0) {
                    alertMsg = registerFragment.getString(R.string.main_join_dialog_msg_coin_join_n_recommend, DateFormatter.formatNumber(join_pnt), DateFormatter.formatNumber(rec_pnt));
                } else if (join_pnt > 0 && rec_pnt <= 0) {
                    alertMsg = registerFragment.getString(R.string.main_join_dialog_msg_coin_join, DateFormatter.formatNumber(join_pnt));
                } else if (join_pnt <= 0 && rec_pnt > 0) {
                    alertMsg = registerFragment.getString(R.string.main_join_dialog_msg_coin_recommend, DateFormatter.formatNumber(rec_pnt));
                } else {
                    alertMsg = registerFragment.getString(R.string.main_join_dialog_msg_coin_no);
                }

                // Done goes through PhoneJoinDoneClickListener back to account selection.
                AlertDialogs.show(registerFragment.getActivity(), R.string.alert_title_success, alertMsg, R.string.common_btn_done_text, new PhoneJoinDoneClickListener(this), true, false);
            }
        } else if (!ik.c(ret_msg)) {
            // Checked before the specific codes, so a -6 reply with ret_msg does not mark the
            // from-id invalid, and -13 or -14 then lose their market button.
            AlertDialogs.show(registerFragment.getActivity(), R.string.alert_title_sorry, ret_msg, R.string.common_btn_confirm_text, null, false);
        } else if (ret_cd == -4) {
            // -4 always uses the phone-number wording here.
            AlertDialogs.show(registerFragment.getActivity(), R.string.alert_title_sorry, R.string.return_join_message_join_already_phone_num);
        } else if (ret_cd == -1) {
            AlertDialogs.show(registerFragment.getActivity(), R.string.alert_title_sorry, R.string.return_join_message_join_block);
        } else if (ret_cd == -3) {
            AlertDialogs.show(registerFragment.getActivity(), R.string.alert_title_sorry, R.string.return_join_message_join_dup_nickname);
        } else if (ret_cd == -5) {
            AlertDialogs.show(registerFragment.getActivity(), R.string.alert_title_sorry, R.string.return_join_message_join_no_from_id);
        } else if (ret_cd == -6) {
            AlertDialogs.show(registerFragment.getActivity(), R.string.alert_title_sorry, R.string.return_join_message_join_invalid_from_id);
            // -6 is the only failure that also updates the profile step.
            profileFragment.setFromIdValid(false);
        } else if (ret_cd == -13) {
            // -13 and -14 both open this package's market page on confirm.
            AlertDialogs.show(registerFragment.getActivity(), R.string.alert_title_inform, R.string.return_error_message_not_install_store, R.string.common_btn_confirm_text, new PhoneStoreRedirectClickListener(this), false);
        } else if (ret_cd == -14) {
            AlertDialogs.show(registerFragment.getActivity(), R.string.alert_title_inform, R.string.intro_dialog_message_app_version_new, R.string.common_btn_confirm_text, new PhoneAppUpdateClickListener(this), false);
        } else {
            // Any other code, including 0, ends in the system-error dialog.
            AlertDialogs.show(registerFragment.getActivity(), R.string.alert_title_sorry, R.string.error_message_try_again_system_error);
        }
    }
}
