/*
 * Receives the reply of the accountLoader call that SaveUserInfoCallback makes after a save, and
 * only logs it at debug level; it changes no state.
 */
package com.ixrenix.monster.more;

import android.content.Context;

import com.ixrenix.monster.helper.Logger;
import com.tnkfactory.ad.ServiceCallback;

class SetUserInfoCallback extends ServiceCallback {

    // Field variables :
    final SaveUserInfoCallback parent;

    SetUserInfoCallback( SaveUserInfoCallback parent ) {
        super();
        this.parent = parent;
    }

    @Override
    public void onReturn( Context mContext, Object resultObj ) {

        Logger.logDebug( "setUserInfo result : " + resultObj );
    }
}
