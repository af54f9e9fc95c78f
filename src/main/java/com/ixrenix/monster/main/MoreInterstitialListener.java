/*
 * Handles the interstitial request that MoreFragment.loadInterstitialAd starts. On load, it shows
 * the ad for the same placement unless an interstitial is already visible. On show, it stores the
 * placement id as mainLayout's tag, which makes MoreFragment skip later requests. Failures are
 * only logged, and closing does nothing.
 */
package com.ixrenix.monster.main;

import com.ixrenix.monster.helper.Logger;
import com.tnkfactory.ad.TnkAdListener;
import com.tnkfactory.ad.TnkSession;

/**
 * 
 * Interstitial Ad 를 로드하기 위한 리스너 클래스 입니다.
 * 
 * 
 */
class MoreInterstitialListener implements TnkAdListener {

    final MoreFragment fragment;
    /**
     * Used both as the placement to show and as the tag value. Any non-null tag counts as already
     * shown.
     */
    final String placementId;

    /**
     * @param settingFragment
     * @param placementId
     */
    MoreInterstitialListener(MoreFragment settingFragment, String placementId) {
        fragment = settingFragment; this.placementId = placementId;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.tnkfactory.ad.TnkAdListener#onClose(int)
     */
    @Override
    public void onClose(int paramInt) {
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.tnkfactory.ad.TnkAdListener#onFailure(int)
     */
    @Override
    public void onFailure(int errorCode) {
        Logger.logVerbose("checkShowAd onFailure errCode : " + errorCode);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.tnkfactory.ad.TnkAdListener#onLoad()
     */
    @Override
    public void onLoad() {
        Logger.logVerbose("checkShowAd onLoad isInterstitalAdVisible = " + TnkSession.isInterstitalAdVisible(fragment.getActivity()));
        // Checking visibility first keeps a second interstitial from opening over one already on
        // screen.
        if (!TnkSession.isInterstitalAdVisible(fragment.getActivity())) {
            TnkSession.showInterstitialAd(fragment.getActivity(), placementId);
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.tnkfactory.ad.TnkAdListener#onShow()
     */
    @Override
    public void onShow() {
        // Once this tag is set, loadInterstitialAd skips every later request while the same
        // mainLayout view is kept.
        fragment.mainLayout.setTag(placementId);
        Logger.logVerbose("checkShowAd onShow getTag : " + (fragment.mainLayout.getTag() != null));
    }
}
