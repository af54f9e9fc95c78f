/*
 * Passes a back-press cancel of the progress dialog to its task's onCancelRequested hook; touches
 * outside never cancel it.
 */
package com.ixrenix.monster.helper;

import android.content.DialogInterface;

class ProgressCancelListener implements DialogInterface.OnCancelListener 
{
    final ProgressTask task;

    ProgressCancelListener(ProgressTask task) 
    {
        this.task = task;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) 
    {
        task.onCancelRequested();
    }
}
