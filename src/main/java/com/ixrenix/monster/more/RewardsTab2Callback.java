/*
 * Stores the second rewards tab's result as tab2Data and hands it to tab2Adapter through setItems.
 * It then sets that adapter on more_rewards_list, the same list view the first tab uses, so the
 * later reply wins.
 */
package com.ixrenix.monster.more;

import android.content.Context;
import android.widget.ListView;

import com.ixrenix.monster.R;
import com.ixrenix.monster.helper.Logger;
import com.tnkfactory.ad.ek;
import com.tnkfactory.framework.vo.ValueObject;

class RewardsTab2Callback extends ek {

    final RewardsListActivity rewardsListActivity;

    RewardsTab2Callback(RewardsListActivity pActivity) {
        rewardsListActivity = pActivity;
    }

    @Override
    public void onReturn(Context context, Object obj) {
        Logger.logVerbose("tab2ServiceCallback result : " + obj);

        rewardsListActivity.tab2Data = (ValueObject) obj;

        rewardsListActivity.tab2Adapter.setItems(rewardsListActivity.tab2Data);
        ((ListView) rewardsListActivity.findViewById(R.id.more_rewards_list))
                .setAdapter(rewardsListActivity.tab2Adapter);

    }

}
