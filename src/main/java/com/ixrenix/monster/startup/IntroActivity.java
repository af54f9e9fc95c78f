/*
 * Shows the startup screen and decides from stored credentials where the user goes next. onCreate
 * starts the analytics and tracking SDKs, shows the intro layout and calls setupAuth, which builds
 * authClient before requestLogin uses it. When ik.c is true for the stored user id or hash, an
 * IntroTimeoutHandler opens account selection after 300 ms. Otherwise the stored values go to
 * authClient.a, and IntroLoginCallback later calls goToMain or goToAccountSelect. Both navigation
 * methods finish this activity.
 */
package com.ixrenix.monster.startup;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.WindowManager;

import com.appsflyer.AppsFlyerLib;
import com.ixrenix.monster.BaseActivity;
import com.ixrenix.monster.R;
import com.ixrenix.monster.account.AccountSelectActivity;
import com.ixrenix.monster.helper.CoinPreferences;
import com.ixrenix.monster.helper.CommonUtils;
import com.ixrenix.monster.main.MainActivity;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.tnkfactory.ad.TnkSession;
import com.tnkfactory.ad.el;
import com.tnkfactory.ad.ik;

public class IntroActivity extends BaseActivity {

    /**
     * Created in setupAuth, so requestLogin must run after setupAuth.
     */
    private el authClient = null;

    private void setupAuth() {
        authClient = new el(this);
        requestLogin();
    }

    /**
     * 자동로그인
     */
    private void requestLogin() {
        String userAppId = CoinPreferences.getVerifiedUserName(this);
        String userHash = CoinPreferences.getUserHash(this);
        String appHash = CommonUtils.getAppSignatureHash(this.getApplicationContext());
        long syncTime = CoinPreferences.getSyncTime(getApplicationContext());
        long backupTime = CoinPreferences.getBackupTime(getApplicationContext());
        // If ik.c is true for either stored value, no login call is made and the delayed handler
        // takes over.
        if (ik.c(userAppId) || ik.c(userHash)) {
            IntroTimeoutHandler introMainTimeoutHandler = new IntroTimeoutHandler(this);
            // Posts message what 0 after 300 ms; IntroTimeoutHandler does not read what and opens
            // account selection whenever a message arrives.
            introMainTimeoutHandler.sendEmptyMessageDelayed(0, 300L);
        } else {
            // The callback keeps this activity so that its results and dialog buttons can call
            // goToMain, goToAccountSelect or finish.
            authClient.a(userAppId, userHash, syncTime, backupTime, appHash, new IntroLoginCallback(this));
        }
    }

    final void goToAccountSelect() {
        Intent intent = new Intent(this, AccountSelectActivity.class);
        // SINGLE_TOP with CLEAR_TOP reuses an existing instance of the target and clears the
        // activities above it, instead of stacking a duplicate.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    final void goToMain() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // Forwards app_id and target from a launching URI; getQueryParameter gives null for an
        // absent parameter, so that extra is put as null.
        Uri scheme = getIntent().getData();
        if (scheme != null) {
            String appId = scheme.getQueryParameter("app_id");
            String target = scheme.getQueryParameter("target");
            intent.putExtra("app_id", appId);
            intent.putExtra("target", target);
        }

        startActivity(intent);

        // Finishing after startActivity removes the intro from the back stack, so Back from main
        // does not return here.
        IntroActivity.this.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // SDK setup runs before setupAuth, so it is done before any login result can navigate
        // away.
        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.newLogger(this).logEvent("fb_mobile_activate_app");
        TnkSession.applicationStarted(this);

        AppsFlyerLib.getInstance().setGCMProjectNumber(this.getApplicationContext(), this.getString(R.string.gcm_sender_id));
        AppsFlyerLib.getInstance().startTracking(this.getApplication(), "YOUR_APPSFLYER_DEV_KEY");

        // The fullscreen flag is set before the layout is inflated.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.intro_layout);

        setupAuth();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with activateApp in onResume so that app events follow the time in the
        // foreground.
        AppEventsLogger.deactivateApp(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppEventsLogger.activateApp(this);
    }
}
