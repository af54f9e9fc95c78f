/*
 * Feeds a ViewPager with event banner pages drawn from one ValueObject of items. Each page is a
 * new full-size ImageView that is added to the pager and returned as its own key object. That is
 * why destroyItem removes that object and isViewFromObject compares by identity.
 * StoreFragment.setEventImage fills the view for the real item index, which is the virtual
 * position taken modulo the item count.
 */
package com.ixrenix.monster.main;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixrenix.monster.helper.Logger;
import com.tnkfactory.framework.vo.ValueObject;

class EventPagerAdapter extends PagerAdapter {
  StoreFragment storeFragment;
  private ValueObject items;
  
  public ValueObject getItems() {
    return items;
  }

  @Override
  public void destroyItem(ViewGroup container, int position, Object object) {
    container.removeView((View)object);
  }

  /**
   * Any size other than 1 gives 900000 virtual pages, so the pager can wrap in both directions
   * from the middle. A single item gets exactly one page.
   */
  @Override
  public int getCount() {
    int count = items.size();
    if (count != 1) {
      return 900000;
    } else {
      return 1;
    }
  }

  @Override
  public Object instantiateItem(ViewGroup container, int position) {
    Object obj = null;
    
    Logger.logDebugTagged(StoreFragment.TAG, "instantiateItem position = " + position);
    // Maps a virtual page to a real index; for example, position 450004 with 3 items gives 1.
    int realPosition = position % items.size();
    Logger.logDebugTagged(StoreFragment.TAG, "instantiateItem realPosition = " + realPosition);

    try {
      // Each page gets its own new view that fills the pager and stretches its image to fit; views
      // are never recycled, and destroyItem just removes them.
      ImageView thumbImg = new ImageView(container.getContext());
      thumbImg.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
      thumbImg.setScaleType(ImageView.ScaleType.FIT_XY);
      obj = thumbImg;
      container.addView(thumbImg);
      // The view is added to the pager before the fragment fills it, and realPosition decides
      // which item's image it gets.
      storeFragment.setEventImage(realPosition, thumbImg);
    } catch (OutOfMemoryError e) {
      Logger.logInfoTagged("EventPagerAdapter", "OutOfMemoryError");
    } catch (Exception e) {
      Logger.logException(e);
    }

    return obj;
  }

  @Override
  public boolean isViewFromObject(View view, Object object) {
    // The page view is itself the key object from instantiateItem, so identity is the right test.
    return view == object;
  }
}
