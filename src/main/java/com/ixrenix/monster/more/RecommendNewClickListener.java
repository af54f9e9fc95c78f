/*
 * Click handler tied to the new recommend screen; it keeps the activity reference, but its click
 * performs no action.
 */
package com.ixrenix.monster.more;

import android.view.View;

class RecommendNewClickListener implements View.OnClickListener {

    final RecommendNewActivity recommendNewActivity;

    RecommendNewClickListener(RecommendNewActivity pActivity) {
        recommendNewActivity = pActivity;
    }

    @Override
    public void onClick(View v) {
        //nothing
    }

}
