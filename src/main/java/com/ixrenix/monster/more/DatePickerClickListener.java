/*
 * Opens a birth-date picker on AccountActivity, starting at the activity's birthYear, birthMonth
 * and birthDay; the activity itself receives the chosen date.
 */
package com.ixrenix.monster.more;

import android.app.DatePickerDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.View;

class DatePickerClickListener implements View.OnClickListener {
   
	// Field variables :
	final AccountActivity activity;
	
	DatePickerClickListener( AccountActivity activity ) {
		
		this.activity = activity;
	}
	
	@Override
	public void onClick( View v ) {
		
    	DatePickerDialog dialog;
    	
    	int year = activity.birthYear;
    	int month = activity.birthMonth;
    	int day = activity.birthDay;

    	// getDatePicker and setMaxDate exist only from Honeycomb on, so older devices get the
    	// default theme and no upper limit.
    	if( android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ) {
    		
    		dialog = new DatePickerDialog( activity, android.R.style.Theme_Holo_Light_Dialog_NoActionBar, activity, year, month, day );
    		// 1000 × 60 × 60 × 24 × 3650 = 315,360,000,000 ms, about ten years before now with
    		// leap days ignored; the long literals keep the product out of int range.
    		dialog.getDatePicker().setMaxDate( System.currentTimeMillis() - (1000l * 60l * 60l * 24l * 3650l ) );
    	}
    	else {
    		
    		dialog = new DatePickerDialog( activity, activity, year, month, day );
    	}

		dialog.getWindow().setBackgroundDrawable( new ColorDrawable( Color.TRANSPARENT ) );
     	dialog.show();
	}
}
