/*
 * Retry button for the password-mismatch dialog. It reruns the fragment's buy checks, so a new
 * request goes out only if they pass.
 */
package com.ixrenix.monster.store;

import android.view.View;

class RetryPurchaseListener implements View.OnClickListener {

    final PurchaseCallback callback;

    RetryPurchaseListener(PurchaseCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {
        callback.fragment.onBuyClicked();
    }
}
