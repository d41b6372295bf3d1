/*
 * Base class for the per-app reply handlers: it holds the wrapped StatusBarNotification, finds the
 * action that accepts typed input, and answers through that action's PendingIntent. Subclasses
 * supply only the messaging source id and may replace how the reply action is found. sendReply
 * calls findNotificationReplyAction, fills the action's RemoteInputs with the message and fires
 * the intent.
 */
package evtetor.off_the_grid.autoreply.notifications_handling.handler;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.RemoteInput;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.service.notification.StatusBarNotification;
import android.util.Log;

public abstract class NotificationReplyHandler {

    public final String TAG = NotificationReplyHandler.class.getSimpleName();

    public StatusBarNotification notification;

    public NotificationReplyHandler(StatusBarNotification n) {
        this.notification = n;
    }

    /**
     * Returns a string representing the notification's messaging source
     */
    public abstract String getNotificationMessagingSourceId();

    public Notification.Action findNotificationReplyAction() {
        Notification.Action[] actions = notification.getNotification().actions;

        if (actions == null) {
            return null;
        }

        // Every action is checked and later matches overwrite earlier ones, so with several reply
        // actions the last one wins.
        Notification.Action replyAction = null;
        for (Notification.Action n: actions) {
            // On Android 9 (API 28), we can check whether the Action is a reply.
            // Otherwise we just use the RemoteInput presence
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                if (n.getSemanticAction() == Notification.Action.SEMANTIC_ACTION_REPLY) {
                    replyAction = n;
                }
            } else {
                if (n.getRemoteInputs() != null && n.getRemoteInputs().length > 0) {
                    replyAction = n;
                }
            }
        }

        return replyAction;
    }

    public void sendReply(Context context, String message) {
        Notification.Action replyAction = findNotificationReplyAction();

        // A missing action or one without inputs stops here with only a log entry, so no intent is
        // sent.
        if (replyAction == null || replyAction.getRemoteInputs().length == 0) {
            Log.e(TAG, "Notification contains no reply action!");
            return;
        }

        // The message goes into the notification's own extras bundle, one entry per RemoteInput
        // result key. That same bundle is then attached as the results, so every input gets the
        // same text.
        Bundle remoteInputBundle = notification.getNotification().extras;
        RemoteInput[] inputs = replyAction.getRemoteInputs();

        for (RemoteInput i : inputs) {
            remoteInputBundle.putString(i.getResultKey(), message);
        }

        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        RemoteInput.addResultsToIntent(inputs, intent, remoteInputBundle);

        PendingIntent pi = replyAction.actionIntent;
        try {
            // Fired with result code 0 and the filled intent. If the target app has cancelled the
            // intent, the failure is only logged and the reply is dropped.
            pi.send(context, 0, intent);
            Log.d(TAG, "Sent message!");
        } catch (PendingIntent.CanceledException e) {
            Log.e(TAG, "Failed to send intent! Message: " + e.getMessage());
        }

    }

}
