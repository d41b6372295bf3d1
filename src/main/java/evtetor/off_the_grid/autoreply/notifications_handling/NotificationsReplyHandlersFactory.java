/*
 * Picks a reply handler for a posted notification from the app package that posted it. The package
 * name is first mapped to a NotificationSource, and each known source gets its own
 * NotificationReplyHandler subclass wrapping the same StatusBarNotification. An UNKNOWN source
 * gets no handler.
 */
package evtetor.off_the_grid.autoreply.notifications_handling;

import android.service.notification.StatusBarNotification;

import evtetor.off_the_grid.autoreply.notifications_handling.handler.FacebookReplyHandler;
import evtetor.off_the_grid.autoreply.notifications_handling.handler.LineReplyHandler;
import evtetor.off_the_grid.autoreply.notifications_handling.handler.NotificationReplyHandler;
import evtetor.off_the_grid.autoreply.notifications_handling.handler.SmsReplyHandler;
import evtetor.off_the_grid.autoreply.notifications_handling.handler.TelegramReplyHandler;
import evtetor.off_the_grid.autoreply.notifications_handling.handler.WhatsappReplyHandler;
import evtetor.off_the_grid.autoreply.notifications_handling.model.NotificationSource;

public class NotificationsReplyHandlersFactory {

    public static NotificationReplyHandler getHandlerForNotification(StatusBarNotification sbn) {
        NotificationSource type = NotificationSource.fromPackageName(sbn.getPackageName());

        switch (type) {
            case SMS:
                return new SmsReplyHandler(sbn);
            case WHATSAPP:
                return new WhatsappReplyHandler(sbn);
            case FACEBOOK:
                return new FacebookReplyHandler(sbn);
            case TELEGRAM:
                return new TelegramReplyHandler(sbn);
            case LINE:
                return new LineReplyHandler(sbn);
            // Reached only for UNKNOWN, so callers must check for a null handler before asking for
            // a source id or sending a reply.
            default:
                return null;
        }
    }

}
