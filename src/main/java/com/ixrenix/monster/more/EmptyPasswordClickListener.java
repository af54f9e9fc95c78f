/*
 * Button handler for the empty-password alert raised by PasswordSubmitClickListener; a click does
 * no work of its own.
 */
package com.ixrenix.monster.more;

import android.view.View;

class EmptyPasswordClickListener implements View.OnClickListener {

	// Field variables :
	final PasswordSubmitClickListener parent;

	EmptyPasswordClickListener( PasswordSubmitClickListener parent ) {

	    super();
		this.parent = parent;
	}

	@Override
	public void onClick( View v ) {}
}
