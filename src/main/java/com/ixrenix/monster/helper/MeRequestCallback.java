/*
 * Turns the Graph "me" reply requested by LoginCallback into the final login outcome on
 * FacebookManager's listener.
 */
package com.ixrenix.monster.helper;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import org.json.JSONObject;

class MeRequestCallback implements GraphRequest.GraphJSONObjectCallback {
    final LoginCallback loginCallback;

    MeRequestCallback(LoginCallback loginCallback) {
        this.loginCallback = loginCallback;
    }

    @Override
    public void onCompleted(JSONObject user, GraphResponse response) {
        Logger.logDebugTagged(FacebookManager.TAG, "onCompleted user = " + user);

        // A null user object is reported as a failure, with the raw response passed on for its
        // error details. If no listener is set, the outcome is dropped.
        if (user != null) {
            Logger.logDebugTagged(FacebookManager.TAG, "success login!");
            if (loginCallback.manager.loginListener != null) {
                loginCallback.manager.loginListener.onLoginSuccess(user);
            }
        } else {
            if (loginCallback.manager.loginListener != null) {
                loginCallback.manager.loginListener.onLoginFailed(response);
            }
        }
    }
}
