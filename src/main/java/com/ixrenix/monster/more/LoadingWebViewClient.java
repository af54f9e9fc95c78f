package com.ixrenix.monster.more;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixrenix.monster.R;
import com.ixrenix.monster.helper.Logger;

class LoadingWebViewClient extends WebViewClient {

	// Field variables :
	final WebViewActivity activity;
	/**
	 * The context is used to start the external store activity, while activity owns the wait
	 * dialog.
	 */
	private Context context = null;
	private ProgressDialog progressDialog = null;

	public LoadingWebViewClient( WebViewActivity activity, Context context ) { super(); this.activity = activity; this.context = context; }

	@Override
	public void onReceivedError( WebView view, int errorCode, String description, String failingUrl ) {
		
		// If no page has started yet, progressDialog is still null, and the resulting exception is
		// only logged.
		try { progressDialog.dismiss(); }
		catch( Exception ex ) { Logger.logError( ex.toString() ); }
	}

	@Override
	public void onPageFinished( WebView view, String url ) {

		try { progressDialog.dismiss(); }
		catch( Exception ex ) { Logger.logError( ex.toString() ); }
	}

	@Override
	public void onPageStarted( WebView view, String url, Bitmap favicon ) {
		
		if( progressDialog == null ) {
			progressDialog = ProgressDialog.show( activity, null, activity.getString( R.string.common_dialog_message_wait_text ) );
		}
		else if( !progressDialog.isShowing() ) {
			progressDialog.show();
		}
	}

	@Override
	public boolean shouldOverrideUrlLoading( WebView view, String url ) {

		boolean result;
		
		if( url == null ) {
			result = false;
		}
		else {
			
			if( url.startsWith( "http://market.android.com/" ) ) {
				url = url.replace( "http://market.android.com/", "market://" );
			}
	    	else if( url.startsWith( "https://market.android.com/" ) ) {
	    		url = url.replace( "https://market.android.com/", "market://" );
	    	}
	    	else if( url.startsWith( "http://play.google.com/store/apps/" ) ) {
	    		url = url.replace( "http://play.google.com/store/apps/", "market://" );
	    	}
	    	else if( url.startsWith( "https://play.google.com/store/apps/" ) ) {
	    		url = url.replace( "https://play.google.com/store/apps/", "market://" );
	    	}
	    	
	    	if( url.startsWith( "market://" ) || url.startsWith( "tstore://" ) || url.startsWith( "cstore://" ) || url.startsWith( "ozstore://" ) ) {
	    		
	    		try {
	    			
					Intent intent = new Intent( Intent.ACTION_VIEW );
					intent.setData( Uri.parse( url ) ); 				
					context.startActivity( intent );
	    		}
	    		catch( Exception ex ) {}
			}
	    	else if( url.startsWith( "close://" ) ) {
	    		// close:// links are swallowed without loading anything.
	    	} 
	    	else {
	    		view.loadUrl( url );
	    	}
	    	
		    // Every non-null URL returns true, so the WebView never loads it on its own; any
		    // loading happens in the branches above.
		    result = true;
		}
		
		return result;
	}
}
