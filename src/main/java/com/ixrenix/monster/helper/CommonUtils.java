/*
 * Static helpers used across the app: a day count from a yyyy-MM-dd string, toasts, hiding the
 * soft keyboard, device and package checks, blocking HTTP downloads, the app's signing-key hash,
 * and starting GCM registration. The methods keep no state. Only registerGcm calls another method
 * here: it checks Play services and then hands the work to a GcmRegisterTask. Many failures are
 * caught and passed to Logger, and the method then returns a fallback such as -1, false or null.
 */
package com.ixrenix.monster.helper;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Base64;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;

public class CommonUtils {
    /**
     * Returns the whole days from the given date to now, or -1 when the string is shorter than ten
     * characters. Both Calendars keep the current time of day, because set(year, month, day)
     * leaves the hour fields alone. The difference is therefore whole days plus the few
     * milliseconds between the two getInstance calls.
     */
    public static int daysSince(String yyyyMMdd) {
        int dateGap = -1;
        int length = yyyyMMdd.length();
        Logger.logVerbose("checkDateGap date length = " + length);

        if (length >= 10) {
            Calendar selectedDate = Calendar.getInstance();

            try {
                // Calendar months are zero-based, hence the minus one. If a part is missing or not
                // numeric, the exception is thrown before set runs, so the date stays at the
                // current moment and the result is 0.
                selectedDate.set(Integer.parseInt(yyyyMMdd.split("-")[0]),
                        Integer.parseInt(yyyyMMdd.split("-")[1]) - 1, Integer.parseInt(yyyyMMdd.split("-")[2]));
            } catch (Exception e) {
                Logger.logException(e);
            }

            Calendar now = Calendar.getInstance();
            // A daylight-saving change in between shifts the span by its offset, so it is added
            // back: the span stays whole calendar days.
            long diff = now.getTimeInMillis() - selectedDate.getTimeInMillis()
                    + now.get(Calendar.DST_OFFSET) - selectedDate.get(Calendar.DST_OFFSET);
            // Example: for a date two days back, the span is 172,800,000 ms plus a few ms, and the
            // integer division truncates toward zero to 2.
            dateGap = (int) (diff / 1000 / 60 / 60 / 24);
        }

        Logger.logVerbose("dateGap : " + dateGap);

        return dateGap;
    }

    public static void showToastResId(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void showToastWithDuration(Context context, int resId, int duration) {
        Toast.makeText(context, resId, duration).show();
    }

    /**
     * Any exception, for example from a null context or view, is logged and ignored.
     */
    public static void hideKeyboard(Context context, EditText editText) {
        try {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    public static void showToastText(Context context, String msg, int duration) {
        Toast.makeText(context, msg, duration).show();
    }

    public static void showToastAt(Context context, String msg, int duration, int gravity, int xOffset, int yOffset) {
        Toast toast = Toast.makeText(context, msg, duration);
        toast.setGravity(gravity, xOffset, yOffset);
        toast.show();
    }

    public static boolean isGooglePlayAvailable(Context context) {
        // Check that Google Play services is available
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);

        // Any other status, such as a missing or outdated Play services install, counts as
        // unavailable.
        return ConnectionResult.SUCCESS == resultCode;
    }

    public static boolean isAlarmActivated(Context context, int id, Intent intent) {
        // FLAG_NO_CREATE makes getService return null when no matching PendingIntent exists,
        // instead of creating one. A non-null result therefore means one with this request code
        // and an equal intent is already registered.
        PendingIntent i = PendingIntent.getService(context, id, intent, PendingIntent.FLAG_NO_CREATE);
        boolean result = false;

        if (i != null) {
            result = true;
        }

        Logger.logVerbose("[isAlarmActivated] " + result + " - " + i);
        return result;
    }

    /**
     * Returns false for a null context or when startActivity throws, for example
     * ActivityNotFoundException when no app handles market URIs.
     */
    public static boolean openMarket(Context context, String packageName) {
        if (context == null) {
            return false;
        }

        boolean success = true;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://details?id=" + packageName));

        try {
            context.startActivity(intent);
        } catch (Exception e) {
            success = false;
            return success;
        }

        return success;
    }

    /**
     * Fetches url synchronously with 15-second connect and read timeouts and decodes the body. It
     * returns null on any exception or when BitmapFactory cannot decode the data. It blocks, so
     * call it off the main thread.
     */
    public static Bitmap downloadBitmap(String url) {
        InputStream in = null;
        BufferedInputStream bis = null;
        Bitmap bitmap = null;

        try {
            URL urlStr = new URL(url);
            URLConnection con = urlStr.openConnection();

            con.setConnectTimeout(15000);
            con.setReadTimeout(15000);
            con.connect();

            in = con.getInputStream();
            bis = new BufferedInputStream(in, 16 * 1024);
            bitmap = BitmapFactory.decodeStream(bis);
        } catch (MalformedURLException e) {
            Logger.logException(e);
        } catch (IOException e) {
            Logger.logException(e);
        } catch (Exception e) {
            Logger.logException(e);
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (bis != null) {
                    bis.close();
                }
            } catch (IOException e) {
                Logger.logException(e);
            }
        }

        return bitmap;
    }

    /**
     * Reads the whole response body into memory with the same timeouts as downloadBitmap. Any
     * exception yields null, while an empty body yields an empty array.
     */
    public static byte[] downloadBytes(String url) {
        InputStream in = null;
        byte[] imageData = null;

        try {
            URL urlStr = new URL(url);
            URLConnection con = urlStr.openConnection();
            con.setConnectTimeout(15000);
            con.setReadTimeout(15000);
            con.connect();

            in = con.getInputStream();
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            int bufferSize = 1024;
            byte[] buffers = new byte[bufferSize];
            int bytesRead = 0;

            // read returns -1 only at end of stream, and only bytesRead bytes of each 1 KB chunk
            // are copied, so a short final read adds no stale bytes.
            while ( ( bytesRead = in.read(buffers) ) != -1) {
                buffer.write(buffers, 0, bytesRead);
            }

            // loading finished. get bytes from a byte buffer.
            imageData= buffer.toByteArray();
            buffer.close();
        } catch (MalformedURLException e) {
            Logger.logException(e);
        } catch (IOException e) {
            Logger.logException(e);
        } catch (Exception e) {
            Logger.logException(e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    Logger.logException(e);
                }
            }
        }

        return imageData;
    }

    /**
     * Returns the Base64 SHA-1 digest of the app's signing certificate, or null when the package
     * lookup or digest fails. With several signatures the loop overwrites hash, so the last one
     * wins.
     */
    @SuppressLint("PackageManagerGetSignatures")
    public static String getAppSignatureHash(Context context) {
        String hash = null;

        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo info = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] signatures = info.signatures;

            for (Signature signature : signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());

                // Base64.DEFAULT ends the output with a newline, which trim removes.
                hash = Base64.encodeToString(md.digest(), Base64.DEFAULT).trim();
                Logger.logTagged("hashKey", hash);
            }
        } catch (PackageManager.NameNotFoundException e) {
            Logger.logException(e);
        } catch (NoSuchAlgorithmException e) {
            Logger.logException(e);
        }

        return hash;
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        boolean installed = false;

        try {
            // Only whether the lookup throws matters; the returned info is discarded.
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }

        return installed;
    }

    /**
     * Returns the started task, or null when Play services is unavailable. Passing "Y" as
     * forceResend makes the task send the id even when it equals the stored one.
     */
    public static ProgressTask registerGcm(Context context, String forceResend) {
        GoogleCloudMessaging gcm = null;
        GcmRegisterTask registerTask = null;

        if (CommonUtils.isGooglePlayAvailable(context)) {
            gcm = GoogleCloudMessaging.getInstance(context);

            // A null dialog context means ProgressTask never shows a progress dialog, and the task
            // is non-cancelable.
            registerTask = new GcmRegisterTask(null, false, false, null, gcm, context, forceResend);

            // From Honeycomb on, execute() runs tasks one at a time on a shared serial executor.
            // The thread pool keeps registration from waiting behind other AsyncTasks.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                registerTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                registerTask.execute();
            }
        } else {
            Logger.logDebug("No valid Google Play Services APK found.");
        }

        return registerTask;
    }
}
