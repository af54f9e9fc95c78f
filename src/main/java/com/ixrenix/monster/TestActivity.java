/*
 * Minimal activity that only shows test_layout when created.
 */
package com.ixrenix.monster;

import android.app.Activity;
import android.os.Bundle;

public class TestActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.test_layout);
	}
}
