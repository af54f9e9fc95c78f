/*
 * Wraps Facebook SDK login and link sharing for an Activity or support Fragment and relays the
 * outcomes to the registered FacebookLoginListener or ShareListener. Each login or share creates a
 * new CallbackManager. The host must forward its onActivityResult calls here so the SDK can reach
 * LoginCallback or ShareCallback, which read the listener fields directly. Set listeners before
 * starting, because results arrive later and a null listener is skipped without notice.
 */
package com.ixrenix.monster.helper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.facebook.CallbackManager;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

import java.util.Arrays;
import java.util.List;

public class FacebookManager {
    static final String TAG = FacebookManager.class.getSimpleName();

    private CallbackManager callbackManager;

    private final List<String> readPermissions = Arrays.asList("public_profile", "email");

    FacebookLoginListener loginListener = null;

    ShareListener shareListener = null;

    private void doLogin(Activity activity, android.support.v4.app.Fragment fragment) {
        // Replacing callbackManager means results for an earlier, unfinished login or share are no
        // longer forwarded.
        callbackManager = CallbackManager.Factory.create();

        // The activity wins when both are given; the public entry points pass exactly one of them.
        if (activity != null) {
            LoginManager.getInstance().logInWithReadPermissions(activity, readPermissions);
        } else {
            LoginManager.getInstance().logInWithReadPermissions(fragment, readPermissions);
        }

        LoginManager.getInstance().registerCallback(callbackManager, new LoginCallback(this));
    }

    private void doShare(Activity activity, android.support.v4.app.Fragment fragment, String title, String descript, String url, String str_image) {
        callbackManager = CallbackManager.Factory.create();

        ShareDialog shareDialog = null;

        if (activity != null) {
            shareDialog = new ShareDialog(activity);
        } else {
            shareDialog = new ShareDialog(fragment);
        }

        shareDialog.registerCallback(callbackManager, new ShareCallback(this));

        // When link content cannot be shown, nothing is displayed and no ShareListener method is
        // called.
        if (ShareDialog.canShow(ShareLinkContent.class)) {
            ShareLinkContent linkContent = new ShareLinkContent.Builder()
                    .setContentTitle(title)
                    .setContentDescription(descript)
                    .setContentUrl(Uri.parse(url))
                    .setImageUrl(str_image != null ? Uri.parse(str_image) : null)
                    .build();

            shareDialog.show(linkContent);
        }
    }

    public void logout() {
        LoginManager.getInstance().logOut();
    }

    /**
     * Must be called from the host's onActivityResult. Before any login or share has started there
     * is no CallbackManager, and the call does nothing.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void loginFromActivity(Activity activity) {
        doLogin(activity, null);
    }

    public void shareLink(Activity activity, String title, String contents, String url, String image_url) {
        doShare(activity, null, title, contents, url, image_url);
    }

    public void loginFromFragment(android.support.v4.app.Fragment fragment) {
        doLogin(null, fragment);
    }

    public void setLoginListener(FacebookLoginListener listener) {
        this.loginListener = listener;
    }

    public void setShareListener(ShareListener sharelistener) {
        this.shareListener = sharelistener;
    }

    /**
     * Treats the user as logged in only when the SDK has a current Profile; the access token is
     * not checked.
     */
    public boolean isLoggedIn() {
        Profile profile = Profile.getCurrentProfile();

        return  (profile != null);
    }
}
