/*
 * Reports the outcome of a Facebook share from the recommend screen as a toast. Success and error
 * each show their own string resource through the application context, and a cancelled share shows
 * nothing.
 */
package com.ixrenix.monster.more;

import com.ixrenix.monster.R;
import com.ixrenix.monster.helper.CommonUtils;
import com.ixrenix.monster.helper.ShareListener;
import com.facebook.FacebookException;

class RecommendFacebookListener implements ShareListener {

    final RecommendActivity recommendActivity;

    RecommendFacebookListener(RecommendActivity pActivity) {
        recommendActivity = pActivity;
    }

    @Override
    public void onShareSuccess(String result) {
        CommonUtils.showToastResId(recommendActivity.getApplicationContext(),
                R.string.facebook_util_post_success);
    }

    @Override
    public void onShareError(FacebookException exception) {
        CommonUtils.showToastResId(recommendActivity.getApplicationContext(),
                R.string.facebook_util_post_fail);
    }

    /**
     * A cancelled share leaves no toast and no other trace.
     */
    @Override
    public void onShareCancel() {
    }
}
