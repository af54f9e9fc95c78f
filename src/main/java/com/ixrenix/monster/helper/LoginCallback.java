/*
 * Receives the Facebook login result for FacebookManager. Cancel and error go straight to its
 * login listener. Success starts an asynchronous Graph "me" request, whose reply MeRequestCallback
 * turns into success or failure.
 */
package com.ixrenix.monster.helper;

import android.os.Bundle;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.login.LoginResult;

class LoginCallback implements FacebookCallback<LoginResult> {
    final FacebookManager manager;

    LoginCallback(FacebookManager manager) {
        this.manager = manager;
    }

    public void handleLoginResult(LoginResult result) {
        GraphRequest request = GraphRequest.newMeRequest(result.getAccessToken(), new MeRequestCallback(this));

        // Request the current user's profile fields
        Bundle params = new Bundle();
        // The Graph API returns only the fields listed, so any field needed later must be added
        // here.
        params.putString("fields", "id,name,email,gender,birthday");
        request.setParameters(params);

        // The call returns at once; the login listener hears nothing until MeRequestCallback runs.
        request.executeAsync();
    }

    @Override
    public void onCancel() {
        if (manager.loginListener != null) {
            manager.loginListener.onLoginCancel();
        }
    }

    @Override
    public void onError(FacebookException fe) {
        if (manager.loginListener != null) {
            manager.loginListener.onLoginError(fe);
        }
    }

    @Override
    public void onSuccess(LoginResult result) {
        handleLoginResult(result);
    }
}
