/*
 * For a message with what 0, advances the recommend screen's banner pager one page, wrapping from
 * the last page to the first, then calls the activity's sendMessageOnce with 0 and 5000L. Other
 * codes are ignored, and exceptions are logged, not thrown.
 */
package com.ixrenix.monster.more;

import android.os.Handler;
import android.os.Message;

import com.ixrenix.monster.helper.Logger;

class RecommendAutoScrollHandler extends Handler {

    final RecommendActivity recommendActivity;

    RecommendAutoScrollHandler(RecommendActivity pActivity) {
        recommendActivity = pActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        switch (msg.what) {
        case 0:
            try {
                int pageMax = recommendActivity.bannerAdapter.getCount();
                int currentPage = recommendActivity.bannerPager.getCurrentItem();
                
                
                // With 3 banners, page 0 goes to 1, page 1 goes to 2, and page 2 wraps to 0. With
                // no banners neither branch matches and the page stays where it is.
                if (currentPage >= 0 && currentPage < pageMax -1) {
                    recommendActivity.bannerPager.setCurrentItem(currentPage + 1, true);
                }
                else if (currentPage == pageMax - 1) {
                    recommendActivity.bannerPager.setCurrentItem(0, true);
                }
                recommendActivity.sendMessageOnce(0, 5000L);
            }
            catch (Exception e) {
                Logger.logException(e);
            }
        }
    }

}
