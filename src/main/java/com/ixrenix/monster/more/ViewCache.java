/*
 * Caches child views by id in a SparseArray stored as the item view's tag, so findViewById runs
 * once per id for each reused view. Any other tag object fails the cast.
 */
package com.ixrenix.monster.more;

import android.util.SparseArray;
import android.view.View;

class ViewCache {
    
    @SuppressWarnings("unchecked")
    public static <T extends View> T findCachedView(View conv, int id) {
        SparseArray<View> map = (SparseArray<View>)conv.getTag();
        if (map == null) {
            map = new SparseArray<View>();
            conv.setTag(map);
        }
        
        View v = map.get(id);
        if (v == null) {
            v = conv.findViewById(id);
            map.put(id, v);
        }
        
        return (T)v;
    }

}
