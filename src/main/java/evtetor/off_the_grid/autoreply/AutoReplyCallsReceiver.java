/*
 * Decides, while the locked-screen service is active, whether an incoming or outgoing call may go
 * through, and hangs up calls that may not. onReceive saves the number and context in fields. It
 * handles outgoing-call broadcasts at once; for other broadcasts it attaches a
 * PhoneCallStateListener, whose state changes drive validatePhone, checkIncomingCall and unlock.
 * Static fields hold the whitelist, the repositories, the looping ringtone player and the call
 * flags. They are shared by every receiver instance and, through isWhiteListed, by the SMS
 * receiver. loadWhitelist fills them and resetWhitelist clears them.
 */
package evtetor.off_the_grid.autoreply;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.telephony.PhoneNumberUtils;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import evtetor.off_the_grid.BaseBlockerBroadcastReceiver;
import evtetor.off_the_grid.Injection;
import evtetor.off_the_grid.data.source.SettingRepository;
import evtetor.off_the_grid.data.source.WhitelistDataSource;
import evtetor.off_the_grid.data.source.WhitelistRepository;
import evtetor.off_the_grid.lockedscreen.LockedScreenService;
import evtetor.off_the_grid.util.ActivityUtils;

public class AutoReplyCallsReceiver extends BaseBlockerBroadcastReceiver {

    private static final String TAG = AutoReplyCallsReceiver.class.getSimpleName();
    /**
     * Created on the first handled broadcast with the default ringtone and set to loop; released
     * and nulled once the call leaves the ringing state, so a later broadcast creates it again.
     */
    private static MediaPlayer mMediaPlayer;
    private static List<String> mWhitelist;
    private static WhitelistRepository mWhitelistRepository;
    private static SettingRepository mSettingRepository;
    /**
     * Number from the latest broadcast; the listener may replace it with the number it reports.
     */
    private static String mPhoneNumber;
    /**
     * mIsOutgoingCall is set by an outgoing-call broadcast and cleared on ringing.
     * mAllowedOutgoingCalls comes from settings in loadWhitelist. mCallAlreadyAnswered is true
     * between off-hook and idle and keeps the ringtone from starting.
     */
    public static boolean mIsOutgoingCall, mAllowedOutgoingCalls, mCallAlreadyAnswered;
    private TelephonyManager mTelephonyService;
    private PhoneCallStateListener mCustomPhoneListener;
    /**
     * Context of the latest broadcast, used by the listener and helpers after onReceive has
     * returned.
     */
    private Context mContext;

    /**
     * Emergency numbers pass untouched. Any other number is hung up unless isWhitelisted accepts
     * it, in which case unlock lets the call ring or be answered.
     */
    private void checkIncomingCall(String phoneNumber) {
        Log.i(TAG, "Checking incoming call from: " + phoneNumber);
        if (!isEmergencyNumber(phoneNumber)) {
            if (!isWhitelisted(mContext)) {
                hangUp();
                Log.i(TAG, "Restricted: " + phoneNumber);
            } else {
                unlock();
            Log.i(TAG, "Allowed: " + phoneNumber + " do something" + "");
        }
        } else {
            Log.i(TAG, "Allowed: " + phoneNumber + " Emergency Call" + "");
        }
    }

    /**
     * Returns at once when outgoing calls are allowed; otherwise only a non-empty emergency number
     * is spared and every other call is hung up.
     */
    private void checkOutgoingCall(String phoneNumber) {
        if (mAllowedOutgoingCalls) {
            return;
        }
        if (phoneNumber != null && !phoneNumber.isEmpty() && isEmergencyNumber(phoneNumber)) {
            //emergency phone call;
        } else {
            hangUp();
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i(TAG, intent.getAction());
        // Broadcasts are ignored unless the locked-screen service runs, so the fields keep the
        // values of the last handled broadcast.
        if (!LockedScreenService.serviceIsActive()) return;
        // Outgoing-call broadcasts carry EXTRA_PHONE_NUMBER; when it is absent, the
        // incoming-number extra is read instead.
        String phoneNumber = intent.getStringExtra(intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER) == null ? TelephonyManager.EXTRA_INCOMING_NUMBER : Intent.EXTRA_PHONE_NUMBER);
        mPhoneNumber = phoneNumber;
        mContext = context;
        Uri alarmUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
        // Built lazily so repeated broadcasts during one call reuse the player; MediaPlayer.create
        // may return null, and every later use checks for that.
        if (mMediaPlayer == null) {
            mMediaPlayer = MediaPlayer.create(mContext, alarmUri);
            if (mMediaPlayer != null) {
                mMediaPlayer.setVolume(100, 100);
                mMediaPlayer.setLooping(true);
            }
        }
        // unlock and getPlayerVolume read mSettingRepository, which only loadWhitelist or
        // isWhiteListed assign.
        if (mWhitelistRepository == null) {
            mWhitelistRepository = Injection.provideWhitelistRepository(mContext);
        }

        // Get the telephony service
        mTelephonyService = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);

        // Outgoing calls are checked here and flagged, so the listener can later skip validation
        // when outgoing calls are allowed.
        if (intent.getAction().equalsIgnoreCase(Intent.ACTION_NEW_OUTGOING_CALL)) {
            Log.i("Outcoming call", "Outcoming" + mPhoneNumber);
            checkOutgoingCall(mPhoneNumber);
            mIsOutgoingCall = true;
            return;
        }
        Log.i(TAG, "starting listener " + intent.getAction());
        // One listener per receiver instance; after listen, each call-state change reaches
        // onCallStateChanged until the idle state unregisters it.
        if (mCustomPhoneListener == null) {
            mCustomPhoneListener = new PhoneCallStateListener();
        }
        // Attach the PhoneCallStateListener to listen for call state changes
        mTelephonyService.listen(mCustomPhoneListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

     /**
      * Up to Android O, ringing and answering are both always permitted; on later versions each
      * follows its own setting.
      */
     private void unlock() {
        unlock(Build.VERSION.SDK_INT <= Build.VERSION_CODES.O
                        || mSettingRepository.isAllowedRingingIncomingCalls(),
                Build.VERSION.SDK_INT <= Build.VERSION_CODES.O
                        || mSettingRepository.isAllowedIncomingCalls());
    }

    /**
     * sleepBlocker gets the calls app and both permissions. The ringtone starts only when ring is
     * true, the version is after Lollipop MR1, the player exists and is not playing, and the call
     * is not yet answered; 100 ms later the music stream volume is matched to the ring volume.
     */
    private void unlock(boolean ring, boolean offHook) {
        sleepBlocker(mContext, ActivityUtils.getCallsApp(mContext), offHook, ring);
        if (ring && mMediaPlayer != null && !mMediaPlayer.isPlaying() && Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1 && !mCallAlreadyAnswered) {
            mMediaPlayer.start();
            new Handler().postDelayed(() -> setMediaVolume(), 100L);
        }
    }

    public static boolean isEmergencyNumber(String phoneNumber) {
        Log.i(TAG, "Checking emergency call from: " + phoneNumber + " " + PhoneNumberUtils.isEmergencyNumber(phoneNumber));
        return PhoneNumberUtils.isEmergencyNumber(phoneNumber);
    }

    /**
     * A number passes if PhoneNumberUtils.compare loosely matches any loaded entry. Failing that,
     * the all-calls or allowed-incoming-calls setting lets every number through. A null
     * mWhitelist, not yet loaded or reset, just skips the list check.
     */
    public static boolean isWhiteListed(String phoneNumber, Context context) {
        if (mSettingRepository == null)
            mSettingRepository = Injection.provideSettingRepository(context);
        if (mWhitelist != null) {
            for (String whitelistedNumber : mWhitelist) {
                if (PhoneNumberUtils.compare(phoneNumber, whitelistedNumber))
                    return true;
            }
        }
        return (mSettingRepository.isEnabledAllPhoneCalls() || mSettingRepository.isAllowedIncomingCalls());

    }

    /**
     * Checks the number saved by the latest broadcast or listener update.
     */
    private static boolean isWhitelisted(Context context) {
        return isWhiteListed(mPhoneNumber, context);
    }

    /**
     * When all calls or incoming calls are allowed the list is never consulted, so loading is
     * skipped. Until the callback arrives, mWhitelist keeps its earlier value. If no data is
     * available, the list is empty, so every non-emergency incoming number is hung up.
     */
    public static void loadWhitelist(Context context) {
        if (mWhitelistRepository == null) {
            mWhitelistRepository = Injection.provideWhitelistRepository(context);
        }
        if (mSettingRepository == null)
            mSettingRepository = Injection.provideSettingRepository(context);
        mAllowedOutgoingCalls = mSettingRepository.isAllowedOutgoingCalls();
        mIsOutgoingCall = false;
        if (mSettingRepository.isEnabledAllPhoneCalls() || mSettingRepository.isAllowedIncomingCalls()) return;
        mWhitelistRepository.getActiveWhitelistPhoneNumbers(new WhitelistDataSource.LoadActiveWhitelistCallback() {
            @Override
            public void onContactsLoaded(List<String> phoneNumbers) {
                mWhitelist = phoneNumbers;

            }

            @Override
            public void onDataNotAvailable() {
                mWhitelist = new ArrayList<>();
            }
        });
    }

    /**
     * After this, the next loadWhitelist or isWhiteListed creates the repositories again.
     */
    public static void resetWhitelist() {
        mWhitelist = null;
        mWhitelistRepository = null;
        mSettingRepository = null;
        mAllowedOutgoingCalls = false;
        mIsOutgoingCall = false;
    }

    /**
     * Turns the saved ring volume into a percentage of the ring stream maximum. For example, saved
     * 5 of max 7 gives 5*100/7 = 71; a saved value of 0 or less gives 50.
     */
    private int getPlayerVolume() {
        AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_RING);
        int volume = mSettingRepository.getVolume(AudioManager.STREAM_RING);
        return volume > 0 ? (volume * 100 / maxVolume) : 50;
    }

    /**
     * Maps that percentage onto the music stream with integer division. For example, 71 percent of
     * a maximum of 15 gives 15*71/100 = 10.
     */
    private void setMediaVolume() {
        AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int ringVolume = getPlayerVolume();
        int volume = ringVolume > 0 ? (maxVolume * ringVolume / 100) : 50;
        Log.e("Outcoming\u00a0call", "volume " + volume + " " + "ring volume " + ringVolume + " maximum" + maxVolume);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                volume,
                0);
    }

    /**
     * Called right after the ringtone player is released, lowering the music stream that
     * setMediaVolume raised.
     */
    private void setSilentMedia() {
        AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                -100,
                0);
    }

    /**
     * Inner class, so it uses the receiver's mContext and mTelephonyService; it is attached in
     * onReceive and detaches itself on idle.
     */
    private class PhoneCallStateListener extends PhoneStateListener {

        private final String TAG = PhoneCallStateListener.class.getSimpleName();

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {

            Log.i(TAG, state + " state" + mMediaPlayer + " " + AutoReplyCallsReceiver.mAllowedOutgoingCalls);

            // Any state other than ringing ends the ringtone; the player is released and nulled so
            // a later broadcast recreates it.
            if (state != TelephonyManager.CALL_STATE_RINGING && mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
                mMediaPlayer.reset();
                mMediaPlayer.release();
                mMediaPlayer = null;
                setSilentMedia();
            }
            // Ringing means an incoming call, so an earlier outgoing flag is dropped.
            if (state == TelephonyManager.CALL_STATE_RINGING)
                mIsOutgoingCall = false;
            if (TelephonyManager.CALL_STATE_OFFHOOK == state) {
                mCallAlreadyAnswered = true;
            }

            // Idle ends the call: the answered flag resets, wakeBlocker lifts the blocking, and
            // listening stops before any validation.
            if (state == TelephonyManager.CALL_STATE_IDLE) {
                mCallAlreadyAnswered = false;
                wakeBlocker(mContext);
                Log.i(TAG, "onCallStateChanged unregistered ");
                mTelephonyService.listen(mCustomPhoneListener, LISTEN_NONE);

                return;
            }

            Log.i(TAG, "onCallStateChanged incoming call from: " + incomingNumber + " " + state);
            // The reported number replaces the saved one only when both are non-empty, so an empty
            // report never erases a known number and a blank saved number is never filled in.
            if (AutoReplyCallsReceiver.mPhoneNumber != null && !AutoReplyCallsReceiver.mPhoneNumber.isEmpty() && incomingNumber != null && !incomingNumber.isEmpty()) {
                AutoReplyCallsReceiver.mPhoneNumber = incomingNumber;
            }
            Log.i(TAG, AutoReplyCallsReceiver.mIsOutgoingCall + " is outgoing");
            // Validation is skipped only for an outgoing call while outgoing calls are allowed.
            // For example, an outgoing call with mAllowedOutgoingCalls false is validated again on
            // off-hook.
            if (!AutoReplyCallsReceiver.mIsOutgoingCall || !mAllowedOutgoingCalls) {
                validatePhone(AutoReplyCallsReceiver.mPhoneNumber);
            }
        }

    }

    /**
     * Waits 2 seconds on a Handler for the current thread's looper, then disconnects through the
     * base class using mTelephonyService.
     */
    public void hangUp() {
        Handler handler = new Handler();
        handler.postDelayed(() -> {
            disconnectPhoneITelephony(mTelephonyService);
            disconnectPhoneITelephony(mTelephonyService);

        }, 2000L);
    }

    /**
     * An unknown or emergency number is never hung up; above Android O it is unlocked only if
     * incoming or ringing calls are allowed. Any other number goes through checkIncomingCall.
     */
    private void validatePhone(String phoneNumber) {
        if (phoneNumber == null || phoneNumber.isEmpty() || isEmergencyNumber(phoneNumber)) {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O && (mSettingRepository.isAllowedIncomingCalls() || mSettingRepository.isAllowedRingingIncomingCalls())) {
                unlock();
            }
        } else {
            checkIncomingCall(phoneNumber);
        }
    }
}
