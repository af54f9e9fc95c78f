// Stand-in for the support library's NotificationCompat.BigPictureStyle: hands on to the
// platform's Notification.BigPictureStyle.
package android.support.v4.app;

import android.app.Notification;
import android.graphics.Bitmap;

public class ba {

    final Notification.BigPictureStyle style;

    public ba(bc builder) {
        style = new Notification.BigPictureStyle(builder.builder);
    }

    /** bigPicture */
    public ba a(Bitmap picture) {
        style.bigPicture(picture);
        return this;
    }

    /** setBigContentTitle */
    public ba a(CharSequence title) {
        style.setBigContentTitle(title);
        return this;
    }

    /** setSummaryText */
    public ba b(CharSequence summary) {
        style.setSummaryText(summary);
        return this;
    }
}
