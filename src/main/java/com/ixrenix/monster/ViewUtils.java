/*
 * Caches child views per parent in a SparseArray stored as the parent's tag, so repeated lookups
 * of an id skip findViewById.
 */
package com.ixrenix.monster;

import android.util.SparseArray;
import android.view.View;

public class ViewUtils {
	
	public static synchronized <T extends View> T findCachedView(View parent, int id) {

		// Assumes the parent's tag is unset or already this cache; any other tag object makes this
		// cast throw.
		@SuppressWarnings("unchecked")
		SparseArray<View> viewList = (SparseArray<View>) parent.getTag();

		if (viewList == null) {
			
			viewList = new SparseArray<View>();
			parent.setTag(viewList);
		}
		
		View view = viewList.get(id);
		
		if (view == null) {
			
			// A missing id caches null, so it is searched again on the next call.
			view = parent.findViewById(id);
			viewList.put(id, view);
		}
		
		@SuppressWarnings("unchecked")
		T returnValue = (T) view;
		return returnValue;
	}
}
