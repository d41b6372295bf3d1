/*
 * Stores the app's settings in the default SharedPreferences and serves them through
 * SettingDataSource as a single shared instance. Each read falls back to a fixed default when its
 * key is missing, and each write commits with apply(). Auto-reply flags and texts are keyed by
 * lower-cased message type, and any type containing "messaging" reads from the SMS row. Texts
 * resolve per type first, then the global text, then a resource string. A violation counter, kept
 * between zero and the last index of the unlock SKU list, goes into Setting and is written back by
 * saveSetting.
 */
package evtetor.off_the_grid.data.source.local;

import android.text.TextUtils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;

import com.google.common.base.Preconditions;

import evtetor.off_the_grid.AppResources;
import evtetor.off_the_grid.data.Setting;
import evtetor.off_the_grid.data.source.SettingDataSource;
import evtetor.off_the_grid.util.BillingItems;
import evtetor.off_the_grid.util.Preferences;

public class SettingLocalDataSource implements SettingDataSource {

    /**
     * Shared instance created by getInstance; after destroyInstance clears it, the next
     * getInstance builds a new one from its own context.
     */
    private static SettingLocalDataSource INSTANCE;

    private final SharedPreferences mPreferences;

    /**
     * Resource defaults are resolved once in the constructor, so they keep the strings of the
     * context passed to the first getInstance call.
     */
    private final String DEFAULT_MESSAGE, DEFAULT_MESSAGE_WHITELIST;

    // Prevent direct instantiation.
    private SettingLocalDataSource(Context context) {
        // Fails fast on a null context, before any preference or resource lookup.
        Preconditions.checkNotNull(context);
        mPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        DEFAULT_MESSAGE = context.getString(AppResources.string.auto_reply_msg);
        DEFAULT_MESSAGE_WHITELIST = context.getString(AppResources.string.auto_reply_msg_whitelisted_contact);
    }

    public static void destroyInstance() {
        if (INSTANCE != null) {
            INSTANCE = null;
        }
    }

    /**
     * Only the first call after creation or destroyInstance uses the context; later calls return
     * the existing instance and ignore their argument.
     */
    public static SettingLocalDataSource getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new SettingLocalDataSource(context);
        }
        return INSTANCE;
    }

    /**
     * Both this and getOTGUntil default to 0 when nothing has been saved yet.
     */
    private long getNextDecrease() {
        return mPreferences.getLong(Preferences.TIME_NEXT_DECREASE, 0L);
    }

    private String getOTGName() {
        // Null when no schedule name has been stored.
        return mPreferences.getString(Preferences.OFF_THE_GRID_NAME, null);
    }

    private long getOTGUntil() {
        return mPreferences.getLong(Preferences.OFF_THE_GRID_UNTIL, 0L);
    }

    private long getTimeLeftSleeping() {
        return mPreferences.getLong(Preferences.TIME_LEFT_SLEEPING, 0L);
    }

    private int getTimesViolatedPreference() {
        return mPreferences.getInt(Preferences.NUMBER_OF_TIMES_TROLL_VIOLATED, 0);
    }

    private void saveNextDecrease(long nextTime) {
        mPreferences.edit().putLong(Preferences.TIME_NEXT_DECREASE, nextTime).apply();
    }

    private void saveTimeLeftSleeping(long time) {
        mPreferences.edit().putLong(Preferences.TIME_LEFT_SLEEPING, time).apply();
    }

    private void saveTimesViolatedPreference(int times) {
        mPreferences.edit().putInt(Preferences.NUMBER_OF_TIMES_TROLL_VIOLATED, times).apply();
    }

    /**
     * Lowers the count by one but never below zero; the value is saved even when it was already 0.
     */
    @Override
    public void decreaseTimesViolatedTroll() {
        int times = getTimesViolatedPreference();
        if (times > 0) {
            times--;
        }
        saveTimesViolatedPreference(times);
    }

    @Override
    public void enableAllPhoneCalls(boolean enable) {
        mPreferences.edit().putBoolean(Preferences.ENABLE_ALL_PHONE_CALLS, enable).apply();
    }

    /** Any type containing "messaging" goes by the SMS row, e.g. its text key "smsOTG__TEXT". */
    private static String rowOf(String type) {
        // A null type passes through unchanged, so each caller decides what null means.
        return type != null && type.contains("messaging") ? "SMS" : type;
    }

    /**
     * Falls back through three levels: the per-type text, the global non-whitelisted text, and
     * DEFAULT_MESSAGE. For example, a type "messaging-app" maps to "SMS", and the key becomes
     * "sms" plus the text suffix. If that value is missing or empty, the global text is used, and
     * if that is empty too, the resource string. A null type skips the first level.
     */
    @Override
    public String getAutoReplyText(String type) {
        type = rowOf(type);

        // TextUtils.isEmpty treats a missing (null) value and "" alike, so saving an empty string
        // restores the fallback.
        String defaultText = !TextUtils.isEmpty(mPreferences.getString(Preferences.AUTO_REPLY_GLOBAL_NON_WHITELISTED_TEXT, null))
                ? mPreferences.getString(Preferences.AUTO_REPLY_GLOBAL_NON_WHITELISTED_TEXT, null)
                : DEFAULT_MESSAGE;

        return type == null
                ? defaultText
                : TextUtils.isEmpty(mPreferences.getString(type.toLowerCase() + Preferences.AUTO_REPLY_TEXT_SUFFIX, null))
                ? defaultText
                : mPreferences.getString(type.toLowerCase() + Preferences.AUTO_REPLY_TEXT_SUFFIX, null);
    }

    @Override
    public boolean getFirstUnlockPaid() {
        return mPreferences.getBoolean("firtUnlockPaid", true);
    }

    /**
     * The callback runs on the calling thread before this method returns, with five values read
     * straight from preferences.
     */
    @Override
    public void getSetting(GetSettingCallback callback) {
        int timesViolated = getTimesViolatedPreference();
        boolean hardcore = isHardcoreModeEnabled();
        callback.onSettingLoaded(new Setting(timesViolated, hardcore,
                getNextDecrease(), getOTGUntil(), getOTGName()));
    }

    @Override
    public int getVolume(int streamType) {
        // The key is the volume prefix with the stream type number appended, so each stream has
        // its own entry; the default is 5.
        return mPreferences.getInt(Preferences.MEDIATYPE_VOLUME + streamType, 5);
    }

    @Override
    public String getWhitelistedText() {
        return !TextUtils.isEmpty(mPreferences.getString(Preferences.AUTO_REPLY_GLOBAL_WHITELISTED_TEXT, null))
                ? mPreferences.getString(Preferences.AUTO_REPLY_GLOBAL_WHITELISTED_TEXT, null)
                : DEFAULT_MESSAGE_WHITELIST;
    }

    @Override
    public int increaseLaunchTimes() {
        // The count is incremented before it is stored, so the first call stores and returns 1.
        int launchCount = mPreferences.getInt(Preferences.LAUNCH_TIMES, 0);
        mPreferences.edit().putInt(Preferences.LAUNCH_TIMES, ++launchCount).apply();
        return launchCount;
    }

    /**
     * The count grows only while it is below the SKU list size minus one. With three SKU ids it
     * stops at 2, the last index of that list. At the cap nothing is written.
     */
    @Override
    public void increaseTimesViolatedTroll() {
        int times = getTimesViolatedPreference();
        if (times < BillingItems.UNLOCK_SKU_IDS.size() - 1) {
            times++;
            saveTimesViolatedPreference(times);
        }
    }

    @Override
    public boolean isActiveAutoReply() {
        return mPreferences.getBoolean(Preferences.AUTO_REPLY_GLOBAL_VALUE, true);
    }

    /**
     * Requires both the global switch and the per-type flag, and the per-type flag defaults to
     * false. The type must be non-null, because rowOf returns null unchanged and toLowerCase is
     * then called on it.
     */
    @Override
    public boolean isActiveAutoReply(String type) {
        return isActiveAutoReply()
                && mPreferences.getBoolean(rowOf(type).toLowerCase() + Preferences.AUTO_REPLY_SUFFIX, false);
    }

    @Override
    public boolean isAdsTurnedOff() {
        return mPreferences.getBoolean(Preferences.REMOVE_ADS, false);
    }

    @Override
    public boolean isAllowedIncomingCalls() {
        // Below Android O (API 26) this returns false whatever value is stored.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return false;
        }
        return mPreferences.getBoolean(Preferences.ALLOW_INCOMING_CALLS, false);
    }

    @Override
    public boolean isAllowedOutgoingCalls() {
        // Above API 26 this always returns true; the stored value applies only on API 26 and
        // below.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
            return true;
        }
        return mPreferences.getBoolean(Preferences.ALLOW_OUTGOING_CALLS, false);
    }

    @Override
    public boolean isAllowedRingingIncomingCalls() {
        // Below API 26 ringing is always allowed; the stored flag applies from API 26 on.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return true;
        }
        return mPreferences.getBoolean(Preferences.ALLOW_RING_INCOMING_CALLS, false);
    }

    @Override
    public boolean isEnabledAllPhoneCalls() {
        return mPreferences.getBoolean(Preferences.ENABLE_ALL_PHONE_CALLS, false);
    }

    @Override
    public boolean isEnabledStartWithoutScreenOff() {
        return mPreferences.getBoolean(Preferences.START_WITHOUT_SCREEN_OFF, true);
    }

    /**
     * Reads the same key as isEnabledStartWithoutScreenOff, but defaults to false instead of true,
     * so the two differ only while the key is unset.
     */
    @Override
    public boolean isEnabledStartWithoutScreenOffOld() {
        return mPreferences.getBoolean(Preferences.START_WITHOUT_SCREEN_OFF, false);
    }

    @Override
    public boolean isEnabledStayOutWithoutConnection() {
        return mPreferences.getBoolean(Preferences.STAY_LOCKED, false);
    }

    @Override
    public boolean isFeedbackDialogOpened() {
        return mPreferences.getBoolean(Preferences.FEEDBACK_DIALOG_OPENED, false);
    }

    @Override
    public boolean isFirstTimePermission(String permission) {
        return getFirstTimePermissionsPreference(permission);
    }

    @Override
    public boolean isFirstTimePermissions() {
        return getFirstTimePermissionsPreference();
    }

    @Override
    public boolean isHardcoreModeEnabled() {
        return mPreferences.getBoolean(Preferences.HARDCORE_MODE, false);
    }

    @Override
    public boolean isShowEnableAutoReplyDialog() {
        return mPreferences.getBoolean(Preferences.SHOW_ENABLE_AUTO_REPLY_DIALOG, true);
    }

    @Override
    public boolean isSilencePhoneModeEnabled() {
        return mPreferences.getBoolean(Preferences.SILENCE_PHONE, true);
    }

    @Override
    public boolean isUnlockViaAdVideo() {
        return mPreferences.getBoolean(Preferences.UNLOCK_VIA_AD_VIDEO, false);
    }

    /**
     * A null type sets the global switch; any other type is lower-cased and used as a key
     * directly, without the rowOf mapping that the read side applies.
     */
    @Override
    public void saveActiveAutoReply(String type, boolean enable) {
        (type == null
                ? mPreferences.edit().putBoolean(Preferences.AUTO_REPLY_GLOBAL_VALUE, enable)
                : mPreferences.edit().putBoolean(type.toLowerCase() + Preferences.AUTO_REPLY_SUFFIX, enable))
                .apply();
    }

    /**
     * A null type always writes the global non-whitelisted text, whatever the whitelist flag says.
     * With a type and the flag set, msg goes to the single global whitelisted text rather than to
     * a per-type key. Without the flag, it goes to the lower-cased per-type key.
     */
    @Override
    public void saveAutoReplyText(String type, String msg, boolean isWhitelistedMessage) {
        (type == null
                ? mPreferences.edit().putString(Preferences.AUTO_REPLY_GLOBAL_NON_WHITELISTED_TEXT, msg)
                : mPreferences.edit().putString(isWhitelistedMessage
                ? Preferences.AUTO_REPLY_GLOBAL_WHITELISTED_TEXT
                : type.toLowerCase() + Preferences.AUTO_REPLY_TEXT_SUFFIX, msg))
                .apply();
    }

    /**
     * Only the violation count is persisted here; the other Setting fields are written through
     * setNextDecrease, setTimeOTGUntil and setScheduleName.
     */
    @Override
    public void saveSetting(Setting setting) {
        saveTimesViolatedPreference(setting.getTimesViolatedTroll());
    }

    @Override
    public void saveVolume(int streamType, int volume) {
        mPreferences.edit().putInt(Preferences.MEDIATYPE_VOLUME + streamType, volume).apply();
    }

    @Override
    public void setBatteryOptimizationDialogShown() {
        mPreferences.edit().putBoolean(Preferences.BATTERY_OPTIMIZATION_DIALOG_OPENED, true).apply();
    }

    @Override
    public void setEnabledStartWithoutScreenOff(Boolean enable) {
        mPreferences.edit().putBoolean(Preferences.START_WITHOUT_SCREEN_OFF, enable)
                .apply();
    }

    @Override
    public void setFeedbackDialogOpened() {
        mPreferences.edit().putBoolean(Preferences.FEEDBACK_DIALOG_OPENED, true).apply();
    }

    @Override
    public void setFirstUnlockPaid(boolean firstUnlockPaid) {
        mPreferences.edit().putBoolean("firtUnlockPaid", firstUnlockPaid)
                .apply();
    }

    @Override
    public void setNextDecrease(long time) {
        saveNextDecrease(time);
    }

    @Override
    public void setNoFirstTime() {
        saveFirstTimePermissionsPreference(false);
    }

    @Override
    public void setNoFirstTimePermission(String permission) {
        saveFirstTimePermissionsPreference(permission, false);
    }

    @Override
    public void setScheduleName(String name) {
        mPreferences.edit().putString(Preferences.OFF_THE_GRID_NAME, name).apply();
    }

    @Override
    public void setTimeLeftSleeping(long time) {
        saveTimeLeftSleeping(time);
    }

    @Override
    public void setTimeOTGUntil(long time) {
        mPreferences.edit().putLong(Preferences.OFF_THE_GRID_UNTIL, time).apply();
    }

    @Override
    public void shutDownEnableAutoReplyDialog() {
        mPreferences.edit().putBoolean(Preferences.SHOW_ENABLE_AUTO_REPLY_DIALOG, false)
                .apply();
    }

    @Override
    public void turnAdsOff(boolean turnedOff) {
        mPreferences.edit().putBoolean(Preferences.REMOVE_ADS, turnedOff).apply();
    }

    @Override
    public boolean wasShownBatteryOptimizationsDialog() {
        return mPreferences.getBoolean(Preferences.BATTERY_OPTIMIZATION_DIALOG_OPENED, false);
    }

    private boolean getFirstTimePermissionsPreference() {
        return mPreferences.getBoolean(Preferences.FIRST_TIME_PERMISSIONS, true);
    }

    /**
     * The per-permission key is the shared prefix with the permission string appended. It is
     * separate from the single FIRST_TIME_PERMISSIONS flag, and both default to true until
     * cleared.
     */
    private void saveFirstTimePermissionsPreference(String permission, boolean flag) {
        mPreferences.edit().putBoolean(Preferences.FIRST_TIME_PERMISSION + permission, flag).apply();
    }

    private boolean getFirstTimePermissionsPreference(String permission) {
        return mPreferences.getBoolean(Preferences.FIRST_TIME_PERMISSION + permission, true);
    }

    private void saveFirstTimePermissionsPreference(boolean flag) {
        mPreferences.edit().putBoolean(Preferences.FIRST_TIME_PERMISSIONS, flag).apply();
    }
}
