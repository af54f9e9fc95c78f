/*
 * Confirm-button handler for the alert dialog. It dismisses first, then runs the caller's confirm
 * listener if one was given, and finally moves focus to the custom view when one was supplied.
 */
package com.ixrenix.monster.dialog;

import android.view.View;

class DialogConfirmClickListener implements View.OnClickListener {
    final AlertDialogs dialog;

    DialogConfirmClickListener(AlertDialogs dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (dialog.confirmListener != null) {
            dialog.confirmListener.onClick(v);
        }
        if (dialog.customView != null) {
            dialog.customView.requestFocus();
        }
    }
}
