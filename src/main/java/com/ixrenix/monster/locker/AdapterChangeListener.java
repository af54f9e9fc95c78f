package com.ixrenix.monster.locker;

import android.support.v4.view.PagerAdapter;

/**
 * Receives the previous and the new adapter.
 */
interface AdapterChangeListener {
	public void onAdapterChanged(PagerAdapter oldAdapter, PagerAdapter newAdapter);
}
