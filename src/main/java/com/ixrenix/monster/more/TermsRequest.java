/*
 * Background task for TermsActivity that fetches the terms page. computeResult loads url as UTF-8
 * through the activity's contentLoader and wraps the text in a one-item array. onResult takes that
 * item and passes it to showTerms, or calls showTermsError when ik.c returns true for it.
 */
package com.ixrenix.monster.more;

import android.content.Context;

import com.ixrenix.monster.helper.Logger;
import com.ixrenix.monster.helper.ProgressTask;
import com.tnkfactory.ad.ik;

class TermsRequest extends ProgressTask {
   
	// Field variables :
	final String url;
	final TermsActivity activity;
	
	TermsRequest( TermsActivity activity, Context context, boolean cancelable, boolean withMessage, String message, String url ) {

		super( context, cancelable, withMessage, message );
		this.activity = activity;
		this.url = url;
	}

	@Override
	public void onCancelRequested() {}

	@Override
	public void onResult( Object resultObj[] ) {
		
		String html = (String)resultObj[0];
		if( !ik.c( html ) ) {

			Logger.logVerbose( "requestTerms result = " + html );
			activity.showTerms( html );
		}
		else {
			
			activity.showTermsError();
		}
	}

	@Override
	public Object[] computeResult() {
		
		return( new Object[] { activity.contentLoader.a( url, "utf-8" ) } );
	}
}
