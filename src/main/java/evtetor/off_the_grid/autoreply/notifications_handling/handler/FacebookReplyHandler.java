/*
 * Builds a conversation id for Facebook notifications, marked with the "fa_" prefix, so replies
 * can be grouped per chat.
 */
package evtetor.off_the_grid.autoreply.notifications_handling.handler;

import android.app.Notification;
import android.os.Build;
import android.service.notification.StatusBarNotification;

import java.util.Objects;

public class FacebookReplyHandler extends NotificationReplyHandler {

    private static final String ID_PREFIX = "fa_";

    public FacebookReplyHandler(StatusBarNotification n) {
        super(n);
    }

    public String getNotificationMessagingSourceId() {
        Notification n = notification.getNotification();

        String shortcutId = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            shortcutId = n.getShortcutId();
        }

        // The channel id is tried only from API 26 (O) on; below that the title is used. If
        // neither yields a value, concatenation gives "fa_null".
        if (shortcutId == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                shortcutId = n.getChannelId();
            } else {
                // Fall back to the notification title
                shortcutId = Objects.toString(n.extras.getCharSequence(Notification.EXTRA_TITLE), null);
            }
        }

        return (ID_PREFIX + shortcutId);
    }

}
