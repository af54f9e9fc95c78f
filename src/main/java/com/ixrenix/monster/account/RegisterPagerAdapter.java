/*
 * Supplies the pages of the registration pager from a list built once in the constructor. regType
 * N gets a phone step page before the common profile page, and any other type gets only the
 * profile page. Pages are never destroyed and never reported as moved, so the pager keeps the same
 * fragments for the adapter's life.
 */
package com.ixrenix.monster.account;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.ixrenix.monster.R;
import com.ixrenix.monster.helper.Logger;

import java.util.ArrayList;
import java.util.List;

class RegisterPagerAdapter extends FragmentPagerAdapter {
    final RegisterProfileFragment registerFragment;

    List<Fragment> fragments = null;
    FragmentManager fragmentManager = null;

    public RegisterPagerAdapter(RegisterProfileFragment registerFragment, FragmentManager fm) {
        super(fm);
        this.registerFragment = registerFragment;
        fragmentManager = fm;
        fragments = new ArrayList<Fragment>();
        Logger.logVerbose("regType : " + registerFragment.regType);
        // Example: N gives two pages, phone step at position 0 and profile at 1; F gives the
        // profile page alone at 0. regType must not be null here.
        if (registerFragment.regType.equals("N")) {
            fragments.add(ProfileStepFragment.newInstance(R.layout.register_profile_01_phone_layout, registerFragment.regType));
        }
        fragments.add(ProfileStepFragment.newInstance(R.layout.register_profile_02_layout, registerFragment.regType));
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // pages are kept alive, nothing is destroyed here
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_UNCHANGED tells the pager that existing pages never move or disappear, which
        // matches the fixed list.
        return POSITION_UNCHANGED;
    }
}
