/*
 * Acts on a lock screen tap once its background step completes: an enabled option gets a
 * LAUNCH_AD_LOCKER broadcast, while a disabled one is switched on and AdService is started. Either
 * way the fragment's flag is set, which blocks further taps until the fragment's onPause.
 */
package com.ixrenix.monster.main;

import android.content.Context;
import android.content.Intent;

import com.ixrenix.monster.helper.CoinPreferences;
import com.ixrenix.monster.helper.ProgressTask;
import com.ixrenix.monster.locker.AdService;

class LockScreenTask extends ProgressTask {
  final LockScreenClickListener listener;

  LockScreenTask(LockScreenClickListener listener, Context context, boolean retryable,
      boolean indeterminate, String message) {
    super(context, retryable, indeterminate, message);
    this.listener = listener;
  }

  /**
   * No background work; the empty array only lets onResult run.
   */
  @Override
  public Object[] computeResult() {
    return new Object[0];
  }

  @Override
  public void onCancelRequested() {
  }

  @Override
  public void onResult(Object[] data) {
    if(CoinPreferences.isOption2Enabled(listener.fragment.getActivity().getApplicationContext())) {
      Intent intent = new Intent("com.ixrenix.monster.action.LAUNCH_AD_LOCKER");
      intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
      intent.putExtra("is_from_offerwall", true);
      listener.fragment.getActivity().sendBroadcast(intent);
    }
    else {
      // Turning the option on before starting the service means the next tap takes the broadcast
      // path, and MainActivity.onCreate starts AdService on later launches.
      CoinPreferences.setOption2Enabled(listener.fragment.getActivity().getApplicationContext(), true);
      Intent intent = new Intent(listener.fragment.getActivity(), AdService.class);
      intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
      intent.putExtra("is_from_offerwall", true);
      listener.fragment.getActivity().startService(intent);
    }
    listener.fragment.lockScreenRequested = true;
  }
}
