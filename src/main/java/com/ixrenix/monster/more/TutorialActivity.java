/*
 * Tutorial screen: a ViewPager filled by a TutorialPagerAdapter built with this activity, plus a
 * close button. Every click routed to this activity finishes it. tutorialImageIds is a static,
 * package-visible list of three drawables.
 */
package com.ixrenix.monster.more;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.ixrenix.monster.BaseActivity;
import com.ixrenix.monster.R;

/**
 * The tutorial shown once on the first run of the main screen: one page per image, closed by its
 * button or by back.
 */
public class TutorialActivity extends BaseActivity implements View.OnClickListener {

  static int[] tutorialImageIds = { R.drawable.tutorial_1, R.drawable.tutorial_2, R.drawable.tutorial_3 };

  @Override
  public void onClick(View v) {
    finish();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.tutorial_layout);
    ((ViewPager)findViewById(R.id.tutorial_pager)).setAdapter(new TutorialPagerAdapter(this, this));
    findViewById(R.id.tutorial_close_btn).setOnClickListener(this);
  }
}
