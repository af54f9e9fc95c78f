/*
 * Defines a single completion method, with no arguments and no result, for implementers to supply.
 */
package com.ixrenix.monster;

public interface Callback {
	
	public abstract void onComplete();
}
