package com.ixrenix.monster.locker;

import android.support.v4.view.ax;

/**
 * Receives the previous and the new adapter.
 */
interface AdapterChangeListener {
	public void onAdapterChanged(ax oldAdapter, ax newAdapter);
}
