/*
 * Page adapter that shows one full-size image for each entry of TutorialActivity.tutorialImageIds.
 * Each page is a new ImageView made in instantiateItem and removed in destroyItem. The view itself
 * is the key object the pager tracks, and isViewFromObject matches it by identity.
 */
package com.ixrenix.monster.more;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixrenix.monster.helper.Logger;

class TutorialPagerAdapter extends PagerAdapter {
	
	// Field variables :
	final TutorialActivity activity;
	Context context = null;
	
   // ------------------------------------------------------------------------------
   // Constructor
   // ------------------------------------------------------------------------------
	public TutorialPagerAdapter( TutorialActivity activity, Context context ) {
		
		this.activity = activity;
		this.context = context;
	}

	// ------------------------------------------------------------------------------
	// Override methods.
	// ------------------------------------------------------------------------------
	@Override public int getCount() { return( TutorialActivity.tutorialImageIds.length ); }
    @Override public void destroyItem( ViewGroup container, int position, Object view ) { container.removeView( (View)view ); }
	@Override public boolean isViewFromObject( View view, Object object ) { return( view == object ); }
	/**
	 * POSITION_UNCHANGED tells the pager that pages never move, so notifyDataSetChanged does not
	 * rebuild existing ones.
	 */
	@Override public int getItemPosition( Object obj ) { return( PagerAdapter.POSITION_UNCHANGED ); }

	// ------------------------------------------------------------------------------
	// Instantiate item to contain view
	// ------------------------------------------------------------------------------
	@Override
	public Object instantiateItem( ViewGroup container, int position ) {

		ImageView newView = null;
		try {
			newView = new ImageView( context );
			newView.setLayoutParams( new ViewGroup.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT ) );
			// FIT_XY stretches the image to fill the page in both directions, ignoring its aspect
			// ratio.
			newView.setScaleType( ImageView.ScaleType.FIT_XY );
			newView.setImageResource( TutorialActivity.tutorialImageIds[position] );
			newView.setTag( TutorialActivity.tutorialImageIds[position] );
			container.addView( newView, 0 );
		}
		catch( OutOfMemoryError e ) { Logger.logInfoTagged( "TutorialPagerAdapter", "OutOfMemoryError" ); }
		catch( Exception e ) { Logger.logException( e ); }
		
		// If creating the ImageView itself fails, null is returned; if a later step throws, the
		// already created view is returned.
		return( newView );
	}
}
