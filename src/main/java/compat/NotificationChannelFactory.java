package compat;

import android.app.NotificationChannel;

/**
 * Builds a notification channel (API 26 and later).
 */
public class NotificationChannelFactory {

    public static NotificationChannel create(String id, CharSequence name, int importance) {
        return new NotificationChannel(id, name, importance);
    }
}
