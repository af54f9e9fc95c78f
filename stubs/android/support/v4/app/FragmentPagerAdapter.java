// Stand-in for the support library's FragmentPagerAdapter: each page is the Fragment
// getItem(position) gives, added once to the pager through the fragment manager (tagged by pager id
// and position) and reused from then on.
package android.support.v4.app;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

public abstract class FragmentPagerAdapter extends PagerAdapter {

    private final FragmentManager manager;

    public FragmentPagerAdapter(FragmentManager manager) {
        this.manager = manager;
    }

    public abstract Fragment getItem(int position);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Tags read "pager:" here. The support class uses "android:switcher:" with the item id,
        // and detaches pages in destroyItem, which this stub leaves abstract.
        String tag = "pager:" + container.getId() + ":" + position;
        Fragment fragment = manager.findFragmentByTag(tag);
        if (fragment == null) {
            fragment = getItem(position);
            // At once, so the page exists as soon as the pager asks for it.
            manager.platform.beginTransaction().add(container.getId(), fragment.host, tag).commitNowAllowingStateLoss();
        }
        return fragment;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }
}
