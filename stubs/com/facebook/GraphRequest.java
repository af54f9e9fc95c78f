// Stand-in for the Facebook SDK's GraphRequest: only the "me" request, answered on the main
// looper with the signed-in user of the access token, limited to the requested "fields".
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {
    private final AccessToken accessToken;
    /**
     * Returns nothing in this stub, where the SDK's executeAsync returns the GraphRequestAsyncTask
     * that runs the request.
     */
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(() -> {
            JSONObject user = null;
            // With no token or no user, the callback gets null objects in this stub, whereas the
            // Graph API answers such a "me" request with an error response.
            if (accessToken != null && accessToken.user != null) {
                // Without "fields" the Graph API answers "me" with id and name.
                String fields = parameters.getString("fields", "id,name");
                user = new JSONObject();
                try {
                    for (String field : fields.split(",")) {
                        String name = field.trim();
                        if (accessToken.user.has(name)) {
                            user.put(name, accessToken.user.get(name));
                        }
                    }
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
            }
            callback.onCompleted(user, new GraphResponse(user));
        });
    }

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }
}
