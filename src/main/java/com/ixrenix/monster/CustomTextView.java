/*
 * Text view that stays visible: every visibility request, including one from layout attributes, is
 * replaced with VISIBLE.
 */
package com.ixrenix.monster;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class CustomTextView extends TextView {

	public CustomTextView(Context context) {
		super(context);
	}

	public CustomTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		setVisibility(View.VISIBLE);
	}

	/**
	 * The argument is ignored, so GONE and INVISIBLE have no effect.
	 */
	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(View.VISIBLE);
	}
	
}
