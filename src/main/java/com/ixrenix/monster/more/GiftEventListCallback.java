/*
 * Fills the gift and event list once the server returns its rows. It sets the activity as the
 * item-click listener, attaches the activity's giftAdapter to the more_gift_event_list view and
 * hands that adapter the result.
 */
package com.ixrenix.monster.more;

import android.content.Context;
import android.widget.ListView;

import com.ixrenix.monster.R;
import com.ixrenix.monster.helper.Logger;
import com.tnkfactory.ad.ek;
import com.tnkfactory.framework.vo.ValueObject;

class GiftEventListCallback extends ek {

    final GiftEventListActivity giftEventListActivity;

    GiftEventListCallback(GiftEventListActivity pActivity) {
        giftEventListActivity = pActivity;
    }

    @Override
    public void onReturn(Context context, Object obj) {
        ValueObject result = (ValueObject) obj;
        Logger.logVerbose("loadCouponList = " + result);

        // A null or empty result leaves the list view untouched, with no adapter or click listener
        // set by this callback.
        if (result != null && result.size() > 0) {

            ListView giftEventListView = (ListView) giftEventListActivity
                    .findViewById(R.id.more_gift_event_list);

            giftEventListView.setOnItemClickListener(giftEventListActivity);
            giftEventListView.setAdapter(giftEventListActivity.giftAdapter);
            giftEventListActivity.giftAdapter.setData(result);
        }
    }
}
