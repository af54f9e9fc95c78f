// Stand-in for the support library's NotificationCompat.Builder: hands each setting on to the
// platform's Notification.Builder.
package android.support.v4.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

public class bc {

    final Notification.Builder builder;

    public bc(Context context) {
        builder = new Notification.Builder(context);
    }

    /** setSmallIcon */
    public bc a(int icon) {
        builder.setSmallIcon(icon);
        return this;
    }

    /** setContentTitle */
    public bc a(CharSequence title) {
        builder.setContentTitle(title);
        return this;
    }

    /** setContentText */
    public bc b(CharSequence text) {
        builder.setContentText(text);
        return this;
    }

    /** setTicker */
    public bc c(CharSequence ticker) {
        builder.setTicker(ticker);
        return this;
    }

    /** setOngoing */
    public bc b(boolean ongoing) {
        builder.setOngoing(ongoing);
        return this;
    }

    /** setAutoCancel */
    public bc a(boolean autoCancel) {
        builder.setAutoCancel(autoCancel);
        return this;
    }

    /** setWhen */
    public bc a(long when) {
        builder.setWhen(when);
        return this;
    }

    /** setPriority */
    public bc c(int priority) {
        builder.setPriority(priority);
        return this;
    }

    /** setDefaults */
    public bc b(int defaults) {
        builder.setDefaults(defaults);
        return this;
    }

    /** setColor */
    public bc d(int argb) {
        builder.setColor(argb);
        return this;
    }

    /** setContentIntent */
    public bc a(PendingIntent intent) {
        builder.setContentIntent(intent);
        return this;
    }

    /** setStyle */
    public bc a(ba style) {
        builder.setStyle(style.style);
        return this;
    }

    /** setStyle */
    public bc a(bb style) {
        builder.setStyle(style.style);
        return this;
    }

    /** build */
    public Notification a() {
        return builder.build();
    }
}
