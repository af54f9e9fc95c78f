package com.ixrenix.monster.more;

import android.util.SparseArray;
import android.view.View;

class ViewCache2 {

    /**
     * Keeps child lookups in the view's tag, which must hold nothing else; an id not found is
     * searched again on each call.
     */
    static public <T extends View> T findCachedView( View baseView, int id ) {

        SparseArray<View> holder = (SparseArray<View>)baseView.getTag();
        if( null == holder ) {

            holder = new SparseArray<View>();
            baseView.setTag( holder );
        }

        View childView = holder.get( id );
        if( null == childView ) {

            childView = baseView.findViewById( id );
            holder.put( id, childView );
        }

        return((T)childView);
    }
}
