/*
 * Logs which part of a native ad page was pressed, chosen by the touched view's id: the media
 * view, the call-to-action button, or anything else. Only ACTION_DOWN is handled, and it is
 * consumed by returning true; every other action returns false and is left unhandled here.
 */
package com.ixrenix.monster.locker;

import android.view.MotionEvent;
import android.view.View;

import com.ixrenix.monster.R;
import com.ixrenix.monster.helper.Logger;

class AdTouchListener implements View.OnTouchListener {

    final NativeAdPagerAdapter adapter;

    AdTouchListener(NativeAdPagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();

        // Only handle touch-down events
        if (action != MotionEvent.ACTION_DOWN) {
            return false;
        }

        switch (v.getId()) {

            case R.id.native_ad_media:
                Logger.logVerbose("Main image clicked");
                break;
            case R.id.native_ad_call_to_action:
                Logger.logVerbose("Call to action button clicked");
                break;
            default:
                Logger.logVerbose("Other ad component clicked");
                break;
        }
        return true;
    }
}
