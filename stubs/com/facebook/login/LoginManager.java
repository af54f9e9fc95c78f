// Stand-in for the Facebook SDK's LoginManager: signs in the user set with setSignInProfile, or
// reports cancel when none is set. Outcomes are posted to the main looper, so a callback
// registered right after the login call receives them.
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.Profile;

import org.json.JSONObject;

import java.util.Collection;

public class LoginManager {
    private static final LoginManager instance = new LoginManager();

    private static JSONObject signInProfile;

    private FacebookCallback<LoginResult> callback;

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        return instance;
    }

    /**
     * Stand-in only: the user the next logins sign in, as the Graph "me" request returns it
     * ({"id", "name", "email", "gender", "birthday"}), or null to have them cancelled. Shares
     * succeed while one is set.
     */
    public static void setSignInProfile(JSONObject profile) {
        signInProfile = profile;
    }

    /** Stand-in only: the user set with setSignInProfile, or null. */
    public static JSONObject getSignInProfile() {
        return signInProfile;
    }

    /**
     * The permissions are ignored and no login screen appears in this stub, whereas the SDK asks
     * the user to grant the requested permissions.
     */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        logIn();
    }

    public void logInWithReadPermissions(android.support.v4.app.Fragment fragment, Collection<String> permissions) {
        logIn();
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    /**
     * Only the current profile is cleared in this stub, while the SDK's logOut also clears the
     * current access token.
     */
    public void logOut() {
        Profile.setCurrentProfile(null);
    }

    private void logIn() {
        final JSONObject user = signInProfile;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (user != null) {
                Profile.setCurrentProfile(new Profile());
            }
            if (callback == null) {
                return;
            }
            if (user != null) {
                callback.onSuccess(new LoginResult(new AccessToken(user)));
            } else {
                callback.onCancel();
            }
        });
    }
}
