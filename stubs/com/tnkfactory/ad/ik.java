// Stand-in for the ad SDK's utility class: hashes, empty checks and installed-package checks.
package com.tnkfactory.ad;

import android.content.Context;
import android.content.pm.PackageManager;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class ik {

    /** Store apps that the push handler's market codes T, K and O stand for. */
    private static final String STORE_T = "com.skt.skaf.A000Z00040";
    private static final String STORE_K = "com.kt.olleh.storefront";
    private static final String STORE_O = "com.lguplus.appstore";

    /** MD5 of the bytes, as 32 lowercase hex digits. */
    public static String a(byte[] data) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(data);
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** MD5 hex of the UTF-8 bytes of the string. */
    public static String a(String s) {
        return a(s.getBytes(StandardCharsets.UTF_8));
    }

    /** Whether the package is installed. */
    public static boolean b(Context context, String packageName) {
        if (c(packageName)) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Null or empty. */
    public static boolean c(String s) {
        return s == null || s.length() == 0;
    }

    /** Store T is installed. */
    public static boolean c(Context context) {
        return b(context, STORE_T);
    }

    /** Store K is installed. */
    public static boolean d(Context context) {
        return b(context, STORE_K);
    }

    /** Store O is installed. */
    public static boolean e(Context context) {
        return b(context, STORE_O);
    }
}
