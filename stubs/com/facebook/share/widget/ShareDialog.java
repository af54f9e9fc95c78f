// Stand-in for the Facebook SDK's ShareDialog: a share posts as the user set with
// LoginManager.setSignInProfile (success with a post id), or is cancelled when none is set.
// Outcomes are posted to the main looper.
package com.facebook.share.widget;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.login.LoginManager;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;

import org.json.JSONObject;

public class ShareDialog {
    private static int postCount;

    private FacebookCallback<Sharer.Result> callback;

    public ShareDialog(Activity activity) {
    }

    public ShareDialog(android.support.v4.app.Fragment fragment) {
    }

    public static boolean canShow(Class<?> contentType) {
        // Always true in this stub, while the SDK answers by whether a native or web dialog can
        // present that content type.
        return true;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        this.callback = callback;
    }

    /**
     * No dialog is shown and the content is only logged in this stub, while with the SDK the user
     * sees a share dialog and may cancel it.
     */
    public void show(ShareLinkContent content) {
        final JSONObject user = LoginManager.getSignInProfile();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (user == null) {
                if (callback != null) {
                    callback.onCancel();
                }
                return;
            }
            // Graph post ids read "<user id>_<post id>".
            String postId = user.optString("id") + "_" + (++postCount);
            Log.d("ShareDialog", "posted " + postId + " " + content);
            if (callback != null) {
                callback.onSuccess(new Sharer.Result(postId));
            }
        });
    }
}
