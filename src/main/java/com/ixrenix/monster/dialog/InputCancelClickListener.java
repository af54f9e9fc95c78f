/*
 * Cancel-button handler for the input dialog. It dismisses the dialog and then calls the stored
 * cancel listener when one is present.
 */
package com.ixrenix.monster.dialog;

import android.view.View;

class InputCancelClickListener implements View.OnClickListener {
    final ConfirmDialogs dialog;

    InputCancelClickListener(ConfirmDialogs dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (dialog.cancelListener != null) {
            dialog.cancelListener.onClick(v);
        }
    }
}
