/*
 * Click handler that passes every click to AccountActivity.submitProfile. The activity is fixed at
 * construction and the clicked view is ignored.
 */
package com.ixrenix.monster.more;

import android.view.View;

/**
 * Click handler that submits the profile of the given AccountActivity.
 */
class SubmitProfileClickListener implements View.OnClickListener {

    final AccountActivity accountActivity;

    SubmitProfileClickListener(AccountActivity pActivity) {
        accountActivity = pActivity;
    }

    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        accountActivity.submitProfile();
    }

}
