/*
 * Receives the Facebook share dialog's outcome for FacebookManager and forwards cancel, error or
 * success to its ShareListener, doing nothing when none is set.
 */
package com.ixrenix.monster.helper;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;

class ShareCallback implements FacebookCallback<Sharer.Result> {
    final FacebookManager manager;

    ShareCallback(FacebookManager manager) {
        this.manager = manager;
    }

    public void handleShareResult(Sharer.Result result) {
        String postId = null;

        // A null result still counts as success and is reported with a null post id.
        if (result != null) {
            postId = result.getPostId();
        }

        if (manager.shareListener != null) {
            manager.shareListener.onShareSuccess(postId);
        }
    }

    @Override
    public void onCancel() {
        if (manager.shareListener != null) {
            manager.shareListener.onShareCancel();
        }
    }

    @Override
    public void onError(FacebookException e) {
        if (manager.shareListener != null) {
            manager.shareListener.onShareError(e);
        }
    }

    @Override
    public void onSuccess(Sharer.Result result) {
        handleShareResult(result);
    }
}
