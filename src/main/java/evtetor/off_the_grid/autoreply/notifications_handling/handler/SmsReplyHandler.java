/*
 * Uses the notification key with an "sm_" prefix as the SMS conversation id.
 */
package evtetor.off_the_grid.autoreply.notifications_handling.handler;

import android.service.notification.StatusBarNotification;

public class SmsReplyHandler extends NotificationReplyHandler {

    private static final String ID_PREFIX = "sm_";

    public SmsReplyHandler(StatusBarNotification n) {
        super(n);
    }

    public String getNotificationMessagingSourceId() {
        return (ID_PREFIX + notification.getKey());
    }

}
