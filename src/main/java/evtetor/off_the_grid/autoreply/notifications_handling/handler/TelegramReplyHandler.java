/*
 * Builds a Telegram conversation id with the "tg_" prefix. Group chats use their conversation
 * title, and other chats use the channel id or the title. The raw notification key is used on old
 * APIs or when nothing else is found.
 */
package evtetor.off_the_grid.autoreply.notifications_handling.handler;

import android.app.Notification;
import android.os.Build;
import android.os.Bundle;
import android.service.notification.StatusBarNotification;
import android.util.Log;

import java.util.Objects;

public class TelegramReplyHandler extends NotificationReplyHandler {

    private final String TAG = TelegramReplyHandler.class.getSimpleName();

    private static final String ID_PREFIX = "tg_";

    public TelegramReplyHandler(StatusBarNotification n) {
        super(n);
    }

    public String getNotificationMessagingSourceId() {
        String id;

        // Below API 24 (N) the id is the prefixed key. For example, a key "k1" gives "tg_k1".
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            Log.w(TAG, "The API is too low, returning plain notification key.");
            return ID_PREFIX + notification.getKey();
        }

        Bundle notiData = notification.getNotification().extras;

        // Use conversation title for group messages
        if(notiData.getBoolean(Notification.EXTRA_IS_GROUP_CONVERSATION)) {
            id = Objects.toString(notiData.getCharSequence(Notification.EXTRA_CONVERSATION_TITLE), null);
        } else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            id = notification.getNotification().getChannelId();
        } else {
            id = Objects.toString(notiData.getCharSequence(Notification.EXTRA_TITLE), null);
        }

        // A missing group title, channel id or title falls back to the key, so this method never
        // returns "tg_null".
        if(id == null) {
            Log.w(TAG, "Wasn't able to get a proper id, falling back to notification key.");
            id = notification.getKey();
        }

        return ID_PREFIX + id;
    }

}
