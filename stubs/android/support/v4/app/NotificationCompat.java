// Stand-in for the support library's NotificationCompat: its Builder hands each setting on to the
// platform's Notification.Builder, and its styles to the platform's Notification styles.
package android.support.v4.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;

public class NotificationCompat {

    public static class Builder {

        final Notification.Builder builder;

        public Builder(Context context) {
            builder = new Notification.Builder(context);
        }

        public Builder setSmallIcon(int icon) {
            builder.setSmallIcon(icon);
            return this;
        }

        public Builder setContentTitle(CharSequence title) {
            builder.setContentTitle(title);
            return this;
        }

        public Builder setContentText(CharSequence text) {
            builder.setContentText(text);
            return this;
        }

        public Builder setTicker(CharSequence tickerText) {
            builder.setTicker(tickerText);
            return this;
        }

        public Builder setOngoing(boolean ongoing) {
            builder.setOngoing(ongoing);
            return this;
        }

        public Builder setAutoCancel(boolean autoCancel) {
            builder.setAutoCancel(autoCancel);
            return this;
        }

        public Builder setWhen(long when) {
            builder.setWhen(when);
            return this;
        }

        public Builder setPriority(int pri) {
            builder.setPriority(pri);
            return this;
        }

        public Builder setDefaults(int defaults) {
            builder.setDefaults(defaults);
            return this;
        }

        public Builder setColor(int argb) {
            // The platform setColor is called directly, and it exists only from API 21. The
            // support Builder stores the color and applies it only where the platform has it.
            builder.setColor(argb);
            return this;
        }

        public Builder setContentIntent(PendingIntent intent) {
            builder.setContentIntent(intent);
            return this;
        }

        public Builder setStyle(Style style) {
            // A null style throws NullPointerException here, while the support Builder accepts
            // null and clears the style.
            builder.setStyle(style.platformStyle());
            return this;
        }

        public Notification build() {
            return builder.build();
        }
    }

    public abstract static class Style {

        abstract Notification.Style platformStyle();
    }

    public static class BigPictureStyle extends Style {

        private final Notification.BigPictureStyle style;

        public BigPictureStyle(Builder builder) {
            style = new Notification.BigPictureStyle(builder.builder);
        }

        public BigPictureStyle bigPicture(Bitmap b) {
            style.bigPicture(b);
            return this;
        }

        public BigPictureStyle setBigContentTitle(CharSequence title) {
            style.setBigContentTitle(title);
            return this;
        }

        public BigPictureStyle setSummaryText(CharSequence cs) {
            style.setSummaryText(cs);
            return this;
        }

        @Override
        Notification.Style platformStyle() {
            return style;
        }
    }

    public static class BigTextStyle extends Style {

        private final Notification.BigTextStyle style;

        public BigTextStyle(Builder builder) {
            style = new Notification.BigTextStyle(builder.builder);
        }

        public BigTextStyle setBigContentTitle(CharSequence title) {
            style.setBigContentTitle(title);
            return this;
        }

        public BigTextStyle bigText(CharSequence cs) {
            style.bigText(cs);
            return this;
        }

        @Override
        Notification.Style platformStyle() {
            return style;
        }
    }
}
