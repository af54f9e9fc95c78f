package com.ixrenix.monster;

import android.support.v4.app.FragmentActivity;

/**
 * Common parent of the activities that host support fragments; it adds nothing to
 * FragmentActivity.
 */
public class BaseFragmentActivity extends FragmentActivity {
}
