/*
 * Static device queries: the phone number, whether a given network type is connected, the app's
 * version name, and an ordering of dotted version strings. The Wi-Fi, mobile and WiMAX checks all
 * go through isNetworkConnected with a ConnectivityManager type constant. None keeps state.
 */
package com.ixrenix.monster.helper;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class NetworkUtils {
    public static String getPhoneNumber(Context context) {
        String mobileNumber = null;

        try {
            TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Any exception is swallowed, and the method then returns null.
            mobileNumber = telManager.getLine1Number();
        } catch (Exception e) {

        }

        return mobileNumber;
    }

    /**
     * True only when the requested type's NetworkInfo is both available and connected or
     * connecting. Any exception, including from the null NetworkInfo returned for an unsupported
     * type, yields false.
     */
    public static boolean isNetworkConnected(Context context, int targetNetwork) {
        boolean isConnected = false;

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        try {
            if (cm != null) {
                NetworkInfo ni = cm.getNetworkInfo(targetNetwork);

                if (ni.isAvailable() && ni.isConnectedOrConnecting()) {
                    isConnected = true;
                }
            }
        } catch (Exception e) {

        }

        return isConnected;
    }

    public static boolean isWifiConnected(Context context) {
        return isNetworkConnected(context, ConnectivityManager.TYPE_WIFI);
    }

    public static boolean isMobileConnected(Context context) {
        return isNetworkConnected(context, ConnectivityManager.TYPE_MOBILE);
    }

    public static boolean isWimaxConnected(Context context) {
        return isNetworkConnected(context, ConnectivityManager.TYPE_WIMAX);
    }

    public static String getAppVersionName(Context context) {
        PackageManager pm = context.getPackageManager();
        PackageInfo appInfo = null;

        try {
            appInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            Logger.logException(e);
        }

        return appInfo.versionName;
    }

    /**
     * Compares dotted versions part by part as numbers, so "1.10" comes after "1.9". A missing
     * part counts as 0, and only a part's digits count.
     */
    public static int compareVersions(String version, String other) {
        // Example: "1.10" against "1.9.3" gives 1 vs 1, then 10 vs 9, so it returns a positive
        // value before part 2 is read. "2.0" against "2" reads the missing part as 0 and returns
        // 0.
        String[] parts = version.split("\\.");
        String[] otherParts = other.split("\\.");
        for (int i = 0; i < Math.max(parts.length, otherParts.length); i++) {
            // Stripping non-digits turns "3-beta" into 3 and "rc" into an empty part read as 0. A
            // part too large for a long makes parseLong throw NumberFormatException.
            String part = i < parts.length ? parts[i].replaceAll("\\D", "") : "";
            String otherPart = i < otherParts.length ? otherParts[i].replaceAll("\\D", "") : "";
            int order = Long.compare(part.isEmpty() ? 0 : Long.parseLong(part),
                    otherPart.isEmpty() ? 0 : Long.parseLong(otherPart));
            if (order != 0) {
                return order;
            }
        }
        return 0;
    }
}
