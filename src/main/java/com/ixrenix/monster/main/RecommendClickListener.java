/*
 * Opens RecommendNewActivity when the recommend area of the list header is tapped.
 */
package com.ixrenix.monster.main;

import android.content.Intent;
import android.view.View;

import com.ixrenix.monster.more.RecommendNewActivity;

class RecommendClickListener implements View.OnClickListener {
  final AdListFragment fragment;

  RecommendClickListener(AdListFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    Intent intent = new Intent(fragment.getActivity(), RecommendNewActivity.class);
    // The flags reuse an existing RecommendNewActivity and close activities above it instead of
    // adding a duplicate.
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    fragment.startActivity(intent);
  }
}
