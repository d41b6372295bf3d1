/*
 * Answers each incoming SMS sender once with an automatic text while the locked-screen service is
 * active and SMS auto-reply is on. Whitelisted senders, as judged by
 * AutoReplyCallsReceiver.isWhiteListed, get the whitelisted text; others get the SMS auto-reply
 * text. Answered numbers stay in a static list until resetReplies. Any exception is logged to
 * Crashlytics instead of leaving the receiver.
 */
package evtetor.off_the_grid.autoreply;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;
import android.telephony.SmsManager;
import android.telephony.SmsMessage;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.List;

import evtetor.off_the_grid.AppResources;
import evtetor.off_the_grid.Injection;
import evtetor.off_the_grid.data.source.SettingRepository;
import evtetor.off_the_grid.lockedscreen.LockedScreenService;

public class AutoReplySMSReceiver extends BroadcastReceiver {

    private SettingRepository mSettingRepository;
    /**
     * Senders already answered, shared by all receiver instances.
     */
    private static List<String> replies = new ArrayList<>();
    public static final String APP_NAME = "SMS";

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // Fetched on every broadcast, since each broadcast may be handled by a new receiver
            // instance.
            mSettingRepository = Injection.provideSettingRepository(context);
            if (Telephony.Sms.Intents.SMS_RECEIVED_ACTION.equals(intent.getAction())) {
                if (!LockedScreenService.serviceIsActive() || !mSettingRepository.isActiveAutoReply(APP_NAME)) return;
                for (SmsMessage message : Telephony.Sms.Intents.getMessagesFromIntent(intent)) {
                    String phoneNumber = message.getOriginatingAddress();
                    SmsManager sms = SmsManager.getDefault();
                    // Return, not continue: once a number has been answered, the remaining
                    // messages in this intent are skipped.
                    if (replies.contains(phoneNumber)) return;
                    replies.add(phoneNumber);
                    // divideMessage splits a long reply so the multipart send delivers it whole;
                    // no sent or delivery intents are requested.
                    sms.sendMultipartTextMessage(phoneNumber, null, sms.divideMessage(getMessage(AutoReplyCallsReceiver.isWhiteListed(message.getOriginatingAddress(), context), context)), null, null);
                }
            }
        } catch (Exception ex) {
            FirebaseCrashlytics.getInstance().log(String.format("Exception of type %s was caught in class %s", ex.getClass().getSimpleName(), this.getClass().getSimpleName()));
            FirebaseCrashlytics.getInstance().recordException(ex);
        }
    }

    private String getMessage(boolean whitelisted, Context context) {
        String actualReply = !whitelisted ? mSettingRepository.getAutoReplyText(APP_NAME) : mSettingRepository.getWhitelistedText();
        // Both texts go through the same suffix format string.
        return String.format(context.getString(AppResources.string.custom_message_suffix), actualReply);
    }

    /**
     * Empties the list so every sender can be answered again.
     */
    public static void resetReplies(){
        replies = new ArrayList<>();
    }
}
