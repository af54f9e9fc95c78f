/*
 * Handles a Facebook share from the new recommend screen. Success shows a toast, reports the
 * action "invite_facebook" to TnkSession and tracks an "af_invite" event through AppsFlyer. An
 * error shows only the failure toast and a cancel does nothing, so neither one is reported as an
 * invite.
 */
package com.ixrenix.monster.more;

import com.appsflyer.AppsFlyerLib;
import com.ixrenix.monster.R;
import com.ixrenix.monster.helper.CommonUtils;
import com.ixrenix.monster.helper.ShareListener;
import com.facebook.FacebookException;
import com.tnkfactory.ad.TnkSession;

import java.util.HashMap;
import java.util.Map;

class RecommendNewFacebookListener implements ShareListener {

    final RecommendNewActivity recommendNewActivity;

    RecommendNewFacebookListener(RecommendNewActivity pActivity) {
        recommendNewActivity = pActivity;
    }

    @Override
    public void onShareSuccess(String result) {
        CommonUtils.showToastResId(recommendNewActivity.getApplicationContext(),
                R.string.facebook_util_post_success);
        TnkSession.actionCompleted(recommendNewActivity, "invite_facebook");
        // The event carries a single af_description entry set to invite_facebook, the same name
        // given to TnkSession just above.
        Map<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put("af_description", "invite_facebook");
        AppsFlyerLib.getInstance().trackEvent(recommendNewActivity.getApplicationContext(), "af_invite", eventValue);
    }

    @Override
    public void onShareError(FacebookException exception) {
        CommonUtils.showToastResId(recommendNewActivity.getApplicationContext(),
                R.string.facebook_util_post_fail);
    }

    @Override
    public void onShareCancel() {
    }

}
