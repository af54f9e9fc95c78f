/*
 * Makes an Enter key press in ChangeEmailActivity fire a click on the given button.
 */
package com.ixrenix.monster.more;

import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

class EnterKeyButtonListener implements View.OnKeyListener {

	// Field variables :
	final ChangeEmailActivity activity;
	final Button button;

	EnterKeyButtonListener( ChangeEmailActivity activity, Button button ) {
		super();
		this.activity = activity;
		this.button = button;
	}

	@Override
	public boolean onKey( View v, int keyCode, KeyEvent event ) {
		
		boolean result = false;
		// Acting only on ACTION_DOWN gives one click per press rather than one on down and one on
		// up; other keys return false and pass on.
		if( event.getAction() == KeyEvent.ACTION_DOWN ) {
			switch( keyCode ) {
				default : break;
				case KeyEvent.KEYCODE_ENTER : button.performClick(); result = true; break;
			}
		}
		
		return result;
	}
}
