package com.ixrenix.monster.main;

import android.view.View;

import com.ixrenix.monster.helper.CoinPreferences;

/**
 * 평가하지 않고 액티비티를 종료하기 위한 클릭 리스너 클래스입니다.
 *
 *
 */
class ExitListener implements View.OnClickListener {

    final MainActivity activity;

    /**
     * @param mainActivity
     */
    ExitListener(MainActivity mainActivity) {
        super(); activity = mainActivity;
    }

    /*
     * (non-Javadoc)
     *
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        // Stores "C" through the application context before finishing. RateAndExitListener stores
        // "Y" on the rating path.
        CoinPreferences.setRateState(activity.getApplicationContext(), "C");
        activity.finish();
    }
}
