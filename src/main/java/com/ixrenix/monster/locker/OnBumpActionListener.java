/*
 * Implemented by BumpListener, where show unlocks and hide opens the current page's ad.
 */
package com.ixrenix.monster.locker;

/**
 * Two callbacks, show and hide, taking no arguments and returning nothing.
 */
public interface OnBumpActionListener {
	public void show();
	public void hide();
}
