// Stand-in for the ad SDK's ad listener (interstitials and locker ad runs).
package com.tnkfactory.ad;

public interface TnkAdListener {

    void onClose(int type);

    void onFailure(int errCode);

    void onLoad();

    void onShow();
}
