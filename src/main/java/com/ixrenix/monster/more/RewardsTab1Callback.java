/*
 * Stores the first rewards tab's server result on the activity as tab1Data, loads it into
 * tab1Adapter and sets that adapter on the more_rewards_list view. The second tab's callback
 * targets the same list view, so whichever reply is handled last is the one shown.
 */
package com.ixrenix.monster.more;

import android.content.Context;
import android.widget.ListView;

import com.ixrenix.monster.R;
import com.ixrenix.monster.helper.Logger;
import com.tnkfactory.ad.ek;
import com.tnkfactory.framework.vo.ValueObject;

class RewardsTab1Callback extends ek {

    final RewardsListActivity rewardsListActivity;

    RewardsTab1Callback(RewardsListActivity pActivity) {
        rewardsListActivity = pActivity;
    }

    @Override
    public void onReturn(Context context, Object obj) {
        Logger.logVerbose("tab1ServiceCallback result : " + obj);

        rewardsListActivity.tab1Data = (ValueObject) obj;

        rewardsListActivity.tab1Adapter.setData(rewardsListActivity.tab1Data);
        ((ListView) rewardsListActivity.findViewById(R.id.more_rewards_list))
                .setAdapter(rewardsListActivity.tab1Adapter);
    }
}
