// Stand-in for the support library's NotificationCompat.BigTextStyle: hands on to the platform's
// Notification.BigTextStyle.
package android.support.v4.app;

import android.app.Notification;

public class bb {

    final Notification.BigTextStyle style;

    public bb(bc builder) {
        style = new Notification.BigTextStyle(builder.builder);
    }

    /** setBigContentTitle */
    public bb a(CharSequence title) {
        style.setBigContentTitle(title);
        return this;
    }

    /** bigText */
    public bb b(CharSequence text) {
        style.bigText(text);
        return this;
    }
}
