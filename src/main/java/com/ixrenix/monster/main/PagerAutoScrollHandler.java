/*
 * Advances the store fragment's event pager every 5000 ms: message 0 moves one page ahead and, if
 * the event list has more than one item, calls the fragment's sendMessageDelayed with 0 and 5000
 * again.
 */
package com.ixrenix.monster.main;

import android.os.Handler;
import android.os.Message;

import com.ixrenix.monster.helper.Logger;

class PagerAutoScrollHandler extends Handler {
  final StoreFragment storeFragment;

  PagerAutoScrollHandler(StoreFragment storeFragment) {
    super();
    this.storeFragment = storeFragment;
  }

  @Override
  public void handleMessage(Message msg) {
    super.handleMessage(msg);
    switch (msg.what) {
    case 0:
      try {
        if (storeFragment.eventData != null && storeFragment.eventData.getItems() != null) {
          int realCount = storeFragment.eventData.getItems().size();

          int count = storeFragment.eventData.getCount();
          int currentItem = storeFragment.viewPager.getCurrentItem();
          // Example: with a count of 5, page 2 moves to 3 and page 4 jumps to 450000; any other
          // page stays put, but rescheduling still happens.
          if (currentItem >= 0 && currentItem < (count - 1)) {
            storeFragment.viewPager.setCurrentItem(currentItem + 1, true);
          } else if (currentItem == (count - 1)) {
            // jump back to the middle of the virtual page range
            storeFragment.viewPager.setCurrentItem(450000, true);
          }

          if (realCount > 1) {
            storeFragment.sendMessageDelayed(0, 5000L);
          }
        }
      } catch (Exception e) {
        Logger.logException(e);
      }
      break;
    default:
      break;
    }
  }
}
