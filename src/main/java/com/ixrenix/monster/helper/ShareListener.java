/*
 * Callbacks for the outcome of FacebookManager.shareLink; success receives the post id, which can
 * be null.
 */
package com.ixrenix.monster.helper;

import com.facebook.FacebookException;

public interface ShareListener {
    public void onShareCancel();

    public void onShareError(FacebookException handleError);

    public void onShareSuccess(String result);
}
