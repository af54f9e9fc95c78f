package com.ixrenix.monster;

import android.app.Activity;

/**
 * Common parent of the app's plain activities; it adds nothing to Activity.
 */
public class BaseActivity extends Activity {
}
