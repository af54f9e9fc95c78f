// Stand-in for the ad SDK's result callback that the app's server client (el) answers through.
package com.tnkfactory.ad;

import android.content.Context;
import android.util.Log;

public abstract class ServiceCallback {

    public abstract void onReturn(Context context, Object result);

    public void onError(Context context, Throwable error) {
        Log.w("ServiceCallback", "request failed", error);
    }
}
