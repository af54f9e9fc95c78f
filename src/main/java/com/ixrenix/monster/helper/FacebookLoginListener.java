/*
 * Callbacks a FacebookManager user implements to learn how login ended: cancelled, SDK error,
 * profile JSON received, or a profile request with no user.
 */
package com.ixrenix.monster.helper;

import com.facebook.FacebookException;
import com.facebook.GraphResponse;

import org.json.JSONObject;

public interface FacebookLoginListener {
    public void onLoginCancel();

    public void onLoginError(FacebookException handleError);

    public void onLoginSuccess(JSONObject jsonObject);

    public void onLoginFailed(GraphResponse response);
}
