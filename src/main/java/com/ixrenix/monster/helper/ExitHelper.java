/*
 * Leads back to MainActivity with an exit request, either directly or after the user confirms in a
 * yes/no dialog whose yes button uses ExitClickListener.
 */
package com.ixrenix.monster.helper;

import android.app.Activity;
import android.content.Intent;

import com.ixrenix.monster.R;
import com.ixrenix.monster.dialog.AlertDialogs;
import com.ixrenix.monster.main.MainActivity;

public class ExitHelper {
    public static void returnToMainWithExit(Activity activity) {
        Intent intent = new Intent(activity, MainActivity.class);

        // CLEAR_TOP finishes activities above an existing MainActivity, and SINGLE_TOP delivers
        // this intent through onNewIntent instead of creating a new instance.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("do_exit", "Y");
        activity.startActivity(intent);
    }

    public static void showExitConfirm(Activity activity) {
        AlertDialogs.show(activity, R.string.alert_title_confirm,
                R.string.alert_common_message_exit_app, R.string.common_btn_yes_text,
                R.string.common_btn_no_text, new ExitClickListener(activity), null,
                true);
    }
}
