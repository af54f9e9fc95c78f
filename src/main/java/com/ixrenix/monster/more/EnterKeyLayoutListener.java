/*
 * Makes an Enter key press in ChangePasswordActivity fire a click on the given LinearLayout, which
 * runs whatever click listener that layout has.
 */
package com.ixrenix.monster.more;

import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

class EnterKeyLayoutListener implements View.OnKeyListener {
   
	// Field variables :
	final ChangePasswordActivity activity;
	final LinearLayout layout;
	
	EnterKeyLayoutListener( ChangePasswordActivity activity, LinearLayout layout ) {
		
		super();
		this.activity = activity;
		this.layout = layout;
	}

	@Override
	public boolean onKey( View v, int keyCode, KeyEvent event ) {
		
		boolean result = false;
		// Acting only on ACTION_DOWN keeps one press to one click; true consumes Enter, and other
		// keys return false.
		if( event.getAction() == KeyEvent.ACTION_DOWN ) {
			switch( keyCode ) {
				default : break;
				case KeyEvent.KEYCODE_ENTER : layout.performClick(); result = true; break;
			}
		}
		
		return result;
	}
}
