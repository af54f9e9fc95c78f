/*
 * Confirm-button handler for the input dialog. It dismisses the dialog before calling the stored
 * confirm listener, which can still read the entry through getInputText.
 */
package com.ixrenix.monster.dialog;

import android.view.View;

class InputConfirmClickListener implements View.OnClickListener {
    final ConfirmDialogs dialog;

    InputConfirmClickListener(ConfirmDialogs dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (dialog.confirmListener != null) {
            dialog.confirmListener.onClick(v);
        }
    }
}
