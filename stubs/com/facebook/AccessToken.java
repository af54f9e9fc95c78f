// Stand-in for the Facebook SDK's AccessToken: made by the stand-in LoginManager on sign-in, it
// carries the signed-in user that GraphRequest's "me" request answers with.
package com.facebook;

import org.json.JSONObject;

public final class AccessToken {
    final JSONObject user;

    public AccessToken(JSONObject user) {
        this.user = user;
    }
}
