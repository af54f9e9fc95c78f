/*
 * Confirm handler for the purchase-success dialog: it opens MainActivity with is_load_coupon set
 * to true and finishes the store screen hosting the fragment.
 */
package com.ixrenix.monster.store;

import android.content.Intent;
import android.view.View;

import com.ixrenix.monster.main.MainActivity;

class OpenMainListener implements View.OnClickListener {

    final PurchaseCallback callback;

    OpenMainListener(PurchaseCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {
        final Intent intent = new Intent(callback.fragment.getActivity(), MainActivity.class);
        // CLEAR_TOP with SINGLE_TOP returns to an existing main instance instead of stacking a new
        // one above the store screens.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        intent.putExtra("is_load_coupon", true);

        callback.fragment.getActivity().startActivity(intent);
        // The host activity is finished after the start, so Back from main does not return to the
        // finished purchase.
        callback.fragment.getActivity().finish();
    }
}
