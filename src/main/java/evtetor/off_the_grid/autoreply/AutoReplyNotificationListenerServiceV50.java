/*
 * Sends one automatic reply per conversation for notifications it can answer while the
 * locked-screen service is active, and switches the interruption filter on request.
 * onNotificationPosted gets a handler from NotificationsReplyHandlersFactory and maps the package
 * to an app name. It then checks that app's auto-reply setting and text, and replies unless the
 * conversation id is already in the static replies list. mSettings is assigned only in
 * startRepository, which therefore has to run before notifications arrive; resetReplies clears
 * both. A receiver registered in onCreate and removed in onDestroy applies sound changes sent with
 * getSoundIntent.
 */
package evtetor.off_the_grid.autoreply;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import android.text.TextUtils;
import evtetor.off_the_grid.AppResources;
import evtetor.off_the_grid.Injection;
import evtetor.off_the_grid.autoreply.notifications_handling.NotificationsReplyHandlersFactory;
import evtetor.off_the_grid.autoreply.notifications_handling.handler.NotificationReplyHandler;
import evtetor.off_the_grid.data.source.SettingRepository;
import evtetor.off_the_grid.lockedscreen.LockedScreenService;
import evtetor.off_the_grid.permission.PermissionActivity;
import evtetor.off_the_grid.settings.SettingsFragment;

public class AutoReplyNotificationListenerServiceV50 extends NotificationListenerService {

    private final String TAG = AutoReplyNotificationListenerServiceV50.class.getSimpleName();
    private static SettingRepository mSettings;
    /**
     * Conversation ids already answered, kept across service instances until startRepository or
     * resetReplies replaces the list.
     */
    private static List<String> replies = new ArrayList<>();
    public static final String EXTRA_SHOULD_RING = "EXTRA_SHOULD_RING";
    public static final String ACTION_CHANGE_NOTIFICATION_SOUNDS = "ACTION_CHANGE_NOTIFICATION_SOUNDS";
    public static final String SMS_PACKAGE = "messaging";
    public static final String FACEBOOK_PACKAGE = "facebook";
    public static final String TELEGRAM_PACKAGE = "telegram";
    public static final String LINE_PACKAGE = "line";
    public static final String WHATSAPP_PACKAGE = "whatsapp";
    /**
     * True between onCreate and onDestroy.
     */
    public static boolean mStarted;

    @SuppressLint("UnspecifiedRegisterReceiverFlag")
    @Override
    public void onCreate() {

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_CHANGE_NOTIFICATION_SOUNDS);

        Log.i(TAG, "Created" + mStarted);
        // Only broadcasts from this app reach the receiver: from API 33 it is not exported, before
        // that a sender needs the app's own signature permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mVolumeNotificationReceiver, intentFilter, RECEIVER_NOT_EXPORTED);

        } else {
            registerReceiver(mVolumeNotificationReceiver, intentFilter, getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
        }
        mStarted = true;
        super.onCreate();

    }

    public AutoReplyNotificationListenerServiceV50() {
    }

    @Override
    public void onListenerConnected() {
        Log.i(TAG, "CONNECTED");
        // Opens the permission screen again if notification access was requested from there.
        redirect();
        super.onListenerConnected();
    }

    @Override
    public void onListenerDisconnected() {
        super.onListenerDisconnected();
        // requestRebind exists from Android N and asks the system to reconnect this listener after
        // a disconnect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            requestRebind(new ComponentName(this, AutoReplyNotificationListenerServiceV50.class));
        }
    }

    @Override
    public void onNotificationPosted(StatusBarNotification notification) {
        if (!LockedScreenService.serviceIsActive())
            return;
        NotificationReplyHandler notificationReplyHandler = NotificationsReplyHandlersFactory.getHandlerForNotification(notification);
        // Notifications the factory has no handler for are ignored.
        if (notificationReplyHandler == null) return;
        String app = getAppFromPackage(notification.getPackageName());
        if (!mSettings.isActiveAutoReply(app)) return;
        String actualReply = mSettings.getAutoReplyText(app);
        // An empty saved text falls back to the default message; otherwise the text is inserted
        // into the suffix format string.
        String replyMessage = TextUtils.isEmpty(actualReply) ? getString(AppResources.string.auto_reply_msg) : String.format(getApplicationContext().getString(AppResources.string.custom_message_suffix), actualReply);
        String messagingSource = notificationReplyHandler.getNotificationMessagingSourceId();
        // One reply per source id, so later notifications from the same conversation are skipped
        // until the list is reset.
        if (replies.contains(messagingSource)) {
            Log.i(TAG, "Already sent to " + messagingSource);
            return;
        }
        notificationReplyHandler.sendReply(getApplicationContext(), replyMessage);
        // The id is recorded only after sendReply returns, so a send that throws leaves the
        // conversation open for another try.
        replies.add(messagingSource);

        Log.i(TAG, "KEY: " + messagingSource + " APP: " + getAppFromPackage(notification.getPackageName()));
    }

    @Override
    public void onDestroy() {
        Log.i(TAG, "Destroyed" + mStarted);
        mStarted = false;
        unregisterReceiver(mVolumeNotificationReceiver);
        super.onDestroy();
    }

    /**
     * The settings keep each app's reply text under the app's name: returns the first supported
     * app name found in the package name, or else the package name itself.
     */
    private String getAppFromPackage(String packageName) {
        // For example, with an entry "WhatsApp", any package whose name contains "whatsapp"
        // returns "whatsapp"; the first matching entry in list order wins.
        for (String supportedApp : SettingsFragment.SUPPORTED_APPS) {
            if (packageName.contains(supportedApp.toLowerCase()))
                return supportedApp.toLowerCase();
        }
        return packageName;
    }

    /**
     * Receives ACTION_CHANGE_NOTIFICATION_SOUNDS: true lets all interruptions through, while false
     * or a missing extra blocks them all.
     */
    BroadcastReceiver mVolumeNotificationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i(TAG, "RECEIVED");
            boolean shouldRing = intent.getBooleanExtra(EXTRA_SHOULD_RING, false);
            Log.i(TAG, "SHOULD RING " + shouldRing);
            requestInterruptionFilter(shouldRing ? INTERRUPTION_FILTER_ALL : INTERRUPTION_FILTER_NONE);
        }
    };

    /**
     * Builds the broadcast that mVolumeNotificationReceiver handles; the registration in onCreate
     * limits which senders reach it.
     */
    public static Intent getSoundIntent(boolean shouldRing) {
        Intent intent = new Intent(ACTION_CHANGE_NOTIFICATION_SOUNDS);
        intent.putExtra(EXTRA_SHOULD_RING, shouldRing);
        return intent;
    }

    private void redirect() {
        if (PermissionActivity.mAskingNotificationAccess) {
            getApplicationContext().startActivity(PermissionActivity.getIntent(getApplicationContext(), PermissionActivity.class));
            // Cleared after starting the activity, so the screen opens only once per request.
            PermissionActivity.mAskingNotificationAccess = false;
        }
    }

    public static void resetReplies() {
        replies = new ArrayList<>();
        mSettings = null;
    }

    /**
     * Also empties the reply history, so each conversation can be answered again.
     */
    public static void startRepository(Context context) {
        replies = new ArrayList<>();
        mSettings = Injection.provideSettingRepository(context);
    }

}
