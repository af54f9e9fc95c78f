/*
 * Starts a LockScreenTask on a lock screen button tap unless the fragment already has a request in
 * place.
 */
package com.ixrenix.monster.main;

import android.os.AsyncTask;
import android.os.Build;
import android.view.View;

import com.ixrenix.monster.helper.ProgressTask;

class LockScreenClickListener implements View.OnClickListener {

  final AdListFragment fragment;

  LockScreenClickListener(AdListFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    
    if(!fragment.lockScreenRequested) {
      ProgressTask task = new LockScreenTask(this, fragment.getActivity(), false, false, null);
      // From Honeycomb on, execute runs tasks one after another on a single thread, so the thread
      // pool keeps this task from waiting behind others.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
      } else {
        task.execute(new Void[0]);
      }
    }
  }
}
