package com.ixrenix.monster.startup;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class StartupActivity extends Activity {
    private void goToIntro() {
        Intent introIntent = new Intent(this, IntroActivity.class);
        startActivity(introIntent);
    }

    private void handleIntent(Intent intent) {
        if (intent != null) {
            // "Y" in do_exit only closes this activity; any other value, or a null intent, opens
            // the intro.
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
        // Replaces the stored intent so onResume, which runs next, reads the new do_exit value.
        this.setIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        handleIntent(getIntent());
    }
}
