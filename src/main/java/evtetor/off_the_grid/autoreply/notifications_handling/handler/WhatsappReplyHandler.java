package evtetor.off_the_grid.autoreply.notifications_handling.handler;

import android.app.Notification;
import android.service.notification.StatusBarNotification;

public class WhatsappReplyHandler extends NotificationReplyHandler {

    private static final String ID_PREFIX = "wh_";

    public WhatsappReplyHandler(StatusBarNotification n) {
        super(n);
    }

    public String getNotificationMessagingSourceId() {
        Notification n = notification.getNotification();
        // The title stands for the chat, plain or styled text; a missing title yields "wh_null".
        return (ID_PREFIX + n.extras.getCharSequence(Notification.EXTRA_TITLE));
    }

}
