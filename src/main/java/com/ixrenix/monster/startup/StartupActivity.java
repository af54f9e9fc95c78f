/*
 * Launcher step that opens IntroActivity unless the intent carries do_exit equal to "Y", in which
 * case it finishes. Both onCreate and onNewIntent pass the intent through handleIntent.
 */
package com.ixrenix.monster.startup;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class StartupActivity extends Activity {
    private void goToIntro() {
        Intent introIntent = new Intent(this, IntroActivity.class);
        // This activity is not finished after starting the intro, so it stays in the task beneath
        // it.
        startActivity(introIntent);
    }

    private void handleIntent(Intent intent) {
        if (intent != null) {
            // Only the exact string "Y" exits; a missing extra or any other value opens the intro.
            if ("Y".equals(intent.getStringExtra("do_exit"))) {
                this.finish();
            } else {
                goToIntro();
            }
        } else {
            goToIntro();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent, then reads its do_exit value as onCreate does.
        this.setIntent(intent);
        handleIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
