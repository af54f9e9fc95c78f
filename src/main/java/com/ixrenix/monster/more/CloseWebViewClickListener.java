/*
 * Click handler that finishes the WebViewActivity it was built with and does nothing more.
 */
package com.ixrenix.monster.more;

import android.view.View;

class CloseWebViewClickListener implements View.OnClickListener {
   
	// Field variables :
	final WebViewActivity activity;
	
	CloseWebViewClickListener( WebViewActivity activity ) {
		this.activity = activity;
	}

	@Override
	public void onClick( View v ) {
		
		activity.finish();
	}
}
