/*
 * Interprets the integer reply of the nickname duplication check started by
 * RegisterProfileFragment.checkDuplicateId. 1 means accepted: phone sign-up ("N") moves the pager
 * to page 1, and other types submit the SNS registration. -3 and -9 show nickname alerts whose
 * buttons return to page 0 and focus the nickname field, and any other value shows a generic
 * error.
 */
package com.ixrenix.monster.account;

import android.content.Context;

import com.ixrenix.monster.R;
import com.ixrenix.monster.helper.Logger;
import com.ixrenix.monster.dialog.AlertDialogs;
import com.tnkfactory.ad.ServiceCallback;

class CheckDuplicationCallback extends ServiceCallback {

        @Override
        public void onError(final Context context, Throwable throwable) {
            // Only the base handling runs on error; nothing here changes the page or shows a
            // message.
            super.onError(context, throwable);
            
        }

        @Override
        public void onReturn(final Context context, Object obj) {
            Logger.logVerbose("checkDuplicationId onReturn = "+obj);
            // A null or non-Integer reply throws on the cast and is only logged, so no alert
            // appears.
            try {
                int result = (Integer)obj;
                
                if (result==1) {
                    if (fragment.regType.equals("N")) {
                        fragment.viewPager.setCurrentItem(1, true);
                    } else {
                        fragment.submitSnsRegistration();
                    }
                } else if (result==-3) {
                    AlertDialogs.show(fragment.getActivity(), R.string.alert_title_oops,
                            R.string.return_join_message_join_dup_nickname, R.string.common_btn_confirm_text,
                            new NicknameFocusListener(this), false);
                } else if (result==-9) {
                    AlertDialogs.show(fragment.getActivity(), R.string.alert_title_oops,
                            R.string.return_join_message_join_wrong_nickname, R.string.common_btn_confirm_text,
                            new NicknameRetryListener(this), false);
                } else {
                    AlertDialogs.show(fragment.getActivity(), R.string.alert_title_sorry,
                            R.string.return_error_message_etc, R.string.common_btn_confirm_text, null, false);
                    
                }
                
            } catch (Exception e) {
                Logger.logException(e);
            }

        }

        final RegisterProfileFragment fragment;

        CheckDuplicationCallback(RegisterProfileFragment registerProfileFragment) {
            fragment = registerProfileFragment;
        }
}
