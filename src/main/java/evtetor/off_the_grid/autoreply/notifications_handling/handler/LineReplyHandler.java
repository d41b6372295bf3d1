package evtetor.off_the_grid.autoreply.notifications_handling.handler;

import android.app.Notification;
import android.os.Build;
import android.service.notification.StatusBarNotification;

import java.util.Objects;

public class LineReplyHandler extends NotificationReplyHandler {

    private static final String EXTRAS_CHAT_ID = "line.chat.id";
    private static final String ID_PREFIX = "li_";

    public LineReplyHandler(StatusBarNotification n) {
        super(n);
    }

    /**
     * Don't require the reply action to have a SemanticAction; any action
     * with RemoteInputs is taken as the reply action.
     */
    @Override
    public Notification.Action findNotificationReplyAction() {
        Notification.Action[] actions = notification.getNotification().actions;

        if (actions == null) {
            return null;
        }

        Notification.Action replyAction = null;
        // There is no break, so the last action carrying RemoteInputs wins when several do.
        for (Notification.Action n: actions) {
            if (n.getRemoteInputs() != null && n.getRemoteInputs().length > 0) {
                replyAction = n;
            }
        }

        return replyAction;
    }

    public String getNotificationMessagingSourceId() {
        Notification n = notification.getNotification();

        // Prefer the chat id Line puts into the extras
        String chatId = n.extras.getString(EXTRAS_CHAT_ID);

        // The chat id is tried first, then the channel id on API 26+, else the title.
        if (chatId == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                chatId = n.getChannelId();
            } else {
                // Fall back to the notification title
                chatId = Objects.toString(n.extras.getCharSequence(Notification.EXTRA_TITLE), null);
            }
        }

        // A null chat id here yields "li_null".
        return (ID_PREFIX + chatId);
    }

}
