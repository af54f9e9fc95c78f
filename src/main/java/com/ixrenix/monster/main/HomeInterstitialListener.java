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
class HomeInterstitialListener implements TnkAdListener {

    /**
     * The fragment supplies the activity and its list view. placementId is used both as the
     * placement shown and as the tag left behind.
     */
    final AdListFragment fragment;
    final String placementId;

    /**
     * @param adListFragment
     * @param placementId
     */
    HomeInterstitialListener(AdListFragment adListFragment, String placementId) {
        fragment = adListFragment; this.placementId = placementId;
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
        // Skips the show call while an interstitial is already on screen, so two never stack.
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
        // A non-null tag marks that this placement was shown. MoreFragment reads the same kind of
        // tag to skip later requests.
        fragment.adListView.setTag(placementId);
        Logger.logVerbose("checkShowAd onShow getTag : " + (fragment.adListView.getTag() != null));
    }
}
