package com.ixrenix.monster.main;

import android.view.View;

import com.ixrenix.monster.helper.CoinPreferences;
import com.ixrenix.monster.helper.CommonUtils;

/**
 * 앱 종료시 마켓 평가를 위한 팝업 다이얼로그 처리 리스너 클래스입니다.
 *
 *
 */
class RateAndExitListener implements View.OnClickListener {

    /**
     * 평가하기 기능을 동작시킨후 액티비티를 종료하기 위한 MainActivity 객체입니다.
     */
    final MainActivity activity;

    /**
     * @param mainActivity
     */
    RateAndExitListener(MainActivity mainActivity) {
        super(); activity = mainActivity;
    }

    /*
     * (non-Javadoc)
     *
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        // "Y" is stored before the store opens and the activity finishes. ExitListener stores "C"
        // instead, so the value tells which button ended the app.
        CoinPreferences.setRateState(activity.getApplicationContext(), "Y");
        CommonUtils.openMarket(activity, activity.getPackageName());
        activity.finish();
    }
}
