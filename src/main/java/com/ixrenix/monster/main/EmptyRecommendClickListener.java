/*
 * Opens RecommendNewActivity from the recommend area of the empty-state header.
 */
package com.ixrenix.monster.main;

import android.content.Intent;
import android.view.View;

import com.ixrenix.monster.more.RecommendNewActivity;

class EmptyRecommendClickListener implements View.OnClickListener {
  final AdListFragment fragment;

  EmptyRecommendClickListener(AdListFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    Intent intent = new Intent(fragment.getActivity(), RecommendNewActivity.class);
    // CLEAR_TOP with SINGLE_TOP returns to an existing RecommendNewActivity, dropping activities
    // above it, instead of adding another.
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    fragment.startActivity(intent);
  }
}
