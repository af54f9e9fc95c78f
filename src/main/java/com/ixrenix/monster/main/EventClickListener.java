/*
 * Click handler for an event banner; the constructor keeps neither argument and onClick has an
 * empty body, so a click has no effect.
 */
package com.ixrenix.monster.main;

import android.view.View;

import com.tnkfactory.framework.vo.ValueObject;

/**
 * Click on a store event banner. Nothing builds the banner pager (StoreFragment's eventData stays
 * null), so no banner reaches the screen and the click does nothing.
 */
class EventClickListener implements View.OnClickListener {

  EventClickListener(StoreFragment fragment, ValueObject event) {
  }

  @Override
  public void onClick(View v) {
  }
}
