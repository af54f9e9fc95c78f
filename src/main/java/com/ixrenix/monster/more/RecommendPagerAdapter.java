/*
 * Supplies the recommend screen's banner pages to a ViewPager, one full-width ImageView per
 * drawable in RecommendActivity.bannerImages. instantiateItem builds and adds the view, the view
 * itself serves as the page key, and destroyItem removes it again. getItemPosition returns
 * POSITION_NONE, so a data-set change makes the pager rebuild every page.
 */
package com.ixrenix.monster.more;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixrenix.monster.helper.Logger;

class RecommendPagerAdapter extends PagerAdapter {

    /**
     * Instantiates a new recommend pager adapter.
     */
    RecommendPagerAdapter() {
        //nothing
    }

    /* (non-Javadoc)
     * @see android.support.v4.view.PagerAdapter#isViewFromObject(android.view.View, java.lang.Object)
     */
    @Override
    public boolean isViewFromObject(View view, Object obj) {
        // Pages are keyed by the ImageView itself, so a view belongs to a page only if it is the
        // very object instantiateItem returned.
        return (view == obj);
    }

    /* (non-Javadoc)
     * @see android.support.v4.view.PagerAdapter#instantiateItem(android.view.ViewGroup, int)
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Logger.logDebug("instantiateItem position = " + position);
        ImageView bannerView = null;

        try {
            bannerView = new ImageView(container.getContext());
            bannerView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            bannerView.setScaleType(ImageView.ScaleType.FIT_XY);
            // position comes from the pager and stays below getCount, which is the bannerImages
            // length, so the index stays in range.
            bannerView.setImageResource(RecommendActivity.bannerImages[position]);
            bannerView.setAdjustViewBounds(true);
            container.addView(bannerView);
        }
        catch (OutOfMemoryError e) {
            Logger.logInfoTagged("TutorialPagerAdapter", "OutOfMemoryError");
        }
        catch (Exception e) {
            Logger.logException(e);
        }

        return bannerView;

    }

    /* (non-Javadoc)
     * @see android.support.v4.view.PagerAdapter#destroyItem(android.view.ViewGroup, int, java.lang.Object)
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object obj) {
        container.removeView((View) obj);
    }

    /* (non-Javadoc)
     * @see android.support.v4.view.PagerAdapter#getCount()
     */
    @Override
    public int getCount() {
        return RecommendActivity.bannerImages.length;
    }

    /* (non-Javadoc)
     * @see android.support.v4.view.PagerAdapter#getItemPosition(java.lang.Object)
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
