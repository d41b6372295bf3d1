/*
 * Checks that auto replies happen only during a locker period: calls from whitelisted numbers wake
 * nothing, SMS get the saved or whitelisted text, and chat notifications are answered through
 * their reply action. Each test grants everything through TestApp and saves settings through the
 * repositories from Injection. It then starts a ten minute period with TestApp.startPeriod and
 * feeds in a broadcast or a posted notification, idling the main looper so receivers and posted
 * work run before the assertions. tearDown sets SDK_INT back to 35, since one test lowers it, and
 * clears static singletons, so periods and settings do not carry over.
 */
package evtetor.off_the_grid.autoreply;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.RemoteInput;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.os.Looper;
import android.os.Process;
import android.service.notification.StatusBarNotification;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import evtetor.off_the_grid.Injection;
import evtetor.off_the_grid.OTG;
import evtetor.off_the_grid.PhoneContacts;
import evtetor.off_the_grid.R;
import evtetor.off_the_grid.TestApp;
import evtetor.off_the_grid.data.Whitelist;
import evtetor.off_the_grid.lockedscreen.LockedScreenService;
import evtetor.off_the_grid.settingsdetail.SettingsDetailActivity;

@RunWith(RobolectricTestRunner.class)
public class AutoReplyTest {

    /**
     * Ten minutes in milliseconds: 10 × 60 × 1000 = 600 000. Every period in this file is this
     * long.
     */
    private static final long TEN_MINUTES = 600_000L;

    @After
    public void tearDown() throws Exception {
        // The version was changed through reflection on a static field, so it is set back here for
        // later tests.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
        TestApp.clearSingletons();
    }

    /**
     * Reports a ringing call in two ways: as a phone state broadcast carrying the number, and as
     * the TelephonyManager call state. It then advances the main looper three seconds, so work
     * scheduled within that window runs before the caller's assertions.
     */
    private static void ring(OTG app, String number) {
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number));
        // Idling between the two steps lets receivers handle the broadcast before the call state
        // changes.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(app.getSystemService(TelephonyManager.class)).setCallState(TelephonyManager.CALL_STATE_RINGING, number);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    @Test
    public void aWhitelistedCallerRingsWhileTheLockSleeps() {
        // Contacts are read up to Android 8.0 (Injection); the job runs as on such a phone.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 26);
        PhoneContacts.install("Ann", "+15550001", "Bob", "+15550002");
        OTG app = TestApp.grantEverything();
        // Only the first of the two installed contacts goes on the whitelist. A ring from the
        // second number must therefore leave the locker awake, and a ring from the first must put
        // it to sleep.
        Injection.provideWhitelistRepository(app).saveContact(new Whitelist("Ann", "1", true, null));
        TestApp.startPeriod(app, TEN_MINUTES);

        ring(app, "+15550002");
        assertFalse(LockedScreenService.serviceIsSleeping());

        ring(app, "+15550001");
        assertTrue(LockedScreenService.serviceIsSleeping());
    }

    @Test
    public void anSmsDuringAPeriodIsAnsweredOnceWithTheSavedText() {
        OTG app = TestApp.grantEverything();
        // Declares the messaging feature, so the device looks able to send SMS.
        shadowOf(app.getPackageManager()).setSystemFeature("android.hardware.telephony.messaging", true);
        // The SMS settings are stored under the receiver's APP_NAME, the same key the settings
        // screen is opened with in the next test.
        Injection.provideSettingRepository(app).saveActiveAutoReply(AutoReplySMSReceiver.APP_NAME, true);
        Injection.provideSettingRepository(app).saveAutoReplyText(AutoReplySMSReceiver.APP_NAME, "Back at six", false);

        receiveSms(app);
        // Before any period starts, an incoming SMS gets no reply, even with auto reply switched
        // on.
        assertNull(shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams());

        TestApp.startPeriod(app, TEN_MINUTES);
        receiveSms(app);
        // During the period, the reply's parts joined together equal the saved text wrapped in the
        // custom_message_suffix string. The reply goes to the sender's number.
        assertEquals(app.getString(R.string.custom_message_suffix, "Back at six"),
                String.join("", shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams().getParts()));
        assertEquals("5551234", shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams().getDestinationAddress());

        // Clearing the recorded send lets the next check see whether a second SMS from the same
        // sender is answered. It must not be, so the sender is answered only once.
        shadowOf(SmsManager.getDefault()).clearLastSentMultipartTextMessageParams();
        receiveSms(app);
        assertNull(shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams());
    }

    @Test
    public void theWhitelistedTextSavedInTheSmsSettingsIsWhatAWhitelistedSenderGets() {
        OTG app = TestApp.grantEverything();
        shadowOf(app.getPackageManager()).setSystemFeature("android.hardware.telephony.messaging", true);
        // With all phone calls allowed, the test SMS's sender counts as whitelisted, which is why
        // the whitelisted text is the one expected.
        Injection.provideSettingRepository(app).enableAllPhoneCalls(true);
        SettingsDetailActivity detail = Robolectric.buildActivity(SettingsDetailActivity.class,
                SettingsDetailActivity.getIntent(app, AutoReplySMSReceiver.APP_NAME)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((CheckBox) detail.findViewById(R.id.enable)).setChecked(true);
        ((TextView) detail.findViewById(R.id.message_whitelisted)).setText("Ring me, it's fine");
        // Ticks enable, types the whitelisted message and saves through the screen, so the text
        // reaches the repository as a user's would.
        detail.findViewById(R.id.save_button).performClick();

        TestApp.startPeriod(app, TEN_MINUTES);
        receiveSms(app);
        assertEquals(app.getString(R.string.custom_message_suffix, "Ring me, it's fine"),
                String.join("", shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams().getParts()));
    }

    /** An SMS-DELIVER from 5551234 saying "hi", in the GSM format a phone hands on. */
    private static void receiveSms(OTG app) {
        byte[] pdu = hex("00" + "04" + "0781551532F4" + "00" + "00" + "21101231230000" + "02" + "E834");
        // The pdus extra holds one PDU per message part, and format names their encoding, as the
        // platform's SMS_RECEIVED broadcast carries them.
        app.sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("pdus", new Object[]{pdu}).putExtra("format", "3gpp"));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads each pair of hex digits as one byte, so 2n digits give n bytes. For example, FF parses
     * to 255, and the cast keeps the low eight bits, giving -1. An odd last digit would be
     * ignored.
     */
    private static byte[] hex(String s) {
        byte[] bytes = new byte[s.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    /** A chat notification from the given package whose reply action broadcasts replyAction. */
    private static StatusBarNotification chat(OTG app, String packageName, String replyAction, CharSequence title) {
        // The PendingIntent must be mutable, because sending a reply fills in the RemoteInput
        // results. Its action is what sent later filters on.
        PendingIntent reply = PendingIntent.getBroadcast(app, 0, new Intent(replyAction), PendingIntent.FLAG_MUTABLE);
        // The results are read back under the key text, which the chat test relies on.
        Notification message = new Notification.Builder(app, "chats")
                .setContentTitle(title)
                .addAction(new Notification.Action.Builder(Icon.createWithResource(app, R.mipmap.ic_launcher), "Reply", reply)
                        .addRemoteInput(new RemoteInput.Builder("text").build())
                        .setSemanticAction(Notification.Action.SEMANTIC_ACTION_REPLY).build())
                .build();
        // Built with id 1, no tag and the test's own uid, so two chats from one package share a
        // notification key and differ only by title.
        return new StatusBarNotification(packageName, packageName, 1, null,
                Process.myUid(), 0, 0, message, Process.myUserHandle(), System.currentTimeMillis());
    }

    /**
     * Collects, in recorded order, the broadcasts the app sent with the given reply action.
     */
    private static List<Intent> sent(OTG app, String replyAction) {
        List<Intent> sent = new ArrayList<>();
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if (replyAction.equals(intent.getAction())) {
                sent.add(intent);
            }
        }
        return sent;
    }

    @Test
    public void aChatIsAnsweredOnceWithItsAppsTextOnlyWhileItsAppIsSwitchedOn() {
        OTG app = TestApp.grantEverything();
        // The first chat package is switched on and the second switched off, each with its own
        // text. The check can then show that the switch, not the text, decides whether a chat is
        // answered.
        Injection.provideSettingRepository(app).saveActiveAutoReply("WhatsApp", true);
        Injection.provideSettingRepository(app).saveAutoReplyText("WhatsApp", "Busy hiking", false);
        Injection.provideSettingRepository(app).saveActiveAutoReply("Line", false);
        Injection.provideSettingRepository(app).saveAutoReplyText("Line", "Away", false);
        TestApp.startPeriod(app, TEN_MINUTES);
        // setupService creates and starts the listener, so its onNotificationPosted can be called
        // directly.
        AutoReplyNotificationListenerServiceV50 listener = Robolectric.setupService(AutoReplyNotificationListenerServiceV50.class);

        StatusBarNotification whatsapp = chat(app, "com.whatsapp", "whatsapp.REPLY", "Carol");
        listener.onNotificationPosted(whatsapp);
        // Posting the same notification a second time must not produce a second reply.
        listener.onNotificationPosted(whatsapp);
        listener.onNotificationPosted(chat(app, "jp.naver.line.android", "line.REPLY", "Carol"));
        shadowOf(Looper.getMainLooper()).idle();

        // The switched-off package gets no reply at all.
        assertEquals(0, sent(app, "line.REPLY").size());
        List<Intent> replies = sent(app, "whatsapp.REPLY");
        assertEquals(1, replies.size());
        // The reply text, read from the RemoteInput results, is this package's own saved text
        // wrapped in the suffix.
        assertEquals(app.getString(R.string.custom_message_suffix, "Busy hiking"),
                RemoteInput.getResultsFromIntent(replies.get(0)).getCharSequence("text").toString());
    }

    /**
     * Puts a bold span over the whole string, giving a title that is styled rather than a plain
     * String.
     */
    private static CharSequence bold(String text) {
        SpannableString styled = new SpannableString(text);
        styled.setSpan(new StyleSpan(Typeface.BOLD), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return styled;
    }

    @Test
    public void chatsWhoseTitlesAreStyledAreEachAnsweredInTheirOwnChat() {
        OTG app = TestApp.grantEverything();
        Injection.provideSettingRepository(app).saveActiveAutoReply("WhatsApp", true);
        Injection.provideSettingRepository(app).saveAutoReplyText("WhatsApp", "Busy hiking", false);
        TestApp.startPeriod(app, TEN_MINUTES);
        AutoReplyNotificationListenerServiceV50 listener = Robolectric.setupService(AutoReplyNotificationListenerServiceV50.class);

        listener.onNotificationPosted(chat(app, "com.whatsapp", "whatsapp.REPLY", bold("Carol")));
        listener.onNotificationPosted(chat(app, "com.whatsapp", "whatsapp.REPLY", bold("Dave")));
        shadowOf(Looper.getMainLooper()).idle();

        // The two chats share package and key and have styled titles. Two replies must go out, one
        // per title, rather than the second chat being taken for the first.
        assertEquals(2, sent(app, "whatsapp.REPLY").size());
    }
}
